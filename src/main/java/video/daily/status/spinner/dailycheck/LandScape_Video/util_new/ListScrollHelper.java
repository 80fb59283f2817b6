package video.daily.status.spinner.dailycheck.LandScape_Video.util_new;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

public class ListScrollHelper {

    /** A list that the user scrolls takes the keyboard away, so that more of it shows. */
    public static void updateScroll(RecyclerView list, Activity activity) {
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.hideSoftInputFromWindow(list.getWindowToken(), 0);
        }
    }
}
