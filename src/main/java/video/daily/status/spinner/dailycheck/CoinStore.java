package video.daily.status.spinner.dailycheck;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across starts, such as which promoted apps ("app0" to "app9") have paid their bonus.
 */
public class CoinStore {

    private final SharedPreferences prefs;

    public CoinStore(Context context) {
        prefs = context.getSharedPreferences("coin_store", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
