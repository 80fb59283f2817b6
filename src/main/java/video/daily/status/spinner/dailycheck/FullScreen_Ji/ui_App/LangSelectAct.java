/*
 * Lets the user pick content languages from a two-column grid and stores the choice both as a
 * comma-separated id string and as the full language list. onCreate finds the views, then
 * loadLanguages fills the grid from the cached "LanguageSelectList" or, if nothing is cached, from
 * the server, marking entries whose ids appear in the saved "LANGUAGE_DEFAULT" string.
 * setListeners wires a save button that reads the adapter's selection and a back image that closes
 * the screen. languageAdapter stays null until a list is shown, and the save handler relies on
 * that.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.leo.simplearcloader.SimpleArcLoader;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.LanguageSaver;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.LanguageAdapter;
import video.daily.status.spinner.dailycheck.adapter.LanguageListenerHost;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class LangSelectAct extends BaseAct implements LanguageListenerHost.LanguageSelectListener {

    /**
     * The prefs store from which "LANGUAGE_DEFAULT" is read in loadLanguages and to which the save
     * handler writes it.
     */
    private PrefsHelper utils ;
    private Toolbar toolbar;
    private ImageView button_back_to_home;
    private Button button_select_language;
    private SimpleArcLoader simpleArcLoader;
    private LanguageAdapter languageAdapter;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    /**
     * Filled by loadLanguages; the save handler marks entries in it and saves the same Language
     * objects.
     */
    public List<Language> languages;


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id._mToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        button_back_to_home = (ImageView) findViewById(R.id.button_back_langauge);
        button_select_language = (Button) findViewById(R.id.button_select_langauge);
        simpleArcLoader = (SimpleArcLoader) findViewById(R.id.mSimpleLoader);
        layoutManager = new GridLayoutManager(LangSelectAct.this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.selection_list);
    }

    public void setListeners() {
        button_select_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the list has loaded there is nothing to save, and the saved choice stays.
                if (languageAdapter == null) return;
                // Ids are joined in selection order, so selected ids 0, 3 and 5 give "0,3,5", and
                // no selection gives "".
                String selectedIds = "";
                for (int i = 0; i < languageAdapter.getSelectedLanguages().size(); ++i) {

                    if (i == 0) {
                        selectedIds = selectedIds + languageAdapter.getSelectedLanguages().get(i).getId();
                    } else {
                        selectedIds = selectedIds + "," + languageAdapter.getSelectedLanguages().get(i).getId();
                    }

                    // Each selected id also marks the entry with the same id in languages, so the
                    // saved list carries the selected flags.
                    for (int j = 0; j < languages.size(); j++) {
                        if (languages.get(j).getId().equals(languageAdapter.getSelectedLanguages().get(i).getId())) {
                            languages.get(j).setSelected(true);
                        }

                    }

                }
                languageAdapter.notifyDataSetChanged();
                // This string is what loadLanguages later splits on commas to restore the
                // selection.
                utils.putString("LANGUAGE_DEFAULT", selectedIds);
                LanguageSaver languageSaver = new LanguageSaver(getApplicationContext());
                // A new list holding the same Language objects, flags included, is passed to
                // LanguageSaver.
                ArrayList<Language> languages1 = new ArrayList<>();
                for (int k = 0; k < languages.size(); k++) {
                    languages1.add(languages.get(k));
                }
                languageSaver.saveLanguages(languages1);
                finish();

            }
        });

        button_back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_lang_app);

        utils = new PrefsHelper(getApplicationContext());
        initViews();
        // loadLanguages runs before setListeners. After a server request the save handler does
        // nothing until the response has built languageAdapter.
        loadLanguages();
        setListeners();

    }



    public void loadLanguages() {
        int i;
        // The grid stays hidden and the loader shown until a list is available or loading ends.
        recyclerView.setVisibility(View.GONE);
        simpleArcLoader.setVisibility(View.VISIBLE);
        languages = new ArrayList<>();
        // A cached list, if present, is used as it is and no request is made; only a null or empty
        // cache goes to the server.
        languages = AppHelper.loadLanguages(this, "LanguageSelectList");
        if (languages == null || languages.size() == 0) {
            VideoApi videoApi = ApiClient.getRetrofit().create(VideoApi.class);
            videoApi.getAllLanguages().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        languages = new ArrayList<>();
                        List<Language> parseLanguages = ResponseParser.parseLanguages(response.body().getAsJsonObject());
                        int i = 0;
                        while (i < parseLanguages.size()) {
                            // An "All" entry with id 0 is put first, and only when the server
                            // returns at least one language. For example, ids [2, 5] become [0, 2,
                            // 5], while an empty reply leaves the list empty.
                            if (i == 0) {
                                Language language2 = new Language();
                                language2.setId(0);
                                language2.setLanguage(getString(R.string.txt_all));
                                languages.add(language2);
                            }
                            languages.add(parseLanguages.get(i));
                            i++;
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        simpleArcLoader.setVisibility(View.GONE);
                        // The built list, "All" entry included, is cached under
                        // "LanguageSelectList" so a later open finds it and skips the request.
                        AppHelper.saveLanguagePrefs(LangSelectAct.this, languages, "LanguageSelectList");
                        String a2 = utils.getString("LANGUAGE_DEFAULT");
                        String[] split = a2.split(",");
                        for (int i2 = 0; i2 < languages.size(); i2++) {
                            // The length check matters because splitting an empty string yields
                            // one empty piece, and Integer.parseInt would throw on it.
                            if (a2.length() != 0) {
                                for (String str : split) {
                                    if (languages.get(i2).getId().intValue() == Integer.parseInt(str)) {
                                        languages.get(i2).setSelected(true);
                                    }
                                }
                            }
                        }
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setLayoutManager(layoutManager);
                        languageAdapter = new LanguageAdapter(LangSelectAct.this, languages, true,  LangSelectAct.this);
                        recyclerView.setAdapter(languageAdapter);
                        return;
                    }
                    // On an unsuccessful reply, and likewise on failure, both the grid and the
                    // loader are hidden and languageAdapter stays null, so the save button does
                    // nothing.
                    recyclerView.setVisibility(View.GONE);
                    simpleArcLoader.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable th) {
                    recyclerView.setVisibility(View.GONE);
                    simpleArcLoader.setVisibility(View.GONE);
                }
            });
            return;
        }
        // Cached path: the saved selection is applied the same way as on the server path, then the
        // adapter is built at once.
        recyclerView.setVisibility(View.VISIBLE);
        simpleArcLoader.setVisibility(View.GONE);
        String a2 = utils.getString("LANGUAGE_DEFAULT");
        String[] split = a2.split(",");
        for (i = 0; i < languages.size(); i++) {
            if (a2.length() != 0) {
                for (String str : split) {
                    if (languages.get(i).getId().intValue() == Integer.parseInt(str)) {
                        languages.get(i).setSelected(true);
                    }

                }
            }
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        languageAdapter = new LanguageAdapter(LangSelectAct.this, languages, true, this);
        recyclerView.setAdapter(languageAdapter);
    }


    @Override
    public void onLanguageClicked(Language language) {

    }
}
