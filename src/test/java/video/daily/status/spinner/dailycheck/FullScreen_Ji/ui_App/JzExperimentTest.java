package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos.pass;
import static video.daily.status.spinner.dailycheck.FullScreen_Ji.ServerVideos.video;

import android.content.Intent;
import android.graphics.SurfaceTexture;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import standin.StandInServer;
import video.daily.status.spinner.dailycheck.CoinManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class JzExperimentTest {
    @Test
    public void experiment() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        StandInServer server = StandInServer.start();
        server.pointAppAtMe();
        PrefsManager.getInstance().putString("baseUrlVideo", server.url("/media/"));
        PrefsManager.getInstance().putString("baseUrlImage", server.url("/media/"));
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        ArrayList<Video> list = new ArrayList<>();
        for (int id = 31; id <= 35; id++) list.add(video(server, id));
        Intent intent = ApiClient.createPortraitIntent(RuntimeEnvironment.getApplication(), list, 1);
        PortraitsVideoAct act = Robolectric.buildActivity(PortraitsVideoAct.class, intent).setup().get();
        pass(500);
        StandInServer.waitUntil(() -> server.last("AddLikes") != null);
        System.out.println("ADDLIKES " + server.last("AddLikes").params);
        RecyclerView rv = act.findViewById(R.id.recyclerVideos);
        video.daily.status.spinner.dailycheck.FullScreen_Ji.jzvideoCustom.JZVideoPlayerStandard p =
                rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.videoPlayer);
        JZVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        p.startButton.performClick();
        System.out.println("STATE after click " + p.currentState);
        JZMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        Thread.sleep(500);
        android.media.MediaPlayer mp = ((cn.jzvd.JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        System.out.println("MP " + mp + " tex " + JZMediaManager.savedSurfaceTexture + " current " + cn.jzvd.JZVideoPlayerManager.getCurrentJzvd());
        if (mp != null) System.out.println("MPSTATE " + org.robolectric.Shadows.shadowOf(mp).getState());
        StandInServer.waitUntil(() -> ((cn.jzvd.JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer != null && org.robolectric.Shadows.shadowOf(((cn.jzvd.JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer).getState() == org.robolectric.shadows.ShadowMediaPlayer.State.STARTED);
        android.media.MediaPlayer mp3 = ((cn.jzvd.JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
        org.robolectric.Shadows.shadowOf(mp3).invokeInfoListener(android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        for (int i = 0; i < 15; i++) {
            pass(1000);
            Thread.sleep(400);
            pass(0);
            android.media.MediaPlayer mp2 = ((cn.jzvd.JZMediaSystem) JZMediaManager.instance().jzMediaInterface).mediaPlayer;
            if (i < 2 && mp2 != null) System.out.println("MP2 " + org.robolectric.Shadows.shadowOf(mp2).getState() + " ds=" + org.robolectric.Shadows.shadowOf(mp2).getDataSource() + " looper? ");
            System.out.println("STATE " + i + " " + p.currentState + " coins " + CoinManager.getCoins() + " pos " + p.getCurrentPositionWhenPlaying());
        }
        server.stop();
    }
}
