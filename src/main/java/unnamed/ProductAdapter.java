/*
 * Shows bank products in a RecyclerView, each row with a name line and an underlined URL drawn in
 * the given color. Rows are created once per view holder and then rebound as the user scrolls. A
 * tap copies the product's name and URL into a new object and hands it to the listener, then
 * rebinds every row.
 */
package unnamed;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.model.BankProductMasterListAndroid;
import com.altetix.mzrb.mzrb.R;

import java.util.ArrayList;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    private final ArrayList<BankProductMasterListAndroid> products;
    ProductClickListener listener;
    private final String color;

    public ProductAdapter(String color,ArrayList<BankProductMasterListAndroid> products, ProductClickListener listener) {
        this.products = products;
        this.listener = listener;
        this.color = color;
    }

    @Override
    public ProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items_bankproducts, parent, false);

        ProductViewHolder holder = new ProductViewHolder(view);

        // The listener is attached once per holder, so the position is read when the tap happens;
        // by then the holder may show a different row than when it was created.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = holder.getAdapterPosition();
                // NO_POSITION comes back when the row has been removed or a layout is pending, so
                // the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener gets a fresh object carrying only the name and URL, not the list
                // element itself.
                BankProductMasterListAndroid product = new BankProductMasterListAndroid();
                product.setProductName(products.get(position).getProductName());
                product.setProductUrl(products.get(position).getProductUrl());

                listener.onProductClick(product);
                notifyDataSetChanged();
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(final ProductAdapter.ProductViewHolder holder, final int position) {
        final BankProductMasterListAndroid product = products.get(position);

        holder.productUrl.setText(Html.fromHtml("<u>"+product.getProductUrl()+"</u>"));

        holder.productName.setText(product.getProductName()+" ::"+"CLICK BELOW LINK TO DOWNLOAD");

        // Color.parseColor throws IllegalArgumentException if the string cannot be parsed, for
        // example anything other than a form like "#RRGGBB", so a bad color fails on every bind.
        holder.productUrl.setTextColor(Color.parseColor(color));

    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Both text views are looked up once here and reused on each bind.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        final TextView productName,productUrl;
        private ProductViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.text_product);
            productUrl = itemView.findViewById(R.id.text_productURL);
        }
    }
}
