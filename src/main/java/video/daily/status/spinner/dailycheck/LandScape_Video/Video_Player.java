package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import video.daily.status.spinner.dailycheck.R;

/**
 * Plays one video of the Trending section: extra "Video" (a URL or a file path) under its "Title".
 */
public class Video_Player extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("Title"));
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("Video")));
        videoView.start();
    }
}
