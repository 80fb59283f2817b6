package video.daily.status.spinner.dailycheck;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;

import com.liulishuo.okdownload.OkDownload;
import com.tonyodev.fetch2.Fetch;

import java.util.Locale;

/**
 * The application: a global Context for the static helpers, the network check, the spin
 * cooldown and the game sounds.
 */
public class AppController extends Application {

    /** Seconds a player waits after a lucky spin before the next one. */
    private static final int WAIT_SECONDS = 30;

    /** When true, the scratch screen does not offer the "watch video" refill prompt. */
    public static boolean hideWatchAdPrompt = false;

    /** The group of the Trending section's downloads in downloader (BackgroundService cleans it up). */
    public static final int downloadGroupId = "listGroup".hashCode();

    /** The Trending section's downloader (Fetch2). */
    public Fetch downloader;

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        downloader = new Fetch();
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(this).build());
        } catch (IllegalArgumentException alreadySet) {
            // OkDownload keeps the downloader of an earlier start of the app
        }
    }

    public static AppController getInstance() {
        return instance;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The cooldown after a lucky spin: counts LuckyspinnerActivity's "Time Left" label down to
     * "Time Left : 00", the text its spin button waits for.
     */
    public static CountDownTimer getWaitTimer() {
        return new CountDownTimer(WAIT_SECONDS * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTimeLeft((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                showTimeLeft(0);
            }
        };
    }

    private static void showTimeLeft(int seconds) {
        String text = String.format(Locale.US, "Time Left : %02d", seconds);
        if (LuckyspinnerActivity.timeLeftText != null) {
            LuckyspinnerActivity.timeLeftText.setText(text);
        }
    }

    public static MediaPlayer getScratchSound() {
        return sound(R.raw.scratch);
    }

    public static MediaPlayer getSlotWinSound() {
        return sound(R.raw.slot_win);
    }

    /** A player for one raw sound that releases itself when it has played. */
    static MediaPlayer sound(int rawRes) {
        MediaPlayer player = MediaPlayer.create(instance, rawRes);
        player.setOnCompletionListener(MediaPlayer::release);
        return player;
    }
}
