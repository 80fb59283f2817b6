/*
 * Shows categories as a RecyclerView list, each row a thumbnail and a title inflated from
 * item_pop_cate_app. Binding reads the title and image path from the Category at that position,
 * and the image is fetched with Glide from the baseUrlImage preference joined to that path. Taps
 * are handed to the OnViewItemClickListener with the adapter position, which the receiver maps
 * back into its own list.
 */
package video.daily.status.spinner.dailycheck.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryItemHolder> {
    Activity activity;
    OnViewItemClickListener listener;
    /**
     * Held by reference, not copied, so the list the caller fills and the list this adapter shows
     * are the same object and a click position points at the same item in both.
     */
    List<Category> categories;


    public CategoryAdapter2(Activity activity, List<Category> categories, OnViewItemClickListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.listener = listener;

    }

    @Override
    public CategoryItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_cate_app, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull CategoryItemHolder holder, int position) {
        holder.titleView.setText(categories.get(position).getTitle());
        // An empty preference leaves only the media path as the URL. Glide shows the transparent
        // placeholder first, loads a half-size thumbnail alongside the full image, and writes
        // nothing to the disk cache.
        String baseUrl = PrefsManager.getInstance().getString("baseUrlImage", "");
        String url = categories.get(position).getMediaTable().getUrl();
        RequestBuilder<Drawable> b = com.bumptech.glide.Glide.with(activity).load(baseUrl + url).placeholder(R.drawable.fun_lyrical_bg_trans).centerCrop();
        b.thumbnail(0.5f);
        b.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.categoryImage);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class CategoryItemHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        TextView titleView;

        public CategoryItemHolder(View v) {
            super(v);
            categoryImage = (ImageView) v.findViewById(R.id.iv_category);
            titleView = (TextView) v.findViewById(R.id.mTvLanguage);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The caller uses this value of getAdapterPosition() to index its categories list, so both must
                    // refer to the same list.
                    listener.onViewItemClick(view, getAdapterPosition());
                }
            });

        }
    }

}
