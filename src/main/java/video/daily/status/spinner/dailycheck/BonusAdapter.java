/*
 * Shows promoted-app rows from two parallel lists, pairing icon and title by index, and remembers
 * one tapped row in marked so that its view is drawn activated. A tap clears any earlier mark
 * through handleScroll, marks the new row, rebinds it, and then passes the position to the
 * listener. handleScroll, also called when the list scrolls, clears the mark and rebinds only the
 * row that had it.
 */
package video.daily.status.spinner.dailycheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The extra-bonus list: one row per promoted app, its icon and title paired by index. The row
 * tapped last stays marked until the list scrolls.
 */
public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.BonusHolder> {

    private final Context context;
    private final ArrayList<Integer> icons;
    private final ArrayList<String> titles;
    private ItemClickListener itemClickListener;
    /**
     * NO_POSITION means no row is marked, and at most one row holds the mark at a time.
     */
    private int marked = RecyclerView.NO_POSITION;

    public BonusAdapter(Context context, ArrayList<Integer> icons, ArrayList<String> titles) {
        this.context = context;
        this.icons = icons;
        this.titles = titles;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** The list has moved on: the last tapped row is no longer marked. */
    public void handleScroll() {
        if (marked != RecyclerView.NO_POSITION) {
            int row = marked;
            marked = RecyclerView.NO_POSITION;
            notifyItemChanged(row);
        }
    }

    @Override
    public BonusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BonusHolder(LayoutInflater.from(context).inflate(R.layout.row_extra_bonus, parent, false));
    }

    @Override
    public void onBindViewHolder(BonusHolder holder, int position) {
        holder.icon.setImageResource(icons.get(position));
        holder.title.setText(titles.get(position));
        holder.itemView.setActivated(position == marked);
    }

    @Override
    public int getItemCount() {
        // The shorter list sets the count. For example, 5 icons and 4 titles give 4 rows, so
        // get(position) never runs past either list.
        return Math.min(icons.size(), titles.size());
    }

    class BonusHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        BonusHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgBonusApp);
            title = itemView.findViewById(R.id.tvBonusApp);
            itemView.setOnClickListener(view -> {
                // The position is NO_POSITION while the row is being removed or the data changed
                // before layout, so such a tap is ignored.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Clearing the old mark first means two rows never show activated together.
                handleScroll();
                marked = position;
                notifyItemChanged(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, false);
                }
            });
        }
    }
}
