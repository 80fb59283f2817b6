/*
 * Shows a mixed feed of video cards, a horizontal category strip, ad slots and empty spacers in
 * one RecyclerView. Each row's type comes from the Video model, and the app's orientation setting
 * picks the layout. A long press on a thumbnail opens a PeekAndPop preview: onPeek builds the
 * player inputs and calls playVideo, and onPop releases the player. Liked ids are kept in likedIds
 * and mirrored into VideoStore, and each new like also sends an increment to the web API. In
 * offline mode the cards show a delete button instead, which removes the entry from DownloadDb and
 * deletes the local file.
 */
package video.daily.status.spinner.dailycheck.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.gson.JsonObject;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ui.PlayerView;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.DownloadDb;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.MyTextView;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindSAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindVAct;
import video.daily.status.spinner.dailycheck.LandScape_Video.ads.NativeAdLoader;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnPositionSelectedListener;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

/**
 * Keeps one player at a time for the open preview. Row data is read from videos by adapter
 * position, so the list and the positions the RecyclerView reports must stay in step.
 */
public class VideoAdapter3 extends RecyclerView.Adapter {
    /**
     * bandwidthMeter, loader, window, dataSourceFactory and controllerImage are set in onPeek for
     * the preview being opened. playVideo reads them, so it works only after onPeek has run; onPop
     * clears the meter, factory and window again.
     */
    public BandwidthMeter bandwidthMeter;
    public SimpleArcLoader loader;
    public Timeline.Window window;
    public DataSource.Factory dataSourceFactory;
    public ImageView controllerImage;
    /**
     * Set to true in each onPeek, saved from the player in releasePlayer, and handed to the next
     * player in playVideo.
     */
    public boolean playWhenReady;

    public PlayerView playerView;

    /**
     * Ids of the videos stored in VideoStore. onBindViewHolder reads it to set each heart, and
     * liked/unLiked keep it in step with the store.
     */
    public List<Integer> likedIds = new ArrayList<>();

    public List<Category> categories = new ArrayList<>();
    /**
     * Row models; getItemCount is its size and each element's getViewType picks the row layout.
     * setVideos swaps the reference and rebinds every row.
     */
    public List<Video> videos = new ArrayList<>();

    public Activity activity;
    /**
     * offlineMode swaps the favourite and views widgets for a delete button and makes previews
     * play the local file. callbackEnabled lets an unlike report the removed row to
     * removeListener.
     */
    public Boolean offlineMode = false, callbackEnabled = false;
    OnViewItemClickListener itemClickListener;
    OnPositionSelectedListener removeListener;
    /**
     * Created in loadLikedIds, which the constructor calls, so addVideo and removeVideo always
     * find it set.
     */
    private VideoStore videoStore;

    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    private PeekAndPop recyclerTouchListener;
    /**
     * Replaced by a new instance on every playVideo and set to null by releasePlayer, which is how
     * a second release is skipped.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    /**
     * Chained to by the other constructors, which set callbackEnabled and offlineMode only after
     * this body finishes. During this body both flags are still false.
     */
    public VideoAdapter3(List<Video> videoList, Activity activity, PeekAndPop mRecyclerTouchListener, OnViewItemClickListener ListItemListener) {
        this.videos = videoList;
        this.itemClickListener = ListItemListener;
        this.activity = activity;

        this.recyclerTouchListener = mRecyclerTouchListener;
        loadLikedIds();
        mRecyclerTouchListener.setOnHoldAndReleaseListener(new PeekAndPop.OnHoldAndReleaseListener() {
            @Override
            public void onHold(View view, int position) {
                // Haptic feedback while the thumbnail is held: a 40 ms vibration.
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(40);
            }

            @Override
            public void onLeave(View view, int position) {

            }

            @Override
            public void onRelease(View view, int position) {

            }
        });
        mRecyclerTouchListener.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {
            @Override
            public void onPop(View view, int position) {
                // Closing the preview frees the player and drops the per-preview factories, so the
                // next onPeek builds fresh ones. Any exception is swallowed, so closing never
                // throws.
                try {
                    releasePlayer();
                    bandwidthMeter = null;
                    dataSourceFactory = null;
                    window = null;
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onPeek(View view, int position) {
                // The preview's views are looked up anew on each peek. The title is read from
                // videoList, the list given to the constructor, while playVideo reads this.videos.
                playerView = mRecyclerTouchListener.getPeekView().findViewById(R.id.video_view_dialog_image);
                TextView textView = mRecyclerTouchListener.getPeekView().findViewById(R.id.text_view_view_dialog_title);
                loader = mRecyclerTouchListener.getPeekView().findViewById(R.id.mLoader);
                textView.setText(videoList.get(position).getTitle());
                playWhenReady = true;
                bandwidthMeter = new DefaultBandwidthMeter();
                // The bandwidth meter is passed as the transfer listener, so the data source
                // reports its transfers to it. The user agent is built from the application and a
                // fixed name.
                dataSourceFactory = new DefaultDataSourceFactory(activity, Util.getUserAgent(activity.getApplication(), "mediaPlayerSample"), (TransferListener) bandwidthMeter);
                window = new Timeline.Window();
                controllerImage = mRecyclerTouchListener.getPeekView().findViewById(R.id.exo_controller);
                // The spinner stays visible until the player's first rendered frame hides it.
                loader.setVisibility(View.VISIBLE);
                playVideo(position);

            }
        });


    }

    /**
     * Read-modify-write of the whole stored list. It appends without checking for duplicates;
     * liked() guards that before calling.
     */
    public void addVideo(Video video) {
        ArrayList<Video> videos = videoStore.getVideos();
        videos.add(video);
        videoStore.saveVideos(videos);
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    /**
     * Recreates videoStore and rebuilds likedIds from the stored videos, skipping repeated ids.
     * For example, stored ids 5, 7, 5 give likedIds [5, 7]. A null stored list leaves likedIds
     * empty.
     */
    public void loadLikedIds() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        videoStore = new VideoStore(activity);
        ArrayList<Video> videos = videoStore.getVideos();
        likedIds.clear();
        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                if (!likedIds.contains(videos.get(i).getId())) {
                    likedIds.add(videos.get(i).getId());

                }
            }
        }


    }

    /**
     * position is an index into the stored list, not an adapter position; an out-of-range index
     * throws IndexOutOfBoundsException. The list is saved back after the removal.
     */
    public void removeVideo(int position) {
        ArrayList<Video> videos = videoStore.getVideos();
        videos.remove(videos.get(position));
        videoStore.saveVideos(videos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(p.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_empty, p, false);
                return new EmptyViewHolder(view);
            case 1:
                view = inflater.inflate(R.layout.item_cate_app, p, false);
                return new CategoryViewHolder(view);
            case 2:
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    view = inflater.inflate(R.layout.item_v_landscape, p, false);
                    return new VideoViewHolder(view);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    view = inflater.inflate(R.layout.item_v_portrait_app, p, false);
                    return new VideoViewHolder(view);
                }
                break;
            case 3:
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    view = LayoutInflater.from(p.getContext()).inflate(R.layout.item_i_ad_horizontal_app, p, false);
                    return new AdViewHolder(view);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    view = LayoutInflater.from(p.getContext()).inflate(R.layout.item_i_ad_layout_vertical_app, p, false);
                    return new AdViewHolder(view);
                }
                break;
        }
        return null;
    }

    /**
     * Builds a new player with an adaptive track selector, attaches it to the preview's PlayerView
     * and prepares a progressive source for the video at this position. It relies on playerView,
     * loader, controllerImage and dataSourceFactory being set by onPeek.
     */
    public void playVideo(final Integer position) {
        playerView.requestFocus();
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(this.activity).setTrackSelector(trackSelector).build();
        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        String baseUrlVideo = PrefsManager.getInstance().getString("baseUrlVideo", "");
        // The online address is the stored prefix joined directly to the video's url. For example,
        // prefix "a/" and url "b.mp4" give "a/b.mp4"; an unset prefix leaves the url as it is.
        String url = videos.get(position).getUrl();

        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(baseUrlVideo + url)));

        // Offline, the source built above is replaced by one reading getLocal() through a
        // FileProvider content URI. The authority is the package name plus ".provider", which must
        // match a provider declared for the app.
        if (offlineMode) {
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", new File(videos.get(position).getLocal()))));
        }
        // Loading starts here; playback begins once it is ready if playWhenReady is true.
        player.prepare(videoSource);

        playerView.showController();

        // Tapping the controller image brings the playback controls back after they auto-hide.
        controllerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playerView.showController();


            }

        });
        // The first rendered frame hides the loading spinner; the size callbacks are not needed.
        player.addVideoListener(new VideoListener() {
            @Override
            public void onRenderedFirstFrame() {
                loader.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }
        });
    }

    /**
     * Saves the play-when-ready state so the next playVideo starts the same way, then releases and
     * drops the player and selector.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only types 1 and 2 need binding. Empty rows have nothing to fill, and ad rows load their
        // ad when the holder is created.
        switch (getItemViewType(position)) {
            case 1:
                // In portrait the list is laid out by a StaggeredGridLayoutManager, whose params
                // the cast assumes. Full span makes the category strip cross every column instead
                // of taking one cell.
                if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                // A new inner adapter is built on each bind from the current categories. A tap
                // opens FindSAct with that category's id and title.
                categoryViewHolder.recyclerView.setAdapter(new CategoryAdapter2(activity, categories, new OnViewItemClickListener() {
                    @Override
                    public void onViewItemClick(View view, int position) {
                        Intent intent = new Intent(activity, FindSAct.class);
                        intent.putExtra("id", categories.get(position).getId());
                        intent.putExtra("title", categories.get(position).getTitle());
                        activity.startActivity(intent);
                    }
                }));

                break;
            case 2:
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

                // Registers the thumbnail for the long-press preview under the position it is
                // bound at.
                this.recyclerTouchListener.addLongClickView(videoViewHolder.thumbnail, position);

                // Both branches set every widget, so a recycled holder never keeps the other
                // mode's buttons.
                if (offlineMode) {
                    videoViewHolder.deleteButton.setVisibility(View.VISIBLE);
                    videoViewHolder.favButton.setVisibility(View.GONE);
                    videoViewHolder.viewsLayout.setVisibility(View.GONE);
                } else {
                    videoViewHolder.deleteButton.setVisibility(View.GONE);
                    videoViewHolder.favButton.setVisibility(View.VISIBLE);
                    videoViewHolder.viewsLayout.setVisibility(View.VISIBLE);

                }
                // The heart is set on every bind from likedIds; otherwise a recycled holder would
                // show the previous video's state.
                if (!likedIds.contains(videos.get(position).getId())) {
                    videoViewHolder.favButton.setLiked(false);

                } else {
                    videoViewHolder.favButton.setLiked(true);

                }
                // Thumbnail address is the stored image prefix joined to the media url, like the
                // video address in playVideo.
                String UrlImage = PrefsManager.getInstance().getString("baseUrlImage", "");

                Log.d("baseUrlImage",UrlImage);

                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {

                    // The placeholder matches the orientation, and DiskCacheStrategy.NONE means
                    // thumbnails are not written to Glide's disk cache.
                    com.bumptech.glide.RequestBuilder<Drawable> thumbnail = com.bumptech.glide.Glide.with(activity).load(UrlImage + videos.get(position).getMediaTable().getUrl()).placeholder(R.drawable.ic_ph_landscape).centerCrop();
                    thumbnail.thumbnail(0.5f);
                    thumbnail.diskCacheStrategy(DiskCacheStrategy.NONE).into(videoViewHolder.thumbnail);

                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    com.bumptech.glide.RequestBuilder<Drawable> thumbnail = com.bumptech.glide.Glide.with(activity).load(UrlImage + videos.get(position).getMediaTable().getUrl()).placeholder(R.drawable.ic_ph_portrait).centerCrop();
                    thumbnail.thumbnail(0.5f);
                    thumbnail.diskCacheStrategy(DiskCacheStrategy.NONE).into(videoViewHolder.thumbnail);

                }

                videoViewHolder.titleText.setText(videos.get(position).getTitle());
                // The view count is cast to long, so any fraction is dropped before the views
                // label is appended.
                videoViewHolder.viewsText.setText((long) videos.get(position).getViews() + " " + activity.getString(R.string.txt_views));

                // Only the first language is shown and the label is hidden when the list is empty.
                // When the list is null the visibility is not touched, so a recycled holder keeps
                // its previous state.
                if (videos.get(position).getVideosLanguages() != null) {
                    if (videos.get(position).getVideosLanguages().size() > 0) {
                        videoViewHolder.languageText.setVisibility(View.VISIBLE);
                        videoViewHolder.languageText.setText(videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    } else {
                        videoViewHolder.languageText.setVisibility(View.GONE);

                    }
                }

                // Same rule as languages: the first category's title, hidden when empty, untouched
                // when null.
                if (videos.get(position).getVideosCategories() != null) {

                    if (videos.get(position).getVideosCategories().size() > 0) {
                        videoViewHolder.categoryText.setVisibility(View.VISIBLE);
                        videoViewHolder.categoryText.setText(videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle());
                    } else {
                        videoViewHolder.categoryText.setVisibility(View.GONE);

                    }

                }
                break;


        }
    }


    /**
     * Only row 0 is rebound, so the new categories show only when the category strip sits at
     * position 0.
     */
    public void setCategories(List<Category> categories) {

        this.categories = categories;
        notifyItemChanged(0);
    }

    /**
     * Sends the increment asynchronously through Retrofit's enqueue. The local like state is
     * already updated by the caller, whatever the reply.
     */
    public void updateLikes(Integer id, Integer likes, String column) {
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(id, likes, column);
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

    /**
     * The native ad is requested once, when the holder is created, so a recycled ad row keeps the
     * ad it already has.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;

        AdViewHolder(View view) {
            super(view);
            adLayout = (LinearLayout) view.findViewById(R.id.ad_view);
            new NativeAdLoader(activity, adLayout);


        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);


        }
    }

    /**
     * Sets a horizontal, non-reversed LinearLayoutManager once per holder; fixed size tells the
     * RecyclerView that item changes do not resize it.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView recyclerView;
        private final LinearLayoutManager layoutManager;

        public CategoryViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerViewCategory);
            layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);

        }
    }

    /**
     * Clicks on the category label, language label, thumbnail and title all go to onClick, which
     * tells them apart by view.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final LikeButton favButton, deleteButton;
        public MyTextView titleText;
        public ImageView thumbnail;
        public MyTextView languageText, viewsText, categoryText;
        public LinearLayout viewsLayout;

        public VideoViewHolder(View view) {
            super(view);
            deleteButton = view.findViewById(R.id.mLikeButtonDeleteImageItem);
            favButton = view.findViewById(R.id.mLikeButtonFavImageItem);
            titleText = view.findViewById(R.id.mTextViewImageItemTitle);
            thumbnail = view.findViewById(R.id.mImageViewImageItemImage);
            languageText = view.findViewById(R.id.mTvLanguage);
            viewsText = view.findViewById(R.id.mTextViewsVideo);
            viewsLayout = view.findViewById(R.id.linViews);
            categoryText = view.findViewById(R.id.mTvCategory);
            categoryText.setOnClickListener(this);
            languageText.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            titleText.setOnClickListener(this);
            favButton.setOnLikeListener(new com.like.OnLikeListener() {
                @Override
                public void unLiked(LikeButton likeButton) {
                    // Finds the index of this video's id in likedIds, keeping the last match, and
                    // passes the same index to removeVideo. This works because liked() appends to
                    // likedIds and the store together.
                    int position = getAdapterPosition();
                    int pos = -1;
                    for (int i = 0; i < likedIds.size(); i++) {
                        if (likedIds.get(i) == videos.get(position).getId()) {
                            pos = i;
                        }

                    }

                    if (pos != -1) {
                        likedIds.remove(pos);
                        removeVideo(pos);
                        // Only a screen that asked for callbacks is told, for example one listing
                        // favourites, so it can drop the unliked row.
                        if (callbackEnabled) {
                            if (removeListener != null) {
                                removeListener.onPositionSelected(position);
                            }
                        }
                    }
                    // Rebinds the row so the heart matches likedIds even when no stored entry was
                    // found.
                    VideoAdapter3.this.notifyItemChanged(position);

                }

                @Override
                public void liked(LikeButton likeButton) {
                    // An id already present is ignored. Otherwise the video is stored, "likes" is
                    // sent an increment of 1, and the local like count is raised by one so the
                    // model agrees without a reload.
                    int position = getAdapterPosition();
                    if (!likedIds.contains(videos.get(position).getId())) {
                        likedIds.add(videos.get(position).getId());
                        addVideo(videos.get(position));
                        VideoAdapter3.this.notifyItemChanged(position);
                        updateLikes(videos.get(position).getId(), 1, "likes");
                        videos.get(position).setLikes(videos.get(position).getLikes() + 1);
                    }

                }
            });
            deleteButton.setOnAnimationEndListener(new com.like.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(LikeButton likeButton) {
                    // Runs when the delete animation ends. It checks DownloadDb for an entry with
                    // this video's id; a null list from the store is treated as empty.
                    int position = getAdapterPosition();
                    DownloadDb db = new DownloadDb(activity.getApplicationContext());
                    ArrayList<Video> downloadedVideos = db.getVideos();
                    if (downloadedVideos == null) {
                        downloadedVideos = new ArrayList<>();
                    }
                    Boolean downloaded = false;
                    if (downloadedVideos != null) {
                        for (int i = 0; i < downloadedVideos.size(); i++) {
                            if (downloadedVideos.get(i).getId() == videos.get(position).getId()) {
                                downloaded = true;
                            }
                        }
                    }
                    // When found, it saves the list without that id, tells removeListener in
                    // offline mode, deletes the file if it still exists, and broadcasts a media
                    // scan of the path so the media index drops it.
                    if (downloaded) {
                        String localPath = videos.get(position).getLocal();
                        ArrayList<Video> updatedVideos = new ArrayList<>();
                        for (int i = 0; i < downloadedVideos.size(); i++) {
                            if (downloadedVideos.get(i).getId() != videos.get(position).getId()) {
                                updatedVideos.add(downloadedVideos.get(i));
                            }

                        }
                        if (offlineMode) {
                            if (removeListener != null) {
                                removeListener.onPositionSelected(position);
                            }
                        }
                        db.saveVideos(updatedVideos);
                        FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(localPath));
                        File file = new File(localPath);
                        if (file.exists()) {
                            file.delete();
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        }
                    }
                    // The row is rebound even when nothing was deleted.
                    VideoAdapter3.this.notifyItemChanged(position);

                }

            });
        }

        @Override
        public void onClick(View v) {
            // The category and language labels open FindVAct with the first entry's id as query,
            // its title, and SearchFrom set to "Language" or "Category". They use a custom
            // transition. These labels are only shown when their list is non-empty.
            if (v == categoryText || v == languageText) {

                Intent intent = new Intent(activity, FindVAct.class);
                if (v == languageText) {
                    intent.putExtra("query", "" + videos.get(getAdapterPosition()).getVideosLanguages().get(0).getLanguageTable().getId());
                    intent.putExtra("title", videos.get(getAdapterPosition()).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    intent.putExtra("SearchFrom", "Language");

                } else {
                    intent.putExtra("query", "" + videos.get(getAdapterPosition()).getVideosCategories().get(0).getCategoryId());
                    intent.putExtra("SearchFrom", "Category");
                    intent.putExtra("title", videos.get(getAdapterPosition()).getVideosCategories().get(0).getCategoryTable().getTitle());

                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
            } else {
                // Thumbnail and title taps go to the caller's listener with the holder's current
                // adapter position.
                itemClickListener.onViewItemClick(v, getAdapterPosition());

            }


        }
    }

    /**
     * Adds the removal callback for unlikes and deletes; offlineMode stays false.
     */
    public VideoAdapter3(List<Video> videos, Activity activity, PeekAndPop mRecyclerTouchListener, Boolean callbackEnabled, OnViewItemClickListener ListItemListener, OnPositionSelectedListener onPositionSelectedListener) {
        this(videos, activity, mRecyclerTouchListener, ListItemListener);
        this.callbackEnabled = callbackEnabled;
        this.removeListener = onPositionSelectedListener;
    }

    /**
     * Adds offline mode, which switches rows to the delete button and previews to local files.
     */
    public VideoAdapter3(List<Video> videos, Activity activity, PeekAndPop mRecyclerTouchListener, Boolean callbackEnabled, Boolean offlineMode, OnViewItemClickListener ListItemListener, OnPositionSelectedListener onPositionSelectedListener) {
        this(videos, activity, mRecyclerTouchListener, ListItemListener);
        this.callbackEnabled = callbackEnabled;
        this.offlineMode = offlineMode;
        this.removeListener = onPositionSelectedListener;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model's own type drives onCreateViewHolder. Only 0 to 3 produce a holder, and 2 and
        // 3 also need a known orientation.
        return videos.get(position).getViewType();
    }


}
