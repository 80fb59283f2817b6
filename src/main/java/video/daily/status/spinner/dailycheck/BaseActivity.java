package video.daily.status.spinner.dailycheck;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * A screen that keeps the history of bonus coins earned (BonusItem), saved in preferences as JSON,
 * and stamps entries with the current date and time.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String PREFS = "bonus_history";
    private static final String HISTORY = "history";

    public String getCurrentDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
    }

    public String getCurrentTime() {
        return new SimpleDateFormat("hh:mm a", Locale.US).format(new Date());
    }

    public void saveHistory(ArrayList<BonusItem> items) {
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(HISTORY, new Gson().toJson(items)).apply();
    }

    /** The saved history, oldest first; empty when nothing is saved. */
    public ArrayList<BonusItem> loadHistory() {
        ArrayList<BonusItem> items;
        try {
            items = new Gson().fromJson(getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(HISTORY, null),
                    new TypeToken<ArrayList<BonusItem>>() {}.getType());
        } catch (JsonSyntaxException e) {
            // an unreadable history starts again empty
            items = null;
        }
        return items == null ? new ArrayList<BonusItem>() : items;
    }
}
