package video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App;

import android.content.Context;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;

/**
 * Saves the language list with the user's choice marked, under "LanguageSelectList", the cache
 * that LangSelectAct and the home screen read (AppHelper.loadLanguages).
 */
public class LanguageSaver {

    private final Context context;

    public LanguageSaver(Context context) {
        this.context = context;
    }

    public void saveLanguages(ArrayList<Language> languages) {
        AppHelper.saveLanguagePrefs(context, languages, "LanguageSelectList");
    }
}
