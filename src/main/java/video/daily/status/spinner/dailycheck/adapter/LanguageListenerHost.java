package video.daily.status.spinner.dailycheck.adapter;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;

/**
 * Holds the listener that screens showing a LanguageAdapter implement.
 */
public class LanguageListenerHost {

    /**
     * Told each time a language of the list is tapped, after its selection has changed.
     */
    public interface LanguageSelectListener {
        void onLanguageClicked(Language language);
    }
}
