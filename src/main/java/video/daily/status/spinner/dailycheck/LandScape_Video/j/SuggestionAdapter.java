/*
 * Suggestion list adapter that works directly on a list owned by its caller. Rows show each
 * VideoItem's title. A tap reports the item at the row's current position to the listener. filter
 * removes non-matching entries from that shared list in place and redraws. refresh only redraws,
 * for use after the caller has changed the list itself.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video.j;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.R;

/**
 * The search suggestions under the search box, one title a row; a tap hands the suggestion on.
 */
public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.Holder> {

    private final Activity activity;
    /**
     * The caller's own list, not a copy. filter removes entries from it, and the caller sees those
     * removals.
     */
    private final ArrayList<VideoItem> suggestions;
    private final SuggestionClickListener listener;

    public SuggestionAdapter(Activity activity, ArrayList<VideoItem> suggestions, SuggestionClickListener listener) {
        this.activity = activity;
        this.suggestions = suggestions;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is set once per holder, so the tap reads the position at that moment
        // rather than capturing it at bind time.
        final Holder holder = new Holder(LayoutInflater.from(activity).inflate(R.layout.item_land_suggestion, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSuggestionClick(suggestions.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(suggestions.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }

    /**
     * For use after the caller has replaced or refilled the shared list. Without it the rows stay
     * stale.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /** Keeps only the suggestions that contain query, while fresh ones are looked up. */
    public void filter(String query) {
        // Matching is case-insensitive but the query is not trimmed. For example, "Lo" keeps "Love
        // Songs" and drops "Sad", while "lo " with a trailing space would also drop "Love Songs".
        String wanted = query.toLowerCase(Locale.ROOT);
        // Removing through the Iterator avoids the ConcurrentModificationException that removing
        // from the list inside a for-each would throw.
        Iterator<VideoItem> it = suggestions.iterator();
        while (it.hasNext()) {
            if (!it.next().getTitle().toLowerCase(Locale.ROOT).contains(wanted)) {
                it.remove();
            }
        }
        // One full redraw after all removals, instead of one notification per removed row.
        notifyDataSetChanged();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.txtSuggestion);
        }
    }

    public interface SuggestionClickListener {
        void onSuggestionClick(VideoItem item);
    }
}
