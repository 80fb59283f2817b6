/*
 * Binds a list of VideoItem objects to grid cells. Each cell has two image views filled through
 * Glide, one from the item's Video address and one from its Image address, plus a text view
 * showing the item's name. Tapping the first image starts PlayerActivity with the Video address in
 * the "video" extra. The adapter reads the list by position and never changes it.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.R;

class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * The empty initial list is replaced by the constructor argument, so items is exactly the
     * caller's list; a null argument would make getItemCount throw.
     */
    public List<VideoItem> items = new ArrayList<>();
    Context context;

    public VideoAdapter(List<VideoItem> videoItems, Context context) {
        this.items = videoItems;
        this.context = context;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rvlist_layout, viewGroup, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder videoViewHolder, int position) {
        final VideoItem item=items.get(position);
        // The thumbnail view is loaded from the Video address and the other image view from the
        // Image address.
        com.bumptech.glide.Glide.with(context).load(item.getVideo()).into(videoViewHolder.thumbnail);
        videoViewHolder.title.setText(item.getName());
        com.bumptech.glide.Glide.with(context).load(item.getImage()).into(videoViewHolder.image);
        // A new listener is set on every bind, replacing the one left by the previous item when a
        // holder is recycled, so a tap always plays the item currently shown.
        videoViewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoAdapter.this.context, PlayerActivity.class);
                intent.putExtra("video", item.getVideo());
                // Starts the player through the context the adapter was given.
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, image;
        TextView title;

        /**
         * Looks each view up once per holder, so binding does not repeat findViewById.
         */
        public VideoViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.urlimg);
            image = view.findViewById(R.id.img);
            title = view.findViewById(R.id.name);

        }
    }

}
