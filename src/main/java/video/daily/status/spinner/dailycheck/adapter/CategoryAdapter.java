/*
 * Fills a RecyclerView from a caller-built list of Category entries mixed with marker entries.
 * getItemViewType decides per position whether an entry is a marker (an ad row whose native ad
 * loads as the row is created) or a category tile. Tiles show the title and an image whose URL
 * joins a base stored in PrefsManager with the category's media path. A tile tap starts FindSAct
 * for the category found at the tapped position.
 */
package video.daily.status.spinner.dailycheck.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindSAct;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;
import video.daily.status.spinner.dailycheck.R;

/**
 * The categories grid. The marker entries that the caller puts between the categories (titled
 * with a package name, no id) are full-width ad rows, item type 1; every other entry is a tile
 * (type 2) whose tap opens FindSAct with the category's "id" and "title".
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String MARKER_TITLE = "com.facebook.katana";
    private static final int TYPE_MARKER = 1;
    private static final int TYPE_CATEGORY = 2;

    private final List<Category> categories;
    private final Activity activity;

    public CategoryAdapter(List<Category> categories, Activity activity) {
        this.categories = categories;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the constant means an entry with a null title is treated as a category
        // tile rather than failing.
        return MARKER_TITLE.equals(categories.get(position).getTitle()) ? TYPE_MARKER : TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating from the activity lets the rows use the activity's theme.
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_MARKER) {
            return new MarkerHolder(inflater.inflate(R.layout.item_i_ad_layout_vertical_app, parent, false));
        }
        return new CategoryHolder(inflater.inflate(R.layout.item_lang_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Marker holders have nothing to bind, because their ad was requested in their
        // constructor.
        if (holder instanceof CategoryHolder) {
            Category category = categories.get(position);
            CategoryHolder categoryHolder = (CategoryHolder) holder;
            categoryHolder.titleView.setText(category.getTitle());
            // The stored base is read on every bind, so a base saved later applies to rows bound
            // afterward.
            String baseUrl = PrefsManager.getInstance().getString("baseUrlImage", "");
            // The base and path are joined as is, with no separator added between them.
            String url = category.getMediaTable().getUrl();
            // The placeholder shows until the load finishes, and centerCrop fills the tile by
            // trimming the image's overflow.
            Glide.with(activity).load(baseUrl + url).placeholder(R.drawable.fun_lyrical_bg_trans).centerCrop().into(categoryHolder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public CategoryHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.lang_category_image);
            titleView = (TextView) view.findViewById(R.id.lang_category_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time and looked up in the live list, so the
                    // extras match the entry now shown there.
                    Category category = categories.get(getAdapterPosition());
                    Intent intent = new Intent(activity, FindSAct.class);
                    intent.putExtra("id", category.getId());
                    intent.putExtra("title", category.getTitle());
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * The ad slot loads once, when the row is created.
     */
    public class MarkerHolder extends RecyclerView.ViewHolder {
        public MarkerHolder(View view) {
            super(view);
            // The ad goes into the layout's ad_view container, which the cast requires to be a
            // LinearLayout.
            new NativeAdLoader(activity, (LinearLayout) view.findViewById(R.id.ad_view));
        }
    }
}
