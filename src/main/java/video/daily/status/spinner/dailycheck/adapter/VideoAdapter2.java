/*
 * Shows a list of videos with ad rows in a RecyclerView, binding each video row to a player, a
 * thumbnail, counters and like, download and share buttons. Liking or unliking rewrites the local
 * VideoStore favourites and the favouriteIds cache, and liking also posts a statistic to the
 * server. Download and share clicks each start a DownloadTask that writes the file to external
 * storage and drives the row's progress overlay. On success the task records the download on the
 * server and in DownloadDb, and for the share tag it opens a share chooser. The favouriteIds and
 * downloadedIds caches mirror the two stores and decide button states on bind, while the
 * adapter-wide isProgressShowing flag gates clicks on every row.
 */
package video.daily.status.spinner.dailycheck.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.clans.fab.FloatingActionButton;
import com.like.LikeButton;
import com.like.OnLikeListener;

import es.dmoral.toasty.Toasty;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.CircleProgressBar;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AnimBtn;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.CountFormatter;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.DownloadDb;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.jzvideoCustom.JZVideoPlayerStandard;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.LandScape_Video.PrefsHelper;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.AdRouter;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class VideoAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Value returned by getItemViewType for video rows; onCreateViewHolder compares against it to
     * pick the video layout.
     */
    public static int VIEW_TYPE_VIDEO = 2;
    private DownloadDb downloadDb;
    private VideoStore favouriteDb;
    /**
     * Ids of videos in DownloadDb, rebuilt by refreshDownloadedIds and appended by
     * saveDownloadedVideo; onBindViewHolder checks it to show the download button as checked and
     * disabled.
     */
    private List<Integer> downloadedIds = new ArrayList<Integer>();
    /**
     * Passed to DownloadTask as the file extension, which ends the saved file name after the dot.
     */
    private String fileExtension = "mp4";
    /**
     * Ids of favourite videos, rebuilt from VideoStore by refreshFavouriteIds and kept in step by
     * toggleFavourite; onBindViewHolder reads it to set each like button.
     */
    private List<Integer> favouriteIds = new ArrayList<Integer>();
    /**
     * Held by reference: getVideos hands out this same object and replaceVideos changes it in
     * place, so the caller's list and the adapter's list are one.
     */
    private ArrayList<Video> videos;
    private Context context;
    /**
     * Checked together with isProgressShowing before a download starts; when true it stops
     * download clicks but not share clicks.
     */
    private Boolean isDownloadBlocked = false;
    /**
     * One flag for the whole adapter, set by setProgressVisible: while any row shows its progress
     * overlay, download and share clicks on every row are ignored. It starts false, copied from
     * isDownloadBlocked.
     */
    private Boolean isProgressShowing = isDownloadBlocked;

    /**
     * Loads both id caches from their stores before the first bind, so rows bound straight away
     * show the right like and download states.
     */
    public VideoAdapter2(Context context, ArrayList<Video> videos, int adsCount) {

        this.videos = videos;
        this.context = context;
        refreshFavouriteIds();
        refreshDownloadedIds();
        new PrefsHelper(context);
    }

    /**
     * Rebuilds favouriteIds from the current VideoStore contents; a null list from the store
     * leaves the cache empty, and a repeated id is kept once.
     */
    public void refreshFavouriteIds(){
        favouriteDb = new VideoStore(context);
        List<Video> favourites = favouriteDb.getVideos();
        favouriteIds.clear();

        if (favourites != null)
            for (int h = 0; h < favourites.size(); h++) {
                if (!favouriteIds.contains(favourites.get(h).getId()))
                    favouriteIds.add(favourites.get(h).getId());
            }
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Rows whose view type is 2 become video rows; any other row keeps its own view type, and
        // onCreateViewHolder inflates the ad layout for every type other than VIEW_TYPE_VIDEO.
        return this.videos.get(position).getViewType() == 2 ? VIEW_TYPE_VIDEO : this.videos.get(position).getViewType();
    }

    /**
     * Rebuilds downloadedIds from DownloadDb the same way: a null list leaves it empty and
     * repeated ids are stored once.
     */
    public void refreshDownloadedIds(){
        downloadDb = new DownloadDb(context);
        List<Video> downloaded = downloadDb.getVideos();
        downloadedIds.clear();
        if (downloaded != null)
            for (int f = 0; f < downloaded.size(); f++) {
                if (!downloadedIds.contains(downloaded.get(f).getId()))
                    downloadedIds.add(downloaded.get(f).getId());
            }
    }



    /**
     * Wires like, download and share for a bound row. The listeners read
     * holder.getAdapterPosition() when they fire, not the bound position, so they act on whatever
     * item the row shows at that moment.
     */
    private void setupItemListeners(final VideoViewHolder holder) {
        // count a view for this item
        Video v = videos.get(holder.getAdapterPosition());
        // Raises the in-memory view count on every bind; onBindViewHolder has already set the
        // text, so the row shows the count from before this bind, e.g. a view count of 10 shows 10
        // while the model now holds 11.
        v.setViews(v.getViews() + 1);

        // on favourite toggled
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void unLiked(LikeButton likeButton) {
                // Unliking removes the store entry and lowers the shown count locally; no
                // statistic is posted for an unlike.
                int l = holder.getAdapterPosition();
                toggleFavourite(l);
                int likeCount = videos.get(l).getLikes();
                likeCount--;
                holder.likesCount.setText(CountFormatter.format(likeCount));
                videos.get(l).setLikes(likeCount);
            }

            @Override
            public void liked(LikeButton likeButton) {
                int k = holder.getAdapterPosition();

                // Liking adds the store entry and posts one like to the server; the local count
                // rises at once without waiting for the reply, e.g. 1200 becomes 1201 and is
                // formatted by CountFormatter.
                toggleFavourite(k);
                postStatistic(videos.get(k).getId(), 1, "likes");
                Log.d("Adapter Like Position", "" + k);


                int likeCount = videos.get(k).getLikes();
                likeCount++;
                holder.likesCount.setText(CountFormatter.format(likeCount));
                videos.get(k).setLikes(likeCount);
            }
        });

        // on download clicked
        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both flags must be false. DownloadTask reads its arguments by index: the URL
                // built from the baseUrlVideo prefix plus the item's url, then title, extension,
                // position and a tag, where "com.android.all" means download only.
                if (!isDownloadBlocked && !isProgressShowing) {
                    String base_url = PrefsManager.getInstance().getString("baseUrlVideo", "");

                    // From Honeycomb on, executeOnExecutor with the thread pool lets this task run
                    // beside other AsyncTasks instead of waiting on the shared serial executor.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new DownloadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, base_url + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(), "com.android.all");
                    } else {
                        new DownloadTask(holder).execute(base_url + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(), "com.android.all");
                    }
                }
            }
        });

        // on share clicked
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharing runs the same task with the "com.android.download" tag, so the file is
                // downloaded, or reused if already on disk, and then shared from onPostExecute.
                if (!isProgressShowing) {
                    String base_url = PrefsManager.getInstance().getString("baseUrlVideo", "");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                        new DownloadTask(holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, base_url + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(), "com.android.download");
                    } else {
                        new DownloadTask(holder).execute(base_url + videos.get(holder.getAdapterPosition()).getUrl(), videos.get(holder.getAdapterPosition()).getTitle(), fileExtension, holder.getAdapterPosition(), "com.android.download");
                    }


                }


            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Video rows get the player layout; every other view type gets the ad layout and an
        // AdViewHolder.
        if (viewType == VIEW_TYPE_VIDEO) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_v_list, parent, false);
            return new VideoViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ad_full_screen_app, parent, false);
            return new AdViewHolder(v);
        }
    }
   /**
    * Sends one statistic increment of the given type for videoId through addLikes; the parsed
    * success flag is not used and a failed call is ignored, so nothing local changes.
    */
   public void postStatistic(Integer videoId,Integer count,String type){
       Call<JsonObject> call = ApiClient
               .getRetrofit()
               .create(VideoApi.class)
               .addLikes(videoId, count, type);
       call.enqueue(new Callback<JsonObject>() {
           @Override
           public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
               ResponseParser.parseResponse(response.body()).isSuccess();
           }

           @Override
           public void onFailure(Call<JsonObject> call, Throwable t) {

           }
       });
   }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // Only video rows are bound here; ad rows do their setup in the AdViewHolder constructor.
        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;
            Log.d("Adapter onBind Position",""+position);

            Video video = videos.get(position);

            String base_url = PrefsManager.getInstance().getString("baseUrlVideo", "");
            Log.d("baseUrlImage",base_url);

            // The stream URL is the stored baseUrlVideo prefix plus the item's relative url; an
            // empty stored prefix leaves just the relative url.
            viewHolder.videoPlayer.setUp(base_url + video.getUrl(), 1, "");
            // Counts are written here with String.valueOf, while the tap callbacks write them
            // through CountFormatter, so a count's text format can change after a tap.
            viewHolder.likesCount.setText(String.valueOf(video.getLikes()));
            viewHolder.downloadsCount.setText(String.valueOf(video.getDownloads()));
            viewHolder.sharesCount.setText(String.valueOf(video.getShare()));
            viewHolder.viewsCount.setText(video.getViews() + "");


            // The thumbnail URL is the baseUrlImage prefix plus the media table url; if reading
            // the media table throws, the exception is swallowed and only the prefix is passed to
            // Glide.
            String base_url_image = PrefsManager.getInstance().getString("baseUrlImage", "");
            StringBuilder builder = new StringBuilder();
            builder.append(base_url_image);
            try{
                builder.append(video.getMediaTable().getUrl());
            }catch (Exception e){

            }



            // DiskCacheStrategy.NONE keeps thumbnails out of Glide's disk cache, so an image that
            // is no longer in memory is fetched again on a later bind.
            Glide.with(context).load(builder.toString())
                    .placeholder(R.drawable.ic_ph_portrait)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(viewHolder.videoPlayer.thumbImageView);
            // Listeners are set on every bind and replace the previous ones, so a recycled row
            // does not keep handlers from the item it showed before.
            setupItemListeners(viewHolder);


            if (favouriteIds.contains(video.getId()))
                viewHolder.likeButton.setLiked(true);
            else viewHolder.likeButton.setLiked(false);


            // A video already in DownloadDb shows a checked, disabled download button; any other
            // is reset to unchecked and enabled, which matters because holders are reused across
            // items.
            if (downloadedIds.contains(video.getId())) {
                viewHolder.downloadButton.setChecked(true);
                viewHolder.downloadButton.setEnabled(false);
            }
            else{
                viewHolder.downloadButton.setChecked(false);
                viewHolder.downloadButton.setEnabled(true);
            }
        } else {
            new StringBuilder().append(position).append("");
        }
    }

    /**
     * Adds or removes the item at pos in the VideoStore list by id: if the id is present, every
     * entry with it is dropped; otherwise a copy of the item's fields is appended. Either way the
     * whole list is rewritten with saveAll, and favouriteIds follows it so a rebound row shows it.
     */
    public void toggleFavourite(final int pos) {

        VideoStore favourite = new VideoStore(context);
        List<Video> favourites = favourite.getVideos();

        if(favourites ==null)
            favourites = new ArrayList<>();

        Boolean exists = false;

        for (int j = 0; j < favourites.size(); j++) {

            // Scans every stored favourite for the item's id; one match is enough to switch to
            // removal.
            if (favourites.get(j).getId() ==
                    videos.get(pos).getId()) {
                exists = true;
            }

        }

        if (exists) {

            // Keeps each entry whose id differs, so every duplicate of the id is dropped.
            List<Video> toSave = new ArrayList<>();

            for (int j = 0; j < favourites.size(); j++) {

                if (favourites.get(j).getId() !=
                        videos.get(pos).getId()) {
                    toSave.add(favourites.get(j));
                }

            }

            favourite.saveVideos(toSave);
            // Integer.valueOf makes this List.remove(Object), removing the id value rather than
            // the element at that index.
            favouriteIds.remove(Integer.valueOf(videos.get(pos).getId()));


        } else {
            // Existing favourites are copied first and the new entry goes last.
            List<Video> toSave = new ArrayList<>();

            for (int j = 0; j < favourites.size(); j++) {
                toSave.add(favourites.get(j));
            }
            // A fresh Video copies the listed fields from the adapter's item; any field not set
            // here keeps its default in the stored copy.
            Video video = new Video();
            video.setId(videos.get(pos).getId());
            video.setMedia_id(videos.get(pos).getMedia_id());
            video.setTitle(videos.get(pos).getTitle());
            video.setCreated(videos.get(pos).getCreated());
            video.setEnabled(videos.get(pos).getEnabled());
            video.setTags(videos.get(pos).getTags());
            video.setLikes(videos.get(pos).getLikes());
            video.setViews(videos.get(pos).getViews());
            video.setShare(videos.get(pos).getShare());
            video.setDownloads(videos.get(pos).getDownloads());
            video.setDescription(videos.get(pos).getDescription());
            video.setMediaTable(videos.get(pos).getMediaTable());
            video.setVideosCategories(videos.get(pos).getVideosCategories());
            video.setVideosLanguages(videos.get(pos).getVideosLanguages());


            toSave.add(video);

            favourite.saveVideos(toSave);
            favouriteIds.add(videos.get(pos).getId());

        }

    }

    /**
     * Besides the row overlay, this sets the adapter-wide isProgressShowing, so a call for one row
     * changes whether clicks work on all rows.
     */
    @SuppressLint("WrongConstant")
    public void setProgressVisible(final VideoViewHolder picHolder, final Boolean value) {
        // show or hide the progress overlay while downloading and sharing
        if (value)
            picHolder.progressLayout.setVisibility(View.VISIBLE);
        else picHolder.progressLayout.setVisibility(View.GONE);
        isProgressShowing = value;
    }

    /**
     * Sets the bar and the label from a 0 to 100 percentage, e.g. 42 gives the downloading string
     * followed by " 42 %".
     */
    public void setDownloadProgress(final VideoViewHolder picHolder, final int progress) {
        // set progress while downloading and sharing
        picHolder.progressBar.setProgress(progress);
        picHolder.progressText.setText(context.getString(R.string.downloading) + " " + progress + " %");
    }

    /**
     * Posts one increment of type (callers pass "downloads") and, only when the reply parses as a
     * success, raises that row's shown and stored download count by one, e.g. 9 becomes 10. The
     * position is read when the reply arrives, not when the call was made.
     */
    public void recordDownload(final VideoViewHolder holder,final Integer id,Integer count,String type){
        Call<JsonObject> call = ApiClient
                .getRetrofit()
                .create(VideoApi.class)
                .addLikes(id, count, type);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {

                    int pos = holder.getAdapterPosition();
                    int downloadCount = videos.get(pos).getDownloads();
                    downloadCount++;
                    holder.downloadsCount.setText(CountFormatter.format(downloadCount));
                    videos.get(pos).setDownloads(downloadCount);


                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Appends a copy of the item with its local file path to DownloadDb unless an entry with the
     * same id already exists; the whole list is rewritten with saveAll, and downloadedIds follows it.
     */
    public void saveDownloadedVideo(final String path,final int postion){
        // The download list is read fresh from DownloadDb on each call; a null list is treated as
        // empty.
        DownloadDb download = new DownloadDb(context);
        List<Video> downloads = download.getVideos();

        if(downloads ==null)
            downloads = new ArrayList<>();

        Boolean exists = false;

        // Any stored entry with the same id means the video is already recorded, and nothing is
        // written.
        for (int j = 0; j < downloads.size(); j++) {

            if (downloads.get(j).getId() ==
                    videos.get(postion).getId()) {
                exists = true;
            }

        }

        if (!exists) {

            List<Video> toSave = new ArrayList<>();

            for (int j = 0; j < downloads.size(); j++) {
                toSave.add(downloads.get(j));
            }
            Video video = new Video();
            video.setId(videos.get(postion).getId());
            video.setMedia_id(videos.get(postion).getMedia_id());
            video.setTitle(videos.get(postion).getTitle());
            video.setCreated(videos.get(postion).getCreated());
            video.setEnabled(videos.get(postion).getEnabled());
            video.setTags(videos.get(postion).getTags());
            video.setLikes(videos.get(postion).getLikes());
            video.setViews(videos.get(postion).getViews());
            video.setShare(videos.get(postion).getShare());
            video.setDownloads(videos.get(postion).getDownloads());
            video.setDescription(videos.get(postion).getDescription());
            video.setMediaTable(videos.get(postion).getMediaTable());
            video.setVideosCategories(videos.get(postion).getVideosCategories());
            video.setVideosLanguages(videos.get(postion).getVideosLanguages());
            video.setVideo(videos.get(postion).getVideo());
            // The stored copy carries the path returned by the task, so the saved file can be
            // found from the DownloadDb entry.
            video.setLocal(path);
            toSave.add(video);

            download.saveVideos(toSave);
            downloadedIds.add(videos.get(postion).getId());

        }

    }

    /**
     * Works like recordDownload for shares: one increment is posted, and the row's share count
     * rises by one only when the reply parses as a success.
     */
    public void recordShare(final VideoViewHolder holder, final Integer id, Integer count, String type){
        Call<JsonObject> call = ApiClient
                .getRetrofit()
                .create(VideoApi.class)
                .addLikes(id, count, type);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {

                    int pos = holder.getAdapterPosition();
                    int count = videos.get(holder.getAdapterPosition()).getShare();
                    count++;
                    holder.sharesCount.setText(CountFormatter.format(count));
                    videos.get(pos).setShare(count);

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Clears and refills the adapter's own list, then redraws every row. Passing the list returned
     * by getVideos would leave it empty, since clear runs on that same object before addAll.
     */
    public void replaceVideos(ArrayList<Video> newVideos) {
        videos.clear();
        videos.addAll(newVideos);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one video row; they are looked up once per inflated layout and kept while
     * the holder is reused for other items.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public JZVideoPlayerStandard videoPlayer;
        TextView likesCount;
        TextView downloadsCount;
        TextView sharesCount;
        TextView viewsCount;
        private RelativeLayout progressLayout;
        private ProgressBar progressBar;
        private TextView progressText;
        private AnimBtn viewIcon;
        private LikeButton likeButton;
        private AnimBtn shareButton;
        private AnimBtn downloadButton;


        public VideoViewHolder(View v) {
            super(v);
            videoPlayer = (JZVideoPlayerStandard) v.findViewById(R.id.videoPlayer);

            FloatingActionButton speedDialView = (FloatingActionButton) v.findViewById(R.id.mFloatingActionButtonCoin);
            CircleProgressBar circleProgressBar = (CircleProgressBar) v.findViewById(R.id.mPointProgreesbar);

            likesCount = (TextView) v.findViewById(R.id.text_view_reaction_count);
            downloadsCount = (TextView) v.findViewById(R.id.tv_download_count);
            sharesCount = (TextView) v.findViewById(R.id.tv_share_count);
            viewsCount = (TextView) v.findViewById(R.id.tv_view_count_video);

            viewIcon = (AnimBtn) v.findViewById(R.id.mIvView);
            likeButton = (LikeButton) v.findViewById(R.id.btn_fav_video);
            shareButton = (AnimBtn) v.findViewById(R.id.btn_share_video);
            downloadButton = (AnimBtn) v.findViewById(R.id.btn_download_video);

            progressLayout = (RelativeLayout) v.findViewById(R.id.relative_layout_progress_fragement_video);
            progressBar = (ProgressBar) v.findViewById(R.id.mProgress);
            progressText = (TextView) v.findViewById(R.id.tv_progress_video);


            // The view icon is a fixed indicator, checked and disabled so it takes no taps.
            viewIcon.setChecked(true);
            viewIcon.setEnabled(false);
        }
    }

    /**
     * Creates an AdRouter each time an ad row is inflated. The adapter's context is cast to
     * Activity, so the adapter must be built with an Activity context or creating an ad row throws
     * ClassCastException.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View v) {
            super(v);
            LinearLayout nativeAdLayout = (LinearLayout) v.findViewById(R.id.ad_view);

                new AdRouter((Activity) context, null);
        }
    }


    /**
     * Downloads one video on a background thread, reports percent progress to the row, then
     * records the download and, for the share tag, opens a share chooser. Each click creates a new
     * task bound to the clicked holder.
     */
    class DownloadTask extends AsyncTask<Object, String, String> {

        private int position;
        private String downloadTag;
        /**
         * Cleared by onCancelled; the copy loop checks it after each write and logs when it is
         * false.
         */
        private boolean isRunning = true;
        /**
         * Last percentage drawn; its "-100" start value matches no percentage the task publishes,
         * so the first update draws the overlay.
         */
        private String lastProgress = "-100";
        VideoViewHolder holder;

        public DownloadTask(VideoViewHolder vh) {

            holder = vh;
        }

        /**
         * True only when the path exists and is a directory; a plain file at that path counts as
         * missing.
         */
        public boolean directoryExists(String dirPath) {
            File dir = new File(dirPath);
            boolean exists = true;
            if (!dir.exists() || !dir.isDirectory()) {
                exists = false;
            }
            return exists;
        }


        @Override
        protected String doInBackground(Object... args) {
            try {
                // Arguments arrive by index in the order the click handlers pass them: URL, title,
                // extension, position, tag. A wrong type throws ClassCastException, which the
                // outer catch turns into a null result.
                URL url = new URL((String) args[0]);

                String fName = (String) args[1];
                String type = (String) args[2];
                // The position is taken at click time and used for every lookup in the background,
                // whatever the row shows later.
                position = (int) args[3];
                downloadTag = (String) args[4];

                Log.v("v", (String) args[0]);

                URLConnection connection = url.openConnection();


                // Asking for the identity encoding keeps the server from compressing the body, so
                // the content length counts the same bytes that the loop reads.
                connection.setRequestProperty("Accept-Encoding", "identity");
                connection.connect();

                // getContentLength returns -1 when the size is unknown, in which case the loop
                // publishes no progress.
                int lenghtOfFile = connection.getContentLength();
                Log.v("lenghtOfFile", lenghtOfFile + "");

                // The data comes from a second request made by url.openStream, not from the
                // connection above, read through an 8192-byte buffer.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // Files go to a StatusVideos folder at the root of external storage.
                String folderRef = Environment.getExternalStorageDirectory().toString() + "/StatusVideos/";
                boolean dirExist = directoryExists(folderRef);
                if (dirExist) {
                    Log.v("dir", "is exist");
                } else {

                    File folder = new File(folderRef);
                    boolean a1 = folder.mkdirs();
                    if (a1) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }

                    // mkdir is tried after mkdirs as a second attempt; when mkdirs has already
                    // made the folder, mkdir returns false and only a log line results.
                    boolean a2 = folder.mkdir();
                    if (a2) {

                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");


                    }

                }

                // The file name is the title with each slash turned into an underscore, then an
                // underscore, the video id, a dot and the extension: title "A/B", id 7 and type
                // mp4 give A_B_7.mp4. A file that already exists is not downloaded again, but its
                // path is still returned.
                if (!new File(folderRef + fName.replace("/", "_") + "_" + videos.get(position).getId() + "." + type).exists()) {


                    Log.v("dir", "file is exist");
                    OutputStream output = new FileOutputStream(folderRef + fName.replace("/", "_") + "_" + videos.get(position).getId() + "." + type);


                    byte data[] = new byte[1024];

                    long total = 0;
                    int count;
                    // Copies up to 1024 bytes per read. total is a long, so total times 100 is
                    // formed before the division without int overflow, e.g. 5,000,000 of
                    // 20,000,000 bytes gives 25.
                    while ((count = input.read(data)) != -1) {
                        total += count;

                        // publishing the progress....
                        // After this onProgressUpdate will be called
                        if (lenghtOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                        // writing data to file
                        output.write(data, 0, count);

                        if (!isRunning) {

                            Log.v("v", "not rurning");
                        }
                    }

                    // flushing output
                    output.flush();

                    // closing streams
                    output.close();
                    input.close();
                } else {
                    input.close();
                }

                // Registers the file with the media scanner so gallery apps can list it; before
                // KitKat, which made the mount broadcast protected, the whole external storage is
                // rescanned through it instead. Any exception here makes the result null even when
                // the file was written.
                try {

                    MediaScannerConnection.scanFile(context, new String[]{folderRef + fName.toString().replace("/", "_") + "_" + videos.get(position).getId() + "." + type}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

                        File file = new File(folderRef + fName.replace("/", "_") + "_" + videos.get(position).getId() + "." + type);
                        Uri contentUri = Uri.fromFile(file);
                        mediaScanIntent.setData(contentUri);
                        context.sendBroadcast(mediaScanIntent);
                    } else {

                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    return null;
                }


                // The absolute path returned here goes to onPostExecute; a null from either catch
                // is how that method learns of a failure.
                return folderRef + fName.replace("/", "_") + "_" + videos.get(position).getId() + "." + type;
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(String... progress) {


            try {

                // setting progress percentage
                if (!progress[0].equals(lastProgress)) {
                    lastProgress = progress[0];

                    Log.v("download", progress[0] + "%");
                    // Showing the overlay on each new percentage also keeps isProgressShowing true
                    // for the whole download.
                    setProgressVisible(holder, true);
                    setDownloadProgress(holder, Integer.parseInt(progress[0]));


                }

            } catch (Exception e) {
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            isRunning = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPreExecute runs on the main thread before doInBackground, so the adapter-wide flag
            // blocks further clicks from the start of the task.
            setProgressVisible(holder, true);
            Log.v("prepost", "ok");
        }

        @Override
        protected void onPostExecute(String result) {


            // Hiding the overlay first clears isProgressShowing, so clicks on all rows work again
            // whatever the outcome.
            setProgressVisible(holder, false);
            // The increment sent with the download and share statistics.
            int count = 1;
            // A null result falls back to the item's stored local path: with the
            // "com.android.download" tag that file is shared, and without a local path a failure
            // message is shown. Either way nothing more is recorded or shared.
            if (result == null) {
                recordDownload(holder, videos.get(holder.getAdapterPosition()).getId(), count, "downloads");
                if (videos.get(holder.getAdapterPosition()).getLocal() != null) {
                    result = downloadTag;
                    switch (result) {
                        case "com.android.download":
                            shareFile(holder, videos.get(holder.getAdapterPosition()).getLocal());
                            break;
                    }
                } else {
                    try {


                        Toasty.error(AppController.getInstance(), context.getString(R.string.download_failed), Toast.LENGTH_SHORT, true).show();

                    } catch (Exception e) {
                        return;
                    }
                }

                return;
            }

            // On success the download is counted, then saved locally with its path at the holder's
            // current adapter position.
            recordDownload(holder, videos.get(holder.getAdapterPosition()).getId(), count, "downloads");

            saveDownloadedVideo(result, holder.getAdapterPosition());


            // The share button passes "com.android.download", which shares the file here; the
            // download button passes "com.android.all", which ends after the download record is
            // saved.
            switch (downloadTag) {
                case "com.android.all":
                    break;
                case "com.android.download":
                    shareFile(holder, result);

                    break;
            }
        }

        /**
         * Records a share before the chooser opens, so the count is posted whether or not an app
         * is picked. The file is exposed through FileProvider with the authority package name plus
         * ".provider", which must match a provider the app declares, and the read grant lets the
         * receiving app open the content URI.
         */
        public void shareFile(final VideoViewHolder holder, String path) {
            int count = 1;
            recordShare(holder, videos.get(holder.getAdapterPosition()).getId(), count, "share");
            Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider",new File(path));
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.download_more_from_link));
            share.putExtra(Intent.EXTRA_STREAM, uri);

            // The MIME type comes from the item's type field.
            share.setType(videos.get(holder.getAdapterPosition()).getType());
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(Intent.createChooser(share, context.getString(R.string.share_via) + " " + context.getString(R.string.app_name)));

            } catch (ActivityNotFoundException nae) {
                // When no activity can handle the chooser intent, a short error toast is shown
                // instead.
                Toasty.error(context, context.getString(R.string.app_not_installed), Toast.LENGTH_SHORT, true).show();

            }

        }


    }
}
