/*
 * Shows a shared list of VideoItem as RecyclerView rows, picking each row's layout from the item's
 * own viewType. Items of type 4 become ad cells, type 5 a loading row, and every other item a
 * video tile sized once from the screen width in the constructor. Taps on video tiles go to the
 * VideoClickListener by current adapter position. The adapter keeps the caller's list by
 * reference, so the caller changes that list first and then calls the matching notify wrapper
 * (insertAt, removeAt, updateRange, refresh).
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.j;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;
import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;
import video.daily.status.spinner.dailycheck.R;

/**
 * The videos of SearchByValueActivity: thumbnail and title, as tall tiles of half the screen's
 * width (portrait mode, SharedData.portraitMode) or as wide rows. Items of view type 4 are ad cells,
 * of type 5 the loading row.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_AD = 4;
    private static final int TYPE_LOADING = 5;

    private final Activity activity;
    private final ArrayList<VideoItem> videos;
    private final VideoClickListener listener;
    private final int thumbWidth;
    private final int thumbHeight;

    public VideoListAdapter(int videoIdentifier, int screenWidthPx, Activity activity, ArrayList<VideoItem> videos,
                            int identifier, VideoClickListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
        // Any videoIdentifier other than the portrait mode is laid out as landscape.
        boolean portrait = videoIdentifier == SharedData.portraitMode;
        // Portrait tiles take half the screen so two fit side by side, while landscape tiles take
        // the full width.
        thumbWidth = portrait ? screenWidthPx / 2 : screenWidthPx;
        // The aspect ratio uses integer arithmetic. With a 1080 px screen, portrait gives 540 wide
        // and 540*16/9 = 960 high, and landscape gives 1080 wide and 9720/16 = 607 high
        // (truncated).
        thumbHeight = portrait ? thumbWidth * 16 / 9 : thumbWidth * 9 / 16;
    }

    public int getViewType(int position) {
        return videos.get(position).getViewType();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_AD) {
            View cell = inflater.inflate(R.layout.item_land_ad, parent, false);
            // The ad loader is made only when the cell is created, not on each bind, so a recycled
            // ad cell does not start a new load.
            new NativeAdLoader(activity, (LinearLayout) cell.findViewById(R.id.adContainer));
            // Ad and loading rows use anonymous holders, which is why onBindViewHolder's
            // VideoHolder check skips them.
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        if (viewType == TYPE_LOADING) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_land_loading, parent, false)) {
            };
        }
        final VideoHolder holder = new VideoHolder(inflater.inflate(R.layout.item_land_video, parent, false));
        // Sizing the image here fixes every video row to the same box before Glide loads any
        // picture.
        holder.image.getLayoutParams().width = thumbWidth;
        holder.image.getLayoutParams().height = thumbHeight;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so that it reflects later inserts and removals,
                // and the favorite flag is always false from this adapter.
                listener.onItemClick(holder.getAdapterPosition(), false);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick();
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoHolder) {
            VideoItem video = videos.get(position);
            ((VideoHolder) holder).title.setText(video.getTitle());
            Glide.with(activity).load(video.getImage()).into(((VideoHolder) holder).image);
        }
    }

    @Override
    public int getItemCount() {
        // The count includes ad and loading entries, since they sit in the same list as the
        // videos.
        return videos.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only notifies, so the item must already be in the list at that position.
     */
    public void insertAt(int position) {
        notifyItemInserted(position);
    }

    public void removeAt(int position) {
        notifyItemRemoved(position);
    }

    public void updateRange(int start, int count) {
        notifyItemRangeChanged(start, count);
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;

        VideoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.imgVideo);
            title = itemView.findViewById(R.id.txtVideoTitle);
        }
    }

    public interface VideoClickListener {
        void onItemClick(int position, boolean favoriteClicked);

        void onItemLongClick();
    }
}
