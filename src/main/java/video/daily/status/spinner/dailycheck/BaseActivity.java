package video.daily.status.spinner.dailycheck;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
        JSONArray history = new JSONArray();
        try {
            for (BonusItem item : items) {
                history.put(new JSONObject()
                        .put("amount", item.getAmount())
                        .put("description", item.getDescription())
                        .put("time", item.getTime()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(HISTORY, history.toString()).apply();
    }

    /** The saved history, oldest first; empty when nothing is saved. */
    public ArrayList<BonusItem> loadHistory() {
        ArrayList<BonusItem> items = new ArrayList<>();
        try {
            JSONArray history = new JSONArray(getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(HISTORY, "[]"));
            for (int i = 0; i < history.length(); i++) {
                JSONObject entry = history.getJSONObject(i);
                BonusItem item = new BonusItem();
                item.setAmount(entry.getInt("amount"));
                item.setDescription(entry.optString("description"));
                item.setTime(entry.optString("time"));
                items.add(item);
            }
        } catch (JSONException e) {
            // an unreadable history starts again empty
            items.clear();
        }
        return items;
    }
}
