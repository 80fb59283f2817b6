package video.daily.status.spinner.dailycheck.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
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

import c.d.a.a.j0;
import c.d.a.a.k0;
import c.d.a.a.l;
import c.d.a.a.t0.u;
import c.d.a.a.w0.e0;
import c.d.a.a.w0.k;
import c.d.a.a.w0.p;
import c.d.a.a.w0.r;
import c.d.a.a.x0.g0;
import c.d.a.a.y0.o;
import c.d.b.m;

import com.bumptech.glide.j;
import com.google.android.exoplayer2.ui.PlayerView;
import com.leo.simplearcloader.SimpleArcLoader;
import com.like.LikeButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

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

public class VideoAdapter extends RecyclerView.g_2 {

    private static final NavigableMap<Long, String> suffixes = new TreeMap<>();
    OnPositionSelectedListener favoriteListener;
    OnViewItemClickListener itemClickListener;
    public List<Integer> likedIds = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public Boolean notifyFavorites = false;
    public SimpleArcLoader loader;
    public ImageView controllerView;
    public PlayerView playerView;
    public k.a_2 mediaSourceFactory;
    public c.d.a.a.w0.f_2 sourceFactory;
    public k0.c_2 sourceBuilder;
    private Boolean useLocalFile = false;
    public boolean playWhenReady;
    private c.g.a.a.c_2 itemTouchListener;
    public Activity activity;
    private VideoStore videoStore;
    private j0 player;
    private c.d.a.a.v0.c_2 trackSelector;

    static {
        // Keys are powers of 1000, so floorEntry in formatCount picks the largest threshold not
        // above the count, and dividing a key by 10 is always exact.
        suffixes.put(1000L, "k");
        suffixes.put(1000000L, "M");
        suffixes.put(1000000000L, "G");
        suffixes.put(1000000000000L, "T");
        suffixes.put(1000000000000000L, "P");
        suffixes.put(1000000000000000000L, "E");
    }

    /**
     * loadLikedIds must run here because it creates videoStore, which removeVideo and addVideo
     * use.
     */
    public VideoAdapter(List<Video> videos, Activity activity, c.g.a.a.c_2 itemTouchListener, OnViewItemClickListener itemClickListener) {
        this.videos = videos;
        this.itemClickListener = itemClickListener;
        this.activity = activity;
        this.itemTouchListener = itemTouchListener;
        loadLikedIds();

        itemTouchListener.a(new c.g.a.a.c_2.k() {
            @Override
            public void b(View view, int pos) {
                Vibrator v = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(40);
            }

            @Override
            public void a(View view, int pos) {

            }

            @Override
            public void c(View view, int pos) {

            }
        });

        // These callbacks are the only place the playback fields are built and dropped.
        itemTouchListener.a(new c.g.a.a.c_2.j() {
            @Override
            public void a(View view, int pos) {

                // releasePlayer does nothing when no player exists, and any exception here is
                // swallowed. The factories are nulled, so b() below must build them again before
                // the next startPlayback.
                try {
                    releasePlayer();
                    sourceFactory = null;
                    mediaSourceFactory = null;
                    sourceBuilder = null;
                } catch (Exception e) {

                }

            }

            @Override
            public void b(View view, int pos) {
                // These views are looked up through itemTouchListener.a(), not in an item view, so
                // the ids must exist in that layout.
                playerView = itemTouchListener.a().findViewById(R.id.video_view_dialog_image);
                MyTextView titleText = itemTouchListener.a().findViewById(R.id.text_view_view_dialog_title);
                loader = itemTouchListener.a().findViewById(R.id.mLoader);
                titleText.setText(videos.get(pos).getTitle());
                // startPlayback passes playWhenReady to the new player, and releasePlayer
                // overwrites it with the player's last state. It is therefore reset here so every
                // opening starts playing.
                playWhenReady = true;
                sourceFactory = new p();
                final String playerUserAgent = g0.a(activity.getApplication(), "mediaPlayerSample");
                mediaSourceFactory = new r(activity, playerUserAgent, (e0) sourceFactory);
                sourceBuilder = new k0.c_2();
                controllerView = itemTouchListener.a().findViewById(R.id.exo_controller);
                // The loader stays visible until the first render callback registered in
                // startPlayback hides it.
                loader.setVisibility(View.VISIBLE);
                startPlayback(pos);
            }
        });

    }


    /**
     * Formats a count with a metric suffix, truncating rather than rounding to at most one
     * decimal. For example, 999 gives "999", 1000 gives "1k", 1234 gives "1.2k", 1999 gives
     * "1.9k", 15000 gives "15k" and -1234 gives "-1.2k".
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

        // For 1234 with key 1000: 1234 / 100 = 12, which stands for 1.2.
        long truncated = count / (divideBy / 10); //  the number part of the output times 10
        // A decimal is kept only below 10 units of the suffix and only when it is not zero. So 12
        // gives "1.2k", 10 gives "1k" and 150 gives "15k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);

        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;

    }

    /**
     * View type 0 gives an empty item and 1 gives a horizontal category row. Any other type gives
     * a video item whose layout depends on the orientation setting, compared case-insensitively.
     */
    @Override
    public RecyclerView.d0 b(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.d0 viewHolder;
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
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
    public int a() {
        return videos.size();
    }

    /**
     * The view type comes from each Video, so one list can mix category rows and video items.
     */
    @Override
    public int b(int position) {
        return videos.get(position).getViewType();
    }


    /**
     * Rebuilds likedIds from the stored videos in store order, skipping duplicate ids. A null
     * result leaves likedIds empty.
     */
    public void loadLikedIds() {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        videoStore = new VideoStore(activity);
        ArrayList<Video> savedWallpapers = videoStore.loadVideos();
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
     * position indexes the stored list, not the adapter list.
     */
    public void removeVideo(int position) {
        ArrayList<Video> videos = videoStore.loadVideos();
        videos.remove(videos.get(position));
        videoStore.saveVideos(videos);
    }

    public void addVideo(Video i) {
        ArrayList<Video> savedWallpapers = videoStore.loadVideos();
        savedWallpapers.add(i);
        videoStore.saveVideos(savedWallpapers);
    }


    /**
     * Only types 1 and 2 are filled. Type 0 has nothing to bind.
     */
    @Override
    public void b(@NonNull RecyclerView.d0 rHolder, int position) {


        int viewType = b(position);

        switch (viewType) {

            case 1:
                // The cast assumes the list uses a staggered grid in portrait.
                if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    StaggeredGridLayoutManager.c_2 layoutParams = (StaggeredGridLayoutManager.c_2) rHolder.a.getLayoutParams();
                    layoutParams.a(true);
                }

                CategoryHolder viewHolder = (CategoryHolder) rHolder;
                // A new adapter is built on every bind and shares the categories list. The click
                // reads categories at click time.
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

                itemTouchListener.a(holder.thumbView, position);

                holder.likeButton.setVisibility(View.VISIBLE);

                // Like state is set from likedIds on every bind so a recycled holder does not keep
                // another video's state.
                if (!likedIds.contains(videos.get(position).getId())) {
                    holder.likeButton.setLiked(false);
                } else {
                    holder.likeButton.setLiked(true);
                }


                // Image URLs are the stored prefix followed by the video's relative media path.
                String baseUrl = PrefsManager.getInstance().getString("baseUrlImage", "");
                Log.d("baseUrlImage", baseUrl);


                // The placeholder matches the orientation, and thumbnails load only for
                // "landscape" or "portrait".
                if (AppSettings.getOrientation().equalsIgnoreCase("landscape")) {
                    j b = com.bumptech.glide.b_2.a(activity).a(baseUrl + videos.get(position).getMediaTable().getUrl()).b(R.drawable.ic_ph_landscape).d();
                    b.b(0.5f);
                    b.a(com.bumptech.glide.load.o.j.b).a(holder.thumbView);
                } else if (AppSettings.getOrientation().equalsIgnoreCase("portrait")) {
                    j b = com.bumptech.glide.b_2.a(activity).a(baseUrl + videos.get(position).getMediaTable().getUrl()).b(R.drawable.ic_ph_portrait).d();
                    b.b(0.5f);
                    b.a(com.bumptech.glide.load.o.j.b).a(holder.thumbView);
                }


                holder.titleView.setText(videos.get(position).getTitle());
                holder.viewsView.setText(formatCount(videos.get(position).getViews()) + " " + activity.getString(R.string.txt_views));
                if (videos.get(position).getVideosLanguages() != null) {
                    if (videos.get(position).getVideosLanguages().size() > 0) {
                        holder.languageView.setVisibility(View.VISIBLE);
                        holder.languageView.setText(videos.get(position).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    } else holder.languageView.setVisibility(View.GONE);

                }
                if (videos.get(position).getVideosCategories() != null) {
                    if (videos.get(position).getVideosCategories().size() > 0) {
                        holder.categoryView.setVisibility(View.VISIBLE);
                        holder.categoryView.setText(videos.get(position).getVideosCategories().get(0).getCategoryTable().getTitle());
                    } else holder.categoryView.setVisibility(View.GONE);
                }

                break;
        }


    }


    /**
     * The play state is saved before release so the next startPlayback keeps it. Nulling player
     * makes a second call do nothing.
     */
    public void releasePlayer() {
        if (player != null) {
            playWhenReady = player.k();
            player.a();
            player = null;
            trackSelector = null;
        }
    }

    /**
     * Requires playerView, loader, controllerView, sourceFactory and mediaSourceFactory to be set,
     * which the dialog callback in the constructor does first.
     */
    public void startPlayback(final Integer p) {
        playerView.requestFocus();

        trackSelector = new c.d.a.a.v0.c_2(new c.d.a.a.v0.a_2.a_3(sourceFactory));
        player = l.a(activity, trackSelector);

        playerView.setPlayer(player);
        player.a(playWhenReady);


        u mediaSource;
        c.d.a.a.p0.e_2 extractorsFactory = new c.d.a.a.p0.e_2();
        // The stream URL is the stored video prefix followed by the video's relative url.
        String baseUrl = PrefsManager.getInstance().getString("baseUrlVideo", "");
        String url = videos.get(p).getUrl();
        mediaSource = new u(Uri.parse(baseUrl + url), mediaSourceFactory, extractorsFactory, null, null);

        if (useLocalFile) {

            // The FileProvider authority is the package name plus ".provider" and must match the
            // provider declared for the app.
            mediaSource = new u(
                    FileProvider.a(activity, activity.getPackageName() + ".provider",
                            new File(videos.get(p).getLocal())),
                    mediaSourceFactory, extractorsFactory,
                    null, null);
        }

        player.a(mediaSource);
        playerView.a();

        controllerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerView.a();

            }
        });


        player.b(new c.d.a.a.y0.p() {


            // The first render callback hides the loader shown when playback started.
            @Override
            public void a() {
                loader.setVisibility(View.GONE);
                Log.d("onRenderFF", "called");
            }

            @Override
            public void a(int i, int i1) {
                o.a(this, i, i1);
            }

            @Override
            public void a(int i, int i1, int i2, float v) {
            }

        });


    }


    /**
     * Neither callback changes local state. The caller raises the local like count whatever the
     * reply.
     */
    public void sendLikeUpdate(Integer video_id, Integer like_val, String type) {
        g.b_2<m> call = ApiClient.getRetrofit().a(VideoApi.class).addLikes(video_id, like_val, type);
        call.a(new g.d_2<m>() {

            @Override
            public void a(g.b_2<m> arg0, g.r<m> arg1) {
                ResponseParser.parseResponse(arg1.a()).isSuccess();
            }

            @Override
            public void a(g.b_2<m> arg0, Throwable arg1) {
            }
        });

    }

    public class EmptyViewHolder extends RecyclerView.d0 {


        public EmptyViewHolder(final View itemView) {
            super(itemView);

        }
    }


    public class VideoViewHolder extends RecyclerView.d0 implements View.OnClickListener {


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

            likeButton.setOnLikeListener(new com.like.d_2() {
                @Override
                public void a(LikeButton likeButton) {

                    // likedIds and the stored list are kept in the same order: loadLikedIds reads
                    // the store in order and the like handler appends to both. This lets the same
                    // index remove the stored video. If an id repeats, the last match wins.
                    int index = i();
                    int pos = -1;
                    for (int i = 0; i < likedIds.size(); i++) {
                        if (likedIds.get(i) == videos.get(index).getId()) {
                            pos = i;
                        }
                    }
                    if (pos != -1) {
                        likedIds.remove(pos);
                        removeVideo(pos);
                        // The favorites listener is told only when notifyFavorites is set and a
                        // match was removed.
                        if (notifyFavorites && favoriteListener != null) {
                            favoriteListener.onPositionSelected(index);
                        }
                    }


                    // This runs even when the id was not in likedIds.
                    VideoAdapter.this.c(index);

                }

                @Override
                public void b(LikeButton likeButton) {

                    int index = f();
                    // The guard keeps likedIds and the stored list free of duplicates and sends
                    // the like only once.
                    if (!likedIds.contains(videos.get(index).getId())) {
                        likedIds.add(videos.get(index).getId());
                        addVideo(videos.get(index));
                        VideoAdapter.this.c(index);
                        sendLikeUpdate(videos.get(index).getId(), 1, "likes");
                        videos.get(index).setLikes(videos.get(index).getLikes() + 1);
                    }


                }
            });


        }

        @Override
        public void onClick(View v) {

            // Category and language taps open a search keyed by the first entry's id. Every other
            // tap goes to itemClickListener with the holder's position.
            if (v == categoryView || v == languageView) {
                Intent intent = new Intent(activity, FindVAct.class);
                if (v == languageView) {
                    intent.putExtra("query", "" + videos.get(i()).getVideosLanguages().get(0).getLanguageTable().getId());
                    intent.putExtra("title", videos.get(i()).getVideosLanguages().get(0).getLanguageTable().getLanguage());
                    intent.putExtra("SearchFrom", "Language");
                } else {
                    intent.putExtra("query", "" + videos.get(i()).getVideosCategories().get(0).getCategoryId());
                    intent.putExtra("SearchFrom", "Category");
                    intent.putExtra("title", videos.get(i()).getVideosCategories().get(0).getCategoryTable().getTitle());
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);

            } else {
                itemClickListener.onViewItemClick(v, i());
            }

        }
    }

    /**
     * Holds a horizontal list of categories whose adapter is set on each bind.
     */
    public class CategoryHolder extends RecyclerView.d0 {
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
