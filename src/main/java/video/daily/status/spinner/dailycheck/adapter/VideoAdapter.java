/*
 * Feeds a RecyclerView whose rows are chosen by each Video's view type: 0 gives an empty row, 1
 * gives a horizontal strip of categories backed by CategoryAdapter2, and other types give a video
 * card whose layout follows the orientation setting. Long-pressing a card thumbnail through the
 * PeekAndPop listener opens a peek view where ExoPlayer plays that video. onPeek sets up the views
 * and data source factory before startPlayback runs, and onPop releases the player. Liked videos
 * are tracked both in likedIds and in VideoStore, which loadLikedIds reads at construction, and
 * liking also sends a count update to the server through Retrofit.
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

import androidx.annotation.NonNull;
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

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.exoplayer2.ui.PlayerView;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppSettings;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.MyTextView;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsManager;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.VideoStore;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindSAct;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindVAct;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnPositionSelectedListener;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * Thresholds for formatCount mapped to their unit letters; floorEntry picks the largest
     * threshold not above a count, so each key must be an exact power of 1000.
     */
    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    OnPositionSelectedListener favoriteListener;
    OnViewItemClickListener itemClickListener;
    /**
     * Ids of liked videos, kept free of repeats by loadLikedIds and liked. Bound like buttons read
     * it, and unLiked uses an id's index here as the index into VideoStore's list, so the two must
     * hold the same videos in the same order.
     */
    public List<Integer> likedIds = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    /**
     * When true and favoriteListener is set, unliking a video reports its adapter position to that
     * listener.
     */
    public Boolean notifyFavorites = false;
    /**
     * These peek-dialog views and playback helpers are filled in by onPeek and read by
     * startPlayback; onPop clears the factories again.
     */
    public SimpleArcLoader loader;
    public ImageView controllerView;
    public PlayerView playerView;
    public DataSource.Factory dataSourceFactory;
    public BandwidthMeter bandwidthMeter;
    public Timeline.Window window;
    /**
     * When true, startPlayback plays the video's local file through a FileProvider URI instead of
     * the remote URL.
     */
    private Boolean useLocalFile = false;
    public boolean playWhenReady;
    private PeekAndPop itemTouchListener;
    public Activity activity;
    private VideoStore videoStore;
    /**
     * The one player held at a time: startPlayback creates it, and releasePlayer frees it and sets
     * it to null.
     */
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    static {
        suffixes.put(1000L, "k");
        suffixes.put(1000000L, "M");
        suffixes.put(1000000000L, "G");
        suffixes.put(1000000000000L, "T");
        suffixes.put(1000000000000000L, "P");
        suffixes.put(1000000000000000000L, "E");
    }

    public VideoAdapter(List<Video> videos, Activity activity, PeekAndPop itemTouchListener, OnViewItemClickListener itemClickListener) {
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.itemTouchListener = itemTouchListener;
        // Must run before any like or unlike, because it creates videoStore, which removeVideo and
        // addVideo use.
        loadLikedIds();

        itemTouchListener.setOnHoldAndReleaseListener(new PeekAndPop.OnHoldAndReleaseListener() {
            @Override
            public void onHold(View view, int pos) {
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                // A 40 ms vibration signals that the long press has been held long enough to peek.
                v.vibrate(40);
            }

            @Override
            public void onLeave(View view, int pos) {

            }

            @Override
            public void onRelease(View view, int pos) {

            }
        });

        itemTouchListener.setOnGeneralActionListener(new PeekAndPop.OnGeneralActionListener() {
            @Override
            public void onPop(View view, int pos) {

                // releasePlayer does nothing when no player exists, and any exception here is
                // swallowed. The factories are nulled, so onPeek below must build them again before
                // the next startPlayback.
                try {
                    releasePlayer();
                    bandwidthMeter = null;
                    dataSourceFactory = null;
                    window = null;
                } catch (Exception e) {

                }

            }

            @Override
            public void onPeek(View view, int pos) {
                // These views are looked up through itemTouchListener.getPeekView(), not in an item view, so
                // the ids must exist in that layout.
                playerView = itemTouchListener.getPeekView().findViewById(R.id.video_view_dialog_image);
                MyTextView titleText = itemTouchListener.getPeekView().findViewById(R.id.text_view_view_dialog_title);
                loader = itemTouchListener.getPeekView().findViewById(R.id.mLoader);
                titleText.setText(videos.get(pos).getTitle());
                // Set to true on each peek, so playback starts as soon as the player is prepared,
                // whatever releasePlayer saved last time.
                playWhenReady = true;
                bandwidthMeter = new DefaultBandwidthMeter();
                final String playerUserAgent = Util.getUserAgent(activity.getApplication(), "mediaPlayerSample");
                // The bandwidth meter is also passed as the transfer listener, so it is told about
                // the bytes this factory's sources fetch.
                dataSourceFactory = new DefaultDataSourceFactory(activity, playerUserAgent, (TransferListener) bandwidthMeter);
                window = new Timeline.Window();
                controllerView = itemTouchListener.getPeekView().findViewById(R.id.exo_controller);
                // The loader stays visible until the player renders its first frame, when the
                // video listener added in startPlayback hides it.
                loader.setVisibility(View.VISIBLE);
                startPlayback(pos);
            }
        });

    }


    /**
     * Shortens a count to a few digits with a unit letter. For 1234, floorEntry gives 1000 and k,
     * truncated is 1234 / 100 = 12, and 12 / 10d = 1.2 differs from 12 / 10 = 1, so the result is
     * 1.2k. For 15000, truncated is 150, so it prints 15k; for 1000, truncated is 10 and 1.0
     * equals 1, so it prints 1k.
     */
    public static String formatCount(long count) {
        // Long.MIN_VALUE cannot be negated, so format MIN_VALUE + 1 instead
        if (count == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        //  if number is less than zero then return minus and call formatCount function
        if (count < 0) return "-" + formatCount(-count);
        //   if count is smaller than 1000 so just return
        if (count < 1000) return Long.toString(count); //deal with easy case

        //   largest suffix not above count
        Map.Entry<Long, String> e = suffixes.floorEntry(count);

        Long divideBy = e.getKey();
        String suffix = e.getValue();

        long truncated = count / (divideBy / 10); //  the number part of the output times 10
        // A decimal appears only below 10 units with a nonzero tenth, so 9500000 gives 9.5M while
        // 95000000 gives 95M.
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // viewType comes from the Video at that position: 0 builds an empty row, 1 builds the
        // category strip, and any other value builds a video card.
        switch (viewType) {

            case 0:
                View emptyView = mInflater.inflate(R.layout.item_empty,
                        parent, false);

                viewHolder = new EmptyViewHolder(emptyView);
                break;
            case 1:
                View cateView = mInflater.inflate(R.layout.item_cate_app,
                        parent, false);

                viewHolder = new CategoryHolder(cateView);
                break;
            default:

                // The card layout follows the orientation from AppSettings, compared without
                // regard to case.
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    View v1 = mInflater.inflate(R.layout.item_v_l_related,
                            parent, false);

                    viewHolder = new VideoViewHolder(v1);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {


                    View v1 = mInflater.inflate(R.layout.item_v_portrait_app,
                            parent, false);

                    viewHolder = new VideoViewHolder(v1);
                } else {
                    viewHolder = null;
                }


                break;

        }
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each Video carries its own view type, so the empty row and the category strip are
        // entries in videos too, and adapter positions count them.
        return videos.get(position).getViewType();
    }


    /**
     * Rebuilds likedIds from the videos saved in a fresh VideoStore, skipping repeated ids and
     * leaving the list empty when the store returns null.
     */
    public void loadLikedIds() {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        videoStore = new VideoStore(activity);
        ArrayList<Video> savedWallpapers = videoStore.getVideos();
        likedIds.clear();
        if (savedWallpapers != null) {
            for (int i = 0; i < savedWallpapers.size(); i++) {
                if (!likedIds.contains(savedWallpapers.get(i).getId())) {
                    likedIds.add(savedWallpapers.get(i).getId());
                }
            }
        }

    }

    /**
     * position indexes the stored list, not the adapter; unLiked passes the index it found in
     * likedIds.
     */
    public void removeVideo(int position) {
        ArrayList<Video> videos = videoStore.getVideos();
        videos.remove(videos.get(position));
        videoStore.saveVideos(videos);
    }

    /**
     * Appends to the stored list and saves the whole list back, the same read-then-save pattern
     * removeVideo uses.
     */
    public void addVideo(Video video) {
        ArrayList<Video> savedWallpapers = videoStore.getVideos();
        savedWallpapers.add(video);
        videoStore.saveVideos(savedWallpapers);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rHolder, int position) {


        int viewType = getItemViewType(position);

        switch (viewType) {

            case 1:
                if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    // In portrait the category strip spans every column; the cast requires the
                    // RecyclerView to use a StaggeredGridLayoutManager in that mode.
                    StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) rHolder.itemView.getLayoutParams();
                    layoutParams.setFullSpan(true);
                }

                CategoryHolder viewHolder = (CategoryHolder) rHolder;
                // A new CategoryAdapter2 is set on each bind. Its click position indexes this
                // adapter's categories list, the same list it displays, so the search screen gets
                // that category's id and title.
                viewHolder.categoryList.setAdapter(new CategoryAdapter2(activity, categories, new OnViewItemClickListener() {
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

                VideoViewHolder holder = (VideoViewHolder) rHolder;

                // Registers the thumbnail with PeekAndPop under this position, which onPeek then
                // receives to pick the video to play.
                itemTouchListener.addLongClickView(holder.thumbView, position);

                holder.likeButton.setVisibility(View.VISIBLE);

                // The like state is set on every bind because holders are reused and would
                // otherwise keep a previous video's state.
                if (!likedIds.contains(videos.get(position).getId())) {
                    holder.likeButton.setLiked(false);
                } else {
                    holder.likeButton.setLiked(true);
                }


                String baseUrl = PrefsManager.getInstance().getString("baseUrlImage", "");
                Log.d("baseUrlImage", baseUrl);


                // Both orientations load baseUrlImage joined to the media path, with a half-size
                // thumbnail and no disk cache; only the placeholder differs.
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    RequestBuilder<Drawable> b = com.bumptech.glide.Glide.with(activity).load(baseUrl + videos.get(position).getMediaTable().getUrl()).placeholder(R.drawable.ic_ph_landscape).centerCrop();
                    b.thumbnail(0.5f);
                    b.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbView);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    RequestBuilder<Drawable> b = com.bumptech.glide.Glide.with(activity).load(baseUrl + videos.get(position).getMediaTable().getUrl()).placeholder(R.drawable.ic_ph_portrait).centerCrop();
                    b.thumbnail(0.5f);
                    b.diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.thumbView);
                }


                holder.titleView.setText(videos.get(position).getTitle());
                // View counts go through formatCount, so 1234 views show as 1.2k followed by the
                // localized word.
                holder.viewsView.setText(formatCount(videos.get(position).getViews()) + " " + activity.getString(R.string.txt_views));
                // Only the first language and the first category are shown, and each label is
                // hidden when its list is null or empty; onClick reads element 0 of the same
                // lists.
                if (videos.get(position).getVideosLanguages() != null) {
                    if (videos.get(position).getVideosLanguages().size() > 0) {
                        holder.languageView.setVisibility(View.VISIBLE);
                        holder.languageView.setText(videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    } else holder.languageView.setVisibility(View.GONE);

                } else holder.languageView.setVisibility(View.GONE);
                if (videos.get(position).getVideosCategories() != null) {
                    if (videos.get(position).getVideosCategories().size() > 0) {
                        holder.categoryView.setVisibility(View.VISIBLE);
                        holder.categoryView.setText(videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle());
                    } else holder.categoryView.setVisibility(View.GONE);
                } else holder.categoryView.setVisibility(View.GONE);

                break;
        }


    }


    /**
     * Does nothing when no player exists; otherwise it records the player's play-when-ready flag
     * before freeing the player and dropping the track selector.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            player.release();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Requires playerView, loader, controllerView, bandwidthMeter and dataSourceFactory to be set,
     * which the dialog callback in the constructor does first.
     */
    public void startPlayback(final Integer p) {
        playerView.requestFocus();

        // Each call builds a fresh track selector and player over the field, so the previous
        // player has to be released first, as onPop does.
        trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
        player = new SimpleExoPlayer.Builder(activity).setTrackSelector(trackSelector).build();

        playerView.setPlayer(player);
        player.setPlayWhenReady(playWhenReady);


        MediaSource mediaSource;
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // The remote address is baseUrlVideo joined to the video's url; this source is replaced
        // when useLocalFile is set.
        String baseUrl = PrefsManager.getInstance().getString("baseUrlVideo", "");
        String url = videos.get(p).getUrl();
        mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(Uri.parse(baseUrl + url)));

        if (useLocalFile) {

            // The local path is shared through a FileProvider whose authority is the package name
            // plus .provider, which has to match the provider the app declares.
            mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(MediaItem.fromUri(
                    FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
                            new File(videos.get(p).getLocal()))));
        }

        player.prepare(mediaSource);
        playerView.showController();

        // Tapping the controller view brings the playback controls back after they hide.
        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.showController();

            }
        });


        player.addVideoListener(new VideoListener() {


            @Override
            public void onRenderedFirstFrame() {
                // Hiding here, not when prepare is called, keeps the loader up until video is
                // actually on screen.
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
     * Posts the like change asynchronously through Retrofit. The parsed success flag is not acted
     * on and failures are ignored, so the local like count set in liked stays as it is whatever
     * the server replies.
     */
    public void sendLikeUpdate(Integer video_id, Integer like_val, String type) {
        Call<JsonObject> call = ApiClient.getRetrofit().create(VideoApi.class).addLikes(video_id, like_val, type);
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

    public class EmptyViewHolder extends RecyclerView.ViewHolder {


        public EmptyViewHolder(final View itemView) {
            super(itemView);

        }
    }


    /**
     * Looks up the card's views once and routes taps: the category and language labels open a
     * search, and the title and thumbnail go to itemClickListener.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        public final LikeButton likeButton;
        public MyTextView titleView;
        public MyTextView categoryView;
        public MyTextView languageView;
        public MyTextView viewsView;
        public ImageView thumbView;


        public VideoViewHolder(final View itemView) {
            super(itemView);
            likeButton = itemView.findViewById(R.id.mLikeButtonFavImageItem);
            titleView = itemView.findViewById(R.id.mTextViewImageItemTitle);
            thumbView = itemView.findViewById(R.id.mImageViewImageItemImage);
            languageView = itemView.findViewById(R.id.mTvLanguage);
            viewsView = itemView.findViewById(R.id.mTextViewsVideo);
            categoryView = itemView.findViewById(R.id.mTvCategory);
            categoryView.setOnClickListener(this);
            languageView.setOnClickListener(this);
            thumbView.setOnClickListener(this);
            titleView.setOnClickListener(this);

            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void unLiked(LikeButton likeButton) {

                    // Finds the last matching index in likedIds, then removes the same index from
                    // VideoStore, which holds only while the two lists keep the same order.
                    int index = getAdapterPosition();
                    int pos = -1;
                    for (int i = 0; i < likedIds.size(); i++) {
                        if (likedIds.get(i) == videos.get(index).getId()) {
                            pos = i;
                        }
                    }
                    if (pos != -1) {
                        likedIds.remove(pos);
                        removeVideo(pos);
                        if (notifyFavorites && favoriteListener != null) {
                            favoriteListener.onPositionSelected(index);
                        }
                    }


                    // Rebinding the row sets the like button from likedIds again.
                    VideoAdapter.this.notifyItemChanged(index);

                }

                @Override
                public void liked(LikeButton likeButton) {

                    int index = getAdapterPosition();
                    // Guards against a repeated like, so the id is added, stored, reported to the
                    // server and counted only once.
                    if (!likedIds.contains(videos.get(index).getId())) {
                        likedIds.add(videos.get(index).getId());
                        addVideo(videos.get(index));
                        VideoAdapter.this.notifyItemChanged(index);
                        sendLikeUpdate(videos.get(index).getId(), 1, "likes");
                        videos.get(index).setLikes(videos.get(index).getLikes() + 1);
                    }


                }
            });


        }

        @Override
        public void onClick(View v) {

            // Label clicks open FindVAct with the id as a string query, a title, and SearchFrom
            // naming which kind of search. The labels are GONE when their list is empty, so
            // element 0 exists whenever they can be tapped.
            if (v == categoryView || v == languageView) {
                Intent intent = new Intent(activity, FindVAct.class);
                if (v == languageView) {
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
                // Title and thumbnail taps pass the view and the adapter position on to the
                // receiver.
                itemClickListener.onViewItemClick(v, getAdapterPosition());
            }

        }
    }

    /**
     * Holds the horizontal list for the category strip; setHasFixedSize tells RecyclerView that
     * the list's own size does not change with its adapter's contents.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        public RecyclerView categoryList;
        private final LinearLayoutManager layoutManager;

        public CategoryHolder(View itemView) {
            super(itemView);
            categoryList = itemView.findViewById(R.id.recyclerViewCategory);
            categoryList.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
            categoryList.setLayoutManager(layoutManager);


        }
    }


}
