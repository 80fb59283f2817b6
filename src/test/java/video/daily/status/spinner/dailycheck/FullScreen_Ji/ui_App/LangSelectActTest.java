/*
 * Tests LangSelectAct, where the user picks several languages. The list comes from a cache saved
 * under "LanguageSelectList" when there is one, and from the GetAllLanguages request otherwise. An
 * "All" entry is put first, and rows are marked selected from the comma-separated ids in
 * LANGUAGE_DEFAULT. Tapping a row toggles it, and the select button saves the chosen ids back to
 * LANGUAGE_DEFAULT and finishes the screen.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.row;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.ListScreens.waitShown;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ServerTest;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.R;

@RunWith(RobolectricTestRunner.class)
public class LangSelectActTest extends ServerTest {

    /**
     * The helper writes to the same preferences the screen reads, so values set here are seen by
     * the activity.
     */
    private final PrefsHelper prefs = new PrefsHelper(RuntimeEnvironment.getApplication());

    private static LangSelectAct open() {
        LangSelectAct screen = Robolectric.buildActivity(LangSelectAct.class).setup().get();
        waitShown(screen, R.id.selection_list);
        return screen;
    }

    private static void tap(LangSelectAct screen, int position) {
        row(screen.findViewById(R.id.selection_list), position).performClick();
    }

    private static Language language(int id, String name, boolean selected) {
        Language language = new Language();
        language.setId(id);
        language.setLanguage(name);
        language.setSelected(selected);
        return language;
    }

    @Test
    public void listsTheServersLanguagesAfterAllWithTheSavedOnesSelectedAndSavesTheChoice() {
        // A saved "2" marks only the row whose language id is 2, which is position 2 once "All"
        // takes position 0.
        prefs.putString("LANGUAGE_DEFAULT", "2");
        LangSelectAct screen = open();
        assertEquals(4, screen.languages.size());
        // The server's three languages plus the "All" entry from resources give four rows.
        assertEquals(screen.getString(R.string.txt_all), screen.languages.get(0).getLanguage());
        assertEquals("Hindi", screen.languages.get(1).getLanguage());
        assertFalse(screen.languages.get(1).isSelected());
        assertTrue(screen.languages.get(2).isSelected());

        tap(screen, 1);
        screen.findViewById(R.id.button_select_langauge).performClick();
        // Tapping Hindi adds it to the saved Tamil, and the ids are saved joined by commas in list
        // order: "1,2".
        assertEquals("1,2", prefs.getString("LANGUAGE_DEFAULT"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theCachedListComesBeforeTheNetworkAndKeepsTheLastChoice() {
        List<Language> cached = new ArrayList<>();
        cached.add(language(0, "All", false));
        cached.add(language(1, "Hindi", true));
        cached.add(language(2, "Tamil", false));
        // With this cache present, the screen builds its list without asking the server.
        AppHelper.saveLanguagePrefs(RuntimeEnvironment.getApplication(), cached, "LanguageSelectList");
        prefs.putString("LANGUAGE_DEFAULT", "1");

        LangSelectAct screen = open();
        assertEquals(3, screen.languages.size());
        assertNull(server.last("GetAllLanguages"));
        // Rows toggle: the first tap deselects Hindi, which started selected, and the second
        // selects row 2, so only "2" is saved.
        tap(screen, 1);
        tap(screen, 2);
        screen.findViewById(R.id.button_select_langauge).performClick();
        assertEquals("2", prefs.getString("LANGUAGE_DEFAULT"));

        // On reopening, the cache reflects the last choice, and still no language request is made.
        screen = open();
        assertFalse(screen.languages.get(1).isSelected());
        assertTrue(screen.languages.get(2).isSelected());
        assertNull(server.last("GetAllLanguages"));
    }

    @Test
    public void selectingBeforeTheListHasComeKeepsTheSavedChoice() {
        prefs.putString("LANGUAGE_DEFAULT", "2");
        // With the server stopped, no list ever arrives. Selecting then must keep the saved "2"
        // rather than save an empty choice.
        server.stop();
        LangSelectAct screen = Robolectric.buildActivity(LangSelectAct.class).setup().get();
        StandInServer.waitUntil(() -> screen.findViewById(R.id.mSimpleLoader).getVisibility() == View.GONE);
        screen.findViewById(R.id.button_select_langauge).performClick();
        assertEquals("2", prefs.getString("LANGUAGE_DEFAULT"));
    }
}
