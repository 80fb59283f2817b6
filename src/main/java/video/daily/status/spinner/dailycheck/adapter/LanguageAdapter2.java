/*
 * Lists language names as simple chips, with each row showing only the language text bound from
 * the caller's list. It keeps no selection state of its own. A tap reports the tapped view and its
 * current adapter position to the OnViewItemClickListener, which must map that position back to
 * the same list it passed in.
 */
package video.daily.status.spinner.dailycheck.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;

/**
 * A row of language names; a tap reports the position in the caller's list.
 */
public class LanguageAdapter2 extends RecyclerView.Adapter<LanguageAdapter2.LanguageHolder> {
    private final Activity activity;
    private final List<Language> languages;
    private final OnViewItemClickListener listener;

    public LanguageAdapter2(Activity activity, List<Language> languages, OnViewItemClickListener listener) {
        this.activity = activity;
        this.languages = languages;
        this.listener = listener;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(activity).inflate(R.layout.item_lang_chip, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        // Only the name is bound, so a recycled chip needs no reset of other state.
        holder.nameView.setText(languages.get(position).getLanguage());
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public LanguageHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.lang_language_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when tapped, so it follows later changes to the list,
                    // and the listener looks up the language itself.
                    listener.onViewItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
