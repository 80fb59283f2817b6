package video.daily.status.spinner.dailycheck.FullScreen_Ji.jzvideoCustom;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FullSVideoAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.PortraitsVideoAct;

/**
 * The portrait feed's row player (the videoPlayer of VideoAdapter2's rows): JiaoZi's standard
 * player with the feed's coin ring and the full-screen player joined in. Each second of a video
 * played fills a tenth of PortraitsVideoAct's ring (setCoinProgress; 10 pays the reward), a new
 * video starts the ring again, and the full-screen button opens FullSVideoAct at the current
 * position.
 */
public class JZVideoPlayerStandard extends cn.jzvd.JZVideoPlayerStandard {
    /** Seconds of the current video already reported to the coin ring, 0 to 10. */
    private int coinSeconds = 0;

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        coinSeconds = 0;
        if (PortraitsVideoAct.instance != null) {
            PortraitsVideoAct.instance.setCoinProgress(0);
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        int seconds = (int) Math.min(10, position / 1000);
        if (currentState == CURRENT_STATE_PLAYING && seconds > coinSeconds && PortraitsVideoAct.instance != null) {
            coinSeconds = seconds;
            PortraitsVideoAct.instance.setCoinProgress(seconds);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == cn.jzvd.R.id.fullscreen) {
            Intent intent = new Intent(getContext(), FullSVideoAct.class);
            intent.putExtra("video", String.valueOf(getCurrentUrl()));
            intent.putExtra("duration", String.valueOf(getCurrentPositionWhenPlaying()));
            getContext().startActivity(intent);
            return;
        }
        super.onClick(v);
    }
}
