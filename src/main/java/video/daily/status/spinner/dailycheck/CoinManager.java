package video.daily.status.spinner.dailycheck;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * The coin balance and the game counters, kept as decimal strings in one preferences file (the
 * screens parse them and compare them with "0"), and the small UI helpers the reward screens share.
 */
public class CoinManager {

    /** Spins given again by the lucky spinner's "Watch" refill. */
    public static final String DEFAULT_SPIN_VALUE = "10";
    /** Scratch cards given again by the scratch screen's "Watch" refill. */
    public static final String DEFAULT_SCRATCH_VALUE = "5";
    /** Slot spins given again by the slot machine's "Watch" refill. */
    public static final String DEFAULT_SLOT_VALUE = "10";
    /** Spins until the lucky spinner gives a free scratch card. */
    private static final String SPINS_PER_FREE_SCRATCH = "5";

    private static final String PREFS = "coins";
    private static final String COINS = "coins";

    private static SharedPreferences prefs() {
        return AppController.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String getValue(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void saveValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getCoins() {
        return getValue(COINS, "0");
    }

    public static void setCoins(int coins) {
        saveValue(COINS, String.valueOf(coins));
    }

    public static void addCoins(int coins) {
        setCoins(Integer.parseInt(getCoins()) + coins);
    }

    public static String getSpinsLeft() {
        return getValue("spin", DEFAULT_SPIN_VALUE);
    }

    public static String getScratchBySpin() {
        return getValue("scratchBySpin", SPINS_PER_FREE_SCRATCH);
    }

    public static String getSpinCount() {
        return getValue("spinCount", "0");
    }

    public static String getScratchLeft() {
        return getValue("scratch", DEFAULT_SCRATCH_VALUE);
    }

    public static String getScratchCount() {
        return getValue("scratchCount", "0");
    }

    public static String getSlotLeft() {
        return getValue("slot", DEFAULT_SLOT_VALUE);
    }

    public static String getSlotCount() {
        return getValue("slotCount", "0");
    }

    public static String getVideoCount() {
        return getValue("videoCount", "0");
    }

    /** Fills the screen's header (layout_header): the title and the current balance. */
    public static void setScreenTitle(Activity activity, String title) {
        TextView titleText = activity.findViewById(R.id.txtHeaderTitle);
        TextView coinsText = activity.findViewById(R.id.txtHeaderCoins);
        if (titleText != null) {
            titleText.setText(title);
        }
        if (coinsText != null) {
            coinsText.setText(getCoins());
        }
    }

    /** A short press-and-release bounce on a tapped view. */
    public static void animateClick(View view) {
        ScaleAnimation bounce = new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bounce.setDuration(200);
        view.startAnimation(bounce);
    }

    public static void showDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showConnectionError(Activity activity) {
        showDialog(activity, "No Internet", activity.getString(R.string.no_internet));
    }

    /** Plays a raw sound once. */
    public static void playSound(int rawRes) {
        AppController.sound(rawRes).start();
    }
}
