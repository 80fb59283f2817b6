package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** What the tests of the status-video list screens do to them: wait, scroll, pull, tap, choose. */
public final class ListScreens {

    private ListScreens() {
    }

    /** Runs the main looper until one of the views is shown (a load has ended). */
    static void waitShown(Activity screen, int... ids) {
        StandInServer.waitUntil(() -> {
            for (int id : ids) if (screen.findViewById(id).getVisibility() == View.VISIBLE) return true;
            return false;
        });
        settle();
    }

    /** Lets pending layout passes and posted work run. */
    public static void settle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Scrolls the list down to its end, as a user's fling does. */
    public static void scrollToEnd(RecyclerView list) {
        settle();
        list.scrollBy(0, 100000);
        settle();
    }

    /** The row at position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The pull-to-refresh gesture's end: the layout's listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Picks the item titled title from the popup menu shown last. */
    static void choose(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = listIn(popup.getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
