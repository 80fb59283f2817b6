package video.daily.status.spinner.dailycheck.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.R;

/**
 * The languages to choose from. It always multi-selects: a tap selects or unselects a language
 * and tells the listener (the multiSelect argument is not read); the selection lives in each
 * Language's selected flag, which the caller sets beforehand for the saved choice.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private final Activity activity;
    private final List<Language> languages;
    private final LanguageListenerHost.LanguageSelectListener listener;

    public LanguageAdapter(Activity activity, List<Language> languages, boolean multiSelect, LanguageListenerHost.LanguageSelectListener listener) {
        this.activity = activity;
        this.languages = languages;
        this.listener = listener;
    }

    /**
     * The languages whose selected flag is set, in list order.
     */
    public List<Language> getSelectedLanguages() {
        List<Language> selected = new ArrayList<>();
        for (Language language : languages) {
            if (language.isSelected()) {
                selected.add(language);
            }
        }
        return selected;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(activity).inflate(R.layout.item_lang_select, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        Language language = languages.get(position);
        holder.nameView.setText(language.getLanguage());
        holder.nameView.setActivated(language.isSelected());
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
                    Language language = languages.get(getAdapterPosition());
                    language.setSelected(!language.isSelected());
                    notifyDataSetChanged();
                    listener.onLanguageClicked(language);
                }
            });
        }
    }
}
