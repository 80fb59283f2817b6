/*
 * Plays one video from the URL in the "video" extra, rewards the viewer after fifteen seconds of
 * playback, and can save the video to external storage. Once the player is prepared,
 * startCountdown runs a 15-second timer that fills the circular coin progress. When the timer
 * ends, it credits 10 coins to both PrefsHelper and CoinManager and bumps the stored video count.
 * The save button waits 1.5 seconds, and then downloadVideo enqueues an okdownload task whose
 * listener updates a bar and a text and records completed downloads in DownloadDbHelper. Back
 * press, pause and destroy stop playback, and back press and destroy also cancel the timer.
 */
package video.daily.status.spinner.dailycheck.LangVideo;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.clans.fab.FloatingActionButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import video.daily.status.spinner.dailycheck.CircleProgressBar;
import video.daily.status.spinner.dailycheck.CoinManager;
import video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.BannerAdLoader;
import video.daily.status.spinner.dailycheck.R;

public class PlayerActivity extends AppCompatActivity {

    VideoView videoView ;

    Uri videoUri;

    /**
     * Null until the video is prepared; it is kept in a field so that back press and onDestroy can
     * cancel it.
     */
    CountDownTimer countDownTimer;

    ProgressBar downloadProgressBar;

    int videoId;

    private CircleProgressBar coinProgress;
    private FloatingActionButton coinButton;
    private DownloadDbHelper dbHelper;
    private RelativeLayout downloadProgressLayout;
    private TextView statusText;
    KProgressHUD progressHud;
    /**
     * Counts the onTick calls and drives the coin progress; onFinish also increments it.
     */
    int tickCount = 0;

    PrefsHelper prefs;
    ImageView saveButton ;

    /**
     * Set once in onCreate, so every save from this activity uses the same file name.
     */
    String timeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        LinearLayout linearLayout = findViewById(R.id.ad_view);
        BannerAdLoader bannerAdLoader = new BannerAdLoader(this, linearLayout);

        coinProgress = findViewById(R.id.mPointProgreesbar);
        coinButton = findViewById(R.id.mFloatingAction);

        Bundle bundle = getIntent().getExtras();

        prefs = new PrefsHelper(this);
        dbHelper = new DownloadDbHelper(this);

        String videoUrl = bundle.getString("video");
        // The pattern gives minute precision followed by a literal .txt; downloadVideo appends
        // VID.mp4 to this string to form the file name.
        timeStamp = new SimpleDateFormat("yyyyMMddHHmm'.txt'").format(new Date());
        videoId = getIntent().getIntExtra("video",0);

        videoView = findViewById( R.id.video_show);
        saveButton = findViewById(R.id.Save);

        progressHud = new KProgressHUD(PlayerActivity.this);

        KProgressHUD hud = KProgressHUD.create(this);
        hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        hud.setCancellable(false);
        hud.setAnimationSpeed(2);
        hud.setDimAmount(0.5f);

        videoUri = Uri.parse(videoUrl);
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        // The countdown starts only when the player reports that it is prepared, so loading time
        // does not count toward the reward.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
                startCountdown();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Waits 1.5 s before acting; onTick is empty, so only onFinish does any work.
                new CountDownTimer(1500, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {

                    if (dbHelper.isDownloaded(String.valueOf(videoId))) {

                        downloadVideo(1);
                        progressHud.dismiss();
                    } else {

                        downloadVideo(1);
                        progressHud.dismiss();
                    }

                }
            }.start();
            }
        });
    }

    private void startCountdown() {
        coinProgress.setProgress(0);
        // The timer runs 15000 ms in total with 1000 ms ticks. The progress divisor 15000 / 1000
        // in onTick repeats these values, so changing one means changing the other.
        countDownTimer = new CountDownTimer(15000, 1000) {

            public void onFinish() {
                tickCount++;
                coinProgress.setProgress(100);
                Log.e("jshja", "CoinAdded: ");
                coinButton.setImageResource(R.drawable.iconcoin_true);
                coinButton.setPadding(15, 15, 15, 15);
                Toast.makeText(PlayerActivity.this, "You get 10 coins.", Toast.LENGTH_SHORT).show();
                // The reward is recorded twice: reward_coins in PrefsHelper gains 10, and
                // CoinManager.addCoins adds 10. The video count is stored as a string, so it is
                // parsed, incremented and written back. Integer.parseInt throws
                // NumberFormatException if the stored text is not a number.
                prefs.setInt("reward_coins", (prefs.getInt("reward_coins", 0) + 10));
                CoinManager.addCoins(10);
                CoinManager.saveValue("videoCount", String.valueOf(Integer.parseInt(CoinManager.getVideoCount()) + 1));
               new AdRouter(PlayerActivity.this,null);
            }

            public void onTick(long millisUntilFinished) {
                Log.v("Log_tag", "Tick of Progress" + tickCount + millisUntilFinished);
                tickCount++;
                // Uses integer math: 15000 / 1000 is 15, so tickCount 3 gives 300 / 15 = 20 and
                // tickCount 7 gives 700 / 15 = 46. onFinish then sets the progress to 100.
                coinProgress.setProgress(tickCount * 100 / (15000 / 1000));
            }

        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Cancelling here keeps a pending onFinish from crediting coins after the user leaves.
        if (countDownTimer != null)countDownTimer.cancel();
        super.onBackPressed();
        videoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is also cancelled here because the activity can be destroyed without a back
        // press.
        if (countDownTimer != null) countDownTimer.cancel();
        videoView.stopPlayback();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the activity leaves the foreground.
        videoView.stopPlayback();
    }

    /**
     * Sets the bar to the downloaded fraction of its max. With max 100, 30 of 120 bytes gives 0.25
     * and progress 25. Float division keeps the fraction from truncating to 0 before it is scaled.
     */
    public static void updateProgress(ProgressBar progressBar, long soFarBytes, long totalBytes) {
        float percent = soFarBytes / (float) totalBytes;
        int progress = (int) (progressBar.getMax() * percent);
        progressBar.setProgress(progress);
    }

    private void downloadVideo(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, asks for write-storage permission with request code 1 when it
            // is not granted.
            if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(PlayerActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        // mkdirs creates the folder and any missing parents, and it does nothing when the folder
        // already exists.
        final File file = new File(Environment.getExternalStorageDirectory(), "Full Screen Video Status");
        file.mkdirs();
        if (!file.exists()) {
            file.mkdirs();
        }

        // The views are looked up on each download; the progress layout stays visible until
        // taskEnd hides it.
        downloadProgressLayout = findViewById(R.id.rlout_download_progress_play);
        statusText = findViewById(R.id.txt_download_status_play);
        downloadProgressLayout.setVisibility(View.VISIBLE);
        downloadProgressBar = findViewById(R.id.download_progressbar_play);

        final String rootPath = String.valueOf(Environment.getExternalStorageDirectory());

        // Targets the same folder created above, built again from the storage root path.
        DownloadTask.Builder builder = new DownloadTask.Builder(String.valueOf(videoUri), new File(rootPath+"/Full Screen Video Status"));

        builder.setFilename(timeStamp +"VID.mp4");
        // Progress callbacks come at most once every 16 ms.
        builder.setMinIntervalMillisCallbackProcess(16);
        // With false, a task whose file is already complete is downloaded again instead of being
        // passed.
        builder.setPassIfAlreadyCompleted(false);

        builder.build().enqueue(new DownloadListener4WithSpeed() {
            // Filled by infoReady and read by progress, which relies on infoReady having run
            // first.
            private String totalText;
            private long totalBytes;

            @Override
            public void infoReady(DownloadTask task, BreakpointInfo info, boolean fromBreakpoint,
                    Listener4SpeedModel model) {
                // getTotalOffset is above zero when the task resumes from a saved breakpoint, so
                // the bar starts at the bytes already held.
                totalBytes = info.getTotalLength();
                totalText = Util.humanReadableBytes(totalBytes, true);
                updateProgress(downloadProgressBar, info.getTotalOffset(), totalBytes);
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, SpeedCalculator taskSpeed) {
                String currentText = Util.humanReadableBytes(currentOffset, true);
                // humanReadableBytes with true uses 1000-based units; the text shows the bytes so
                // far over the total.
                statusText.setText(currentText + "/" + totalText);
                updateProgress(downloadProgressBar, currentOffset, totalBytes);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause,
                    SpeedCalculator taskSpeed) {

                // Only a completed task is recorded and reported as complete.
                if (cause == EndCause.COMPLETED) dbHelper.insertDownload(String.valueOf(videoId), videoUri.toString());
                // Hidden for every end cause. The toast reports Download Failed for any cause
                // other than COMPLETED, including a cancel.
                downloadProgressLayout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), cause == EndCause.COMPLETED ? "Download Complete" : "Download Failed", Toast.LENGTH_SHORT).show();

            }

            // DownloadListener4WithSpeed requires these callbacks; they are left empty.
            @Override
            public void taskStart(DownloadTask task) { }

            @Override
            public void connectEnd(DownloadTask task, int blockIndex, int responseCode, Map<String, List<String>> responseHeaderFields) { }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset, SpeedCalculator blockSpeed) { }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info,
                    SpeedCalculator blockSpeed) { }

            @Override
            public void connectStart(DownloadTask task, int blockIndex, Map<String, List<String>> requestHeaderFields) { }
        });
    }
}
