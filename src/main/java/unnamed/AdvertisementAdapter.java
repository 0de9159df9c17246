/*
 * Feeds the home page pager with one ImageView per banner URL, built in code instead of from a
 * layout. Each bind hands the URL at that position to Glide, which loads the image into the
 * recycled view. The list is kept by reference, so the count and the URLs follow whatever the list
 * holds when the pager asks.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/** Banner pages of the home page pager: one image loaded from each banner URL. */
public class AdvertisementAdapter extends RecyclerView.Adapter<AdvertisementAdapter.BannerHolder> {

    private final Context context;
    private final List<String> banners;

    public AdvertisementAdapter(Context context, List<String> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Both dimensions are MATCH_PARENT, so each banner page fills the whole container.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerHolder(image);
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        // Glide is tied to the adapter's context, not to the parent's, and a recycled holder
        // simply gets the new URL loaded into the same ImageView.
        Glide.with(context).load(banners.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        BannerHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
