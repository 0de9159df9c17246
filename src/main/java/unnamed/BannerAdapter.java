/*
 * Fills the welcome screen's banner pager from a list of WelcomePageBannerModel, one page per
 * model. Each page is inflated from item_welcome_banner. The holder looks up the image, title and
 * description views once when it is created, so binding only sets their content. The list is kept
 * by reference, with no copy.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.altetix.cedge.cedge.model.WelcomePageBannerModel;
import com.altetix.mzrb.mzrb.R;

import java.util.List;

/** Pages of the welcome screen's banner pager: image, title and text of each banner. */
public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    private final List<WelcomePageBannerModel> banners;

    public BannerAdapter(List<WelcomePageBannerModel> banners) {
        this.banners = banners;
    }

    @Override
    public BannerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the page the layout params its XML sets,
        // relative to the pager, while the RecyclerView still decides when to attach it.
        return new BannerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_welcome_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(BannerHolder holder, int position) {
        WelcomePageBannerModel banner = banners.get(position);
        // getImage is used as a drawable resource id, so the banner images come from the app's
        // resources, not from a URL.
        holder.image.setImageResource(banner.getImage());
        holder.title.setText(banner.getTitle());
        holder.description.setText(banner.getDescription());
    }

    @Override
    public int getItemCount() {
        // The count is read live from the list, so after the list changes the adapter must be
        // notified, or the pager's pages and the list fall out of step.
        return banners.size();
    }

    static class BannerHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        BannerHolder(View view) {
            super(view);
            image = view.findViewById(R.id.banner_image);
            title = view.findViewById(R.id.banner_title);
            description = view.findViewById(R.id.banner_description);
        }
    }
}
