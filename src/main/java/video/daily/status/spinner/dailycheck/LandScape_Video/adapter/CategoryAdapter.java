/*
 * Adapter for one categories page. It renders the ListItems that CategoryRepository produced,
 * choosing the row type from each item's own type. Rows of type TYPE_HEADER get an ad container
 * handed to NativeAdLoader once, when the holder is created. Every other row becomes a tile whose
 * image Glide loads. Tapping a tile starts SearchByValueActivity with the item's identifier, id
 * and name, plus this page's categoryId.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.adapter;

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

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.LandScape_Video.SearchByValueActivity;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.model.ListItem;
import video.daily.status.spinner.dailycheck.R;

/**
 * The tiles of a CategoriesFragment (image and name); a tile opens its videos in
 * SearchByValueActivity. A TYPE_HEADER item is a full-width row that holds a native ad.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only type that gets an ad row. Any other value returned by getType is rendered as a
     * tile.
     */
    public static final int TYPE_HEADER = 1;

    /**
     * The page's mode value, which is forwarded on every tap as "extra_video_indentifyer".
     */
    private final int categoryId;
    private final Activity activity;
    /**
     * Held by reference, not copied; if the owner changes it, it must then notify this adapter.
     */
    private final ArrayList<ListItem> items;

    public CategoryAdapter(int categoryId, Activity activity, ArrayList<ListItem> items) {
        this.categoryId = categoryId;
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView passes this value to onCreateViewHolder, so it decides between an ad row
        // and a tile.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            View row = inflater.inflate(R.layout.item_land_ad, parent, false);
            // Runs once per created header holder. A recycled header is bound again without a new
            // loader.
            new NativeAdLoader(activity, (LinearLayout) row.findViewById(R.id.adContainer));
            return new RecyclerView.ViewHolder(row) {
            };
        }
        // Tiles get a TileHolder, so the instanceof check in onBindViewHolder separates them from
        // ad rows.
        return new TileHolder(inflater.inflate(R.layout.item_land_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders are plain ViewHolders and have nothing to bind, so they skip this block.
        if (holder instanceof TileHolder) {
            final ListItem item = items.get(position);
            TileHolder tile = (TileHolder) holder;
            tile.name.setText(item.getName());
            // Glide is tied to the activity, so its requests follow that activity's lifecycle.
            Glide.with(activity).load(item.getImage()).into(tile.image);
            tile.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, SearchByValueActivity.class);
                    // The identifier is CATEGORY (12) or LANGUAGE (13), as set by
                    // CategoryRepository.addItems. This tells the search screen which kind of id
                    // it receives.
                    intent.putExtra("extra_identifyer", item.getIdentifier());
                    // Sent as a string: an item with id 7 sends "7".
                    intent.putExtra("extra_search_value", String.valueOf(item.getId()));
                    intent.putExtra("extra_searched_image_title", item.getName());
                    intent.putExtra("extra_video_indentifyer", categoryId);
                    activity.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the two views so binding does not repeat findViewById.
     */
    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        TileHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgCategory);
            name = itemView.findViewById(R.id.txtCategoryName);
        }
    }
}
