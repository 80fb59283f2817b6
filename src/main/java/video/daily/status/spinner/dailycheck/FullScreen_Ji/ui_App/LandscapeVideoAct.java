/*
 * Shows one video full screen in a VideoDetailFragment, lists related videos below it in pages,
 * and hands the caller's list position back when the screen closes. onCreate reads the video and
 * source extras, then setupViews wires the scroll listener, installs the fragment and starts
 * loadRelatedVideos. Scrolling to the end of the list calls loadNextPage. Both loaders share page,
 * hasMore, videos, videoId, languages and categories, and tapping a related video resets these to
 * that video and reloads. onBackPressed builds the result intent and adds the fragment's current
 * video when a "FROM" source was given.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.peekandpop.shalskar.peekandpop.PeekAndPop;

import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.PrefsHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.VideosCategory;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Recent_Vid.VideosLanguage;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Video;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments.VideoDetailFragment;
import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.adapter.VideoAdapter;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class LandscapeVideoAct extends BaseAct {

    VideoDetailFragment detailFragment = null;
    private List<Video> videos = new ArrayList<>();
    LinearLayout relatedLayout;
    ScrollView scrollView;
    private boolean relatedLoaded;
    private LinearLayoutManager layoutManager;
    private PeekAndPop popupView;
    /**
     * Each stays an empty string unless the matching intent extra is present; setupViews and
     * onBackPressed branch on isEmpty, which is why they start as "" rather than null.
     */
    String downloadSource="",favSource="",fromSource="";
    private Video video;
    private int position;
    VideoAdapter videoAdapter;
    private List<VideosCategory> categories;
    private List<VideosLanguage> languages;
    private int videoId;
    /**
     * Next page number to request: the first load asks for page 1, and each response with items
     * adds one, so the first scroll load asks for page 2.
     */
    private Integer page = 1;
    private RecyclerView recyclerView;
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Paging gate: the scroll listener clears it before each request, and loadNextPage decides
     * whether to set it again.
     */
    private boolean hasMore = true;

    private void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerViewStatusLoadMore);
        relatedLayout = (LinearLayout) findViewById(R.id.lin_related_videos);
        scrollView = (ScrollView) findViewById(R.id.mainScrollView);
        // The recycler is the view group whose touch events are held back while a peek popup is
        // open; the built popup is passed to every VideoAdapter created below.
        PeekAndPop.Builder builder = new PeekAndPop.Builder(this);
        builder.parentViewGroupToDisallowTouchEvents(this.recyclerView);
        builder.peekLayout(R.layout.app_pop_view);

        popupView = builder.build();
        // This one instance is given to the RecyclerView in loadRelatedVideos and is also read by
        // the scroll listener, so the counts it reports match the list shown.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. For example, with 5 rows visible starting at
                // position 5 of 10 items, 5 + 5 >= 10, so the next page is requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (hasMore && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
                        // Cleared before the call so that scroll events arriving while the request
                        // runs do not start duplicate loads of the same page.
                        hasMore = false;
                        loadNextPage();
                    }
                }
            }
        });

        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO", video);
        if (!downloadSource.isEmpty()) {
            bundle.putString("FromDownload", downloadSource);
           }
        // From favourites, the bundle gets "FromFav", and the fragment is installed here without
        // the "FROM" extra even if one was passed. "FromDownload" is still included when set.
        if (!favSource.isEmpty()){
            bundle.putString("FromFav", favSource);
            detailFragment = new VideoDetailFragment();
            detailFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mFrameLayout, detailFragment);
            fragmentTransaction.commit();
            loadRelatedVideos();
            return;
        }

        if (!fromSource.isEmpty()) {
            bundle.putString("FROM", fromSource);
        }
        // Default path: the fragment receives the video, plus "FromDownload" and "FROM" when those
        // sources are set.
        detailFragment = new VideoDetailFragment();
        detailFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.mFrameLayout, detailFragment);
        fragmentTransaction.commit();
        loadRelatedVideos();
    }

    /**
     * Loads the first page of related videos, 10 per request, using only the first language and
     * the first category. If there is no language or no category, or the response is empty,
     * unsuccessful or failed, the related section is hidden.
     */
    private void loadRelatedVideos() {
        if (languages.size() > 0 && categories.size() > 0) {
            VideoApi service = ApiClient.getRetrofit().create(VideoApi.class);
            retrofit2.Call<JsonObject> call = service.getRelatedVideoById(page, 10,
                    "" + languages.get(0).getLanguageId(), videoId, "" + categories.get(0).getCategoryId(), 0);
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                    if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                        List<Video> videos1 = ResponseParser.parseVideos(response.body().getAsJsonObject());
                        if (videos1.size() != 0) {
                            // The old items are dropped, so a reload after a related-video tap
                            // replaces the list rather than extending it.
                            videos.clear();
                            for (int i = 0; i < videos1.size(); i++) {
                                videos.add(videos1.get(i));
                            }
                            // A new adapter is built on each successful first-page load. Its click
                            // handler reads from videos, which loadNextPage also appends to.
                            videoAdapter = new VideoAdapter(videos, LandscapeVideoAct.this, popupView, new OnViewItemClickListener() {
                                @Override
                                public void onViewItemClick(View view, int position) {
                                    Video video = videos.get(position);
                                    // With fromSource cleared, a later back press returns only the
                                    // position, without the "BACK_FRAGMENT" marker and the current
                                    // video.
                                    fromSource="";
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("VIDEO", video);
                                    detailFragment = new VideoDetailFragment();
                                    detailFragment.setArguments(bundle);
                                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.mFrameLayout, detailFragment);
                                    fragmentTransaction.commit();
                                    // The tapped video becomes the context for related queries:
                                    // its categories, languages and id replace the current ones,
                                    // and paging restarts at page 1 with hasMore set.
                                    categories = video.getVideosCategories();
                                    languages = video.getVideosLanguages();
                                    videoId = video.getId();
                                    page = 1;
                                    hasMore = true;
                                    loadRelatedVideos();
                                    // Returns the outer scroll view to the top so the newly
                                    // installed detail fragment is in view.
                                    scrollView.smoothScrollTo(0, 0);
                                }
                            });

                            recyclerView.setLayoutManager(layoutManager);
                            recyclerView.setHasFixedSize(true);
                            recyclerView.setAdapter(videoAdapter);
                            // After the first page this makes page 2, which is the next value
                            // loadNextPage will request.
                            page++;
                            relatedLoaded = true;
                            recyclerView.setNestedScrollingEnabled(false);
                            relatedLayout.setVisibility(View.VISIBLE);
                        } else {
                            relatedLayout.setVisibility(View.GONE);
                        }
                    } else {
                        relatedLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                    relatedLayout.setVisibility(View.GONE);
                }
            });
        } else {
            relatedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Appends the next page to videos, using the same language, category and videoId as the first
     * load. An empty page sets hasMore to false, which stops any further paging; a page with items
     * or a failed request sets it back to true, so the next scroll to the end loads again.
     */
    private void loadNextPage() {
        VideoApi service = ApiClient.getRetrofit().create(VideoApi.class);
        // Uses whatever state the last loadRelatedVideos call or related-video tap left behind.
        // Because of get(0), languages and categories must be non-empty; the list only appears
        // after loadRelatedVideos has checked that.
        retrofit2.Call<JsonObject> call = service.getRelatedVideoById(page, 10, "" + languages.get(0).getLanguageId(), videoId, "" + categories.get(0).getCategoryId(), 0);
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
                if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                    List<Video> loadedVideos = ResponseParser.parseVideos(response.body().getAsJsonObject());
                    if (loadedVideos.size() != 0) {
                        for (int i = 0; i < loadedVideos.size(); i++) {
                            videos.add(loadedVideos.get(i));
                        }
                        // Only the appended range is announced. For example, with 10 rows held and
                        // 10 added, size is 20, so insertion starts at 20 - 10 = 10 and covers 10
                        // items.
                        videoAdapter.notifyItemRangeInserted(videos.size() - loadedVideos.size(), loadedVideos.size());
                        page++;
                        relatedLoaded = true;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                hasMore = true;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The coin timer is read from a static field on VideoDetailFragment and cancelled here,
        // before the activity finishes, so it stops counting.
        CountDownTimer mCoinTimer = VideoDetailFragment.coinTimer;
        if (mCoinTimer!=null) {
            mCoinTimer.cancel();
        }
        // Without a "FROM" source the caller gets back only the position it passed in; the screen
        // ends through finish rather than super.onBackPressed.
        if (fromSource.isEmpty()){
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
            return;
        }
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
        Intent intent = new Intent();
        // With a source, the result also carries a "BACK_FRAGMENT" marker and, under the key
        // "MODEl", the video the fragment reports as current.
        intent.putExtra("BACK_FRAGMENT", "BACK_FRAGMENT");
        intent.putExtra("MODEl", VideoDetailFragment.getCurrentVideo());
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.fun_app_b_enter, R.anim.fun_app_b_exit_fun_app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.act_land_video);
        // The "VIDEO" extra is required: its id, categories and languages are read right away, and
        // setupViews passes it on to the fragment.
        video = (Video) getIntent().getSerializableExtra("VIDEO");
        position = getIntent().getIntExtra("position", 0);
        if (getIntent().hasExtra("FROM"))
            fromSource = getIntent().getStringExtra("FROM");

        videoId = video.getId();
        categories = video.getVideosCategories();
        languages = video.getVideosLanguages();
        Bundle extras = getIntent().getExtras();
        // extras is non-null here because the "VIDEO" extra was just read from the same intent.
        if (extras.containsKey("FromDownload")) {
            downloadSource = extras.getString("FromDownload");
        }
        if (extras.containsKey("FromFav")) {
            favSource = extras.getString("FromFav");
            Video favVideo = (Video) extras.getSerializable("Video");
        }
        new PrefsHelper(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id._mToolbar);
        toolbar.setTitle("");
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home item takes the same path as the back button, so the same result
        // intent is set.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
