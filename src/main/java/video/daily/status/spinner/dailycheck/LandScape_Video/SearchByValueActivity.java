/*
 * Shows a paged list of videos for a category, a language or a typed search, with sorting, a
 * slide-down sort panel and live search suggestions. onCreate reads the launch extras, builds the
 * views through initViews and starts the first load. loadVideos then fetches 24 items per page
 * from VideoApi and appends them to videoList, which the adapter shows and which is handed to
 * VideoStore after each page. Reaching the bottom asks for the next page behind a loading
 * placeholder. Changing the sort order, submitting a query or tapping a suggestion clears the list
 * and starts a new one. listGeneration ties each reply to the list it was requested for, so late
 * replies for a replaced list are dropped.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.LandScape_Video.api.CategoryRepository;
import video.daily.status.spinner.dailycheck.LandScape_Video.e.VideoRepository;
import video.daily.status.spinner.dailycheck.LandScape_Video.j.SuggestionAdapter;
import video.daily.status.spinner.dailycheck.LandScape_Video.j.VideoListAdapter;
import video.daily.status.spinner.dailycheck.LandScape_Video.model.VideoItem;
import video.daily.status.spinner.dailycheck.LandScape_Video.l.VideoStore;
import video.daily.status.spinner.dailycheck.LandScape_Video.m.VideoApi;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.ListScrollHelper;
import video.daily.status.spinner.dailycheck.LandScape_Video.util_new.SharedData;

public class SearchByValueActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private VideoListAdapter videoAdapter;
    /**
     * Backing list for videoAdapter. It holds fetched videos, the filler items inserted between
     * them, and the loading placeholder while a next page loads. It is cleared before every new
     * list.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private ImageView imgToTheTop;
    /**
     * Single placeholder appended at the list end while a next page loads. The contains checks
     * keep at most one copy in the list, and removeLoadingItem takes it out when the page answers.
     */
    private VideoItem videoItem = new VideoItem(5);

    /**
     * Sort field sent to the API: "created_at" for the newest-to-oldest choice, "downloads" for
     * most popular. The order stays "desc".
     */
    private String orderBy = "created_at";
    private String order = "desc";

    private View viewMostPopular;
    private View viewNewToOld;
    private AppCompatRadioButton rbNewToOld;
    private AppCompatRadioButton rbMostPopular;

    private MaterialSearchView searchView;
    private TextView txtTitle;
    private Toolbar appbarSearch;
    private AppBarLayout appBar;
    /**
     * Sum of vertical scroll deltas since the activity started; any value above zero lifts the app
     * bar to elevation 16.
     */
    private int scrollOffset = 0;

    /**
     * Kind of listing passed to the API and the adapter. It is -1 when no extra is given, and it
     * is replaced by 10 after a typed submit or by 17 after a suggestion tap. It also decides
     * whether the search or the filter menu item is shown.
     */
    private int identifier = -1;
    private String searchValue;
    private String searchedImageTitle;
    private AVLoadingIndicatorView avLoadData;
    private TextView txtError;
    /**
     * True while a next-page request is in flight. It stops the bottom-of-list listener from
     * firing a second request until onSuccess or onError clears it.
     */
    private boolean loading = false;
    /** Counts the loads that start a new list (shown with the progress indicator). */
    private int listGeneration = 0;
    /**
     * Number of the last page requested. It is reset to 0 for a new list so that loadVideos asks
     * for page 1, and it is stepped back on error so the same page is retried.
     */
    private int page = 0;
    private View viewSearchDisable;
    private RecyclerView suggestionList;
    private ArrayList<VideoItem> suggestionItemList = new ArrayList<>();
    private SuggestionAdapter suggestionAdapter;
    private boolean filterOpen = false;
    /**
     * Negative measured height of the filter panel, captured after the first layout. It is used as
     * translationY to slide the panel up by its full height.
     */
    private int filterHiddenOffset;
    private ConstraintLayout clFillter;
    /**
     * The latest suggestion lookup, kept so that a newer keystroke can cancel it.
     */
    private AsyncTask suggestionTask;
    protected VideoRepository videoRepository;
    /**
     * Page count from the last successful reply; paging stops once page reaches it.
     */
    private int totalPages = 1;
    /**
     * Layout mode from the launch extras, compared with SharedData.portraitMode to pick a
     * two-column grid. It is 0 when the extra is absent.
     */
    private int videoIdentifier = 0;

    public SearchByValueActivity() {
        new VideoItem(16);
    }

    /**
     * Back closes an open sort panel first and only leaves the activity when the panel is closed.
     * The toolbar home button routes here too.
     */
    @Override
    public void onBackPressed() {
        if (filterOpen) {
            hideFilter();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here. The extras must be read before initViews, because videoIdentifier picks
     * the layout manager and identifier goes into the adapter. initViews must run before any
     * listener below touches the views. The repository either syncs both saved modes through
     * VideoApi or writes default values when nothing is stored yet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_value);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            identifier = extras.getInt("extra_identifyer", -1);
            searchValue = extras.getString("extra_search_value");
            searchedImageTitle = extras.getString("extra_searched_image_title", null);
            videoIdentifier = extras.getInt("extra_video_indentifyer");
        }

        videoRepository = new VideoRepository(this);
        if (videoRepository.hasSavedValues()) {
            new VideoApi().sync(videoRepository, SharedData.portraitMode, videoRepository.getSavedValue(SharedData.portraitMode));
            new VideoApi().sync(videoRepository, SharedData.landscapeMode, videoRepository.getSavedValue(SharedData.landscapeMode));
        }else {
            videoRepository.initDefaultValues();
        }

        initViews();

        if (searchedImageTitle != null && searchedImageTitle.length() > 0) {
            txtTitle.setText(searchedImageTitle);
        }

        ViewTreeObserver vto = clFillter.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed at once so the height is read on the first layout
                    // only; later layouts would otherwise keep rewriting the offset.
                    clFillter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    filterHiddenOffset = clFillter.getMeasuredHeight() * -1;
                }
            });
        }

        viewNewToOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when this choice is already selected, so tapping the active choice does
                // not reload. Resetting page to 0 makes loadVideos request page 1, and passing
                // true starts a new generation so that replies for the old order are dropped.
                if(!rbNewToOld.isChecked()) {
                    orderBy = "created_at";
                    videoList.clear();
                    page = 0;
                    videoAdapter.refresh();
                    loadVideos(true);
                    rbNewToOld.setChecked(true);
                    rbMostPopular.setChecked(false);
                    hideFilter();
                }
            }
        });

        viewMostPopular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as the newest-to-oldest choice, but sorting by downloads.
                if(!rbMostPopular.isChecked()) {
                    orderBy = "downloads";
                    videoList.clear();
                    page = 0;
                    videoAdapter.refresh();
                    loadVideos(true);
                    rbNewToOld.setChecked(false);
                    rbMostPopular.setChecked(true);
                    hideFilter();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs on a scroll state change when there is no room left downward. A page is
                // requested only if none is in flight and the last reply reported more pages. For
                // example, with 50 results totalPages is 3, so once page 3 has been requested no
                // more requests are made. The placeholder is added and scrolled into view first,
                // and loadVideos(false) keeps the current generation so the reply joins this list.
                if (!recyclerView.canScrollVertically(1)) {

                    if (!loading) {
                        if (totalPages > page) {
                            loading = true;
                            if (!videoList.contains(videoItem)) {
                                videoList.add(videoItem);
                                int position = videoList.indexOf(videoItem);
                                videoAdapter.insertAt(position);
                                videoAdapter.updateRange(position, videoList.size());
                            }
                            recyclerView.smoothScrollToPosition(videoAdapter.getItemCount() - 1);
                            loadVideos(false);
                        }
                    }
                }
            }
        });

        viewSearchDisable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchView != null && searchView.isSearchOpen()) {
                    searchView.closeSearch();
                } else if (filterOpen) {
                    hideFilter();
                }
                viewSearchDisable.setVisibility(View.GONE);
            }
        });

        // Both branches start the first load; only listings that are neither a category nor a
        // language wire up the search box.
        if (identifier == CategoryRepository.CATEGORY || identifier == CategoryRepository.LANGUAGE) {
            loadVideos(true);
        } else {
            loadVideos(true);
            searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    // Each keystroke refreshes the suggestions; any exception is printed and
                    // ignored so typing carries on.
                    try {
                        search(query);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String newText) {
                    // A submitted query starts a new list. The text becomes searchValue and the
                    // title, identifier switches to 10, and paging restarts from page 1.
                    videoList.clear();
                    videoAdapter.refresh();
                    searchValue = newText;
                    searchedImageTitle = null;
                    identifier = 10;
                    txtTitle.setText(searchValue);
                    page = 0;
                    loadVideos(true);
                    return false;
                }
            });

            searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
                @Override
                public void onSearchViewShown() {
                    // While the search box is open, the toolbar is hidden and a white cover with
                    // the suggestion list sits over the video list; closing the search reverses
                    // this.
                    appbarSearch.setVisibility(View.INVISIBLE);
                    viewSearchDisable.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    viewSearchDisable.setVisibility(View.VISIBLE);
                    suggestionList.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSearchViewClosed() {
                    appbarSearch.setVisibility(View.VISIBLE);
                    viewSearchDisable.setVisibility(View.GONE);
                    suggestionList.setVisibility(View.GONE);
                }
            });
        }


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The cast also works for the grid, because GridLayoutManager extends
                // LinearLayoutManager. The top button appears from item 20 on. A value of -1 means
                // nothing is visible, and the button is then left as it is.
                int firstVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstVisibleItem != -1 && firstVisibleItem >= 20) {
                    imgToTheTop.setVisibility(View.VISIBLE);
                } else if (firstVisibleItem != -1) {
                    imgToTheTop.setVisibility(View.GONE);
                }
                // The running sum of dy tracks how far the list sits from where it started, and
                // updateToolbarElevation raises the bar whenever that sum is above zero.
                scrollOffset += dy;
                updateToolbarElevation();
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        // One scroller is reused for every tap; it targets position 0 to scroll smoothly back to
        // the top.
        final RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(this) {};

        imgToTheTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smoothScroller.setTargetPosition(0);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_list_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        searchView.setMenuItem(item);

        MenuItem filter = menu.findItem(R.id.menu_filter);

        // Category and language listings offer the sort filter instead of search; every other
        // listing offers search only.
        if (identifier == CategoryRepository.CATEGORY || identifier == CategoryRepository.LANGUAGE) {
            item.setVisible(false);
            filter.setVisible(true);
        } else {
            item.setVisible(true);
            filter.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // The filter item toggles the panel; the call still falls through to the superclass.
        if (item.getItemId() == R.id.menu_filter) {
            if (filterOpen) {
                hideFilter();
            } else {
                showFilter();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the elevation on return, using the kept scrollOffset.
        if (mRecyclerView != null) {
            updateToolbarElevation();
        }
    }

    /**
     * Slides the panel up by its own height over 200 ms and fades the dim cover out over 100 ms.
     * The cover is hidden after the same 100 ms delay so the fade can finish first. The panel
     * keeps its visibility; only its translation moves it away.
     */
    private void hideFilter() {
        filterOpen = false;
        ObjectAnimator anim = ObjectAnimator.ofFloat(clFillter, "translationY", 0, filterHiddenOffset);
        anim.setDuration(200);
        anim.start();
        AlphaAnimation fade = new AlphaAnimation(1, 0);
        fade.setInterpolator(new AccelerateInterpolator());
        fade.setDuration(100);
        viewSearchDisable.setAnimation(fade);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewSearchDisable.setVisibility(View.GONE);
            }
        }, 100);

    }

    /**
     * Finds and configures the views, the adapter and the suggestion list. In portrait mode the
     * list is a two-column grid whose span lookup asks the adapter for each position's view type;
     * otherwise it is a single-column list. The adapter receives the screen width in pixels from
     * the display metrics.
     */
    private void initViews() {
        appBar = (AppBarLayout) findViewById(R.id.appBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBar.setElevation(0);
        }
        clFillter = (ConstraintLayout) findViewById(R.id.clFillter);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        imgToTheTop = (ImageView) findViewById(R.id.imgTotheTop);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerSearchedVideo);

        if (videoIdentifier == SharedData.portraitMode) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // view types 16, 5 and 1 take the full row, all others one column
                    switch (videoAdapter.getViewType(position)) {
                        case 4:
                            return 1;
                        case 16:
                            return 2;
                        case 5:
                            return 2;
                        case 1:
                            return 2;
                    }
                    return 1;
                }
            });
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        videoAdapter = new VideoListAdapter(videoIdentifier, displayMetrics.widthPixels, SearchByValueActivity.this, videoList, identifier,
                new VideoListAdapter.VideoClickListener() {

                    @Override
                    public void onItemClick(int position, boolean favoriteClicked) {
                        // Opens Video_Player with the video, title and image of the videoList
                        // entry at the tapped position. Long presses do nothing.
                        Intent intent = new Intent(SearchByValueActivity.this, Video_Player.class);
                        intent.putExtra("Video", videoList.get(position).getVideo());
                        intent.putExtra("Title", videoList.get(position).getTitle());
                        intent.putExtra("Image", videoList.get(position).getImage());
                        startActivity(intent);

                    }

                    @Override
                    public void onItemLongClick() {

                    }
                });

        mRecyclerView.setAdapter(videoAdapter);

        viewMostPopular = findViewById(R.id.viewMostPopular);
        viewNewToOld = findViewById(R.id.viewNewToOld);
        rbNewToOld = (AppCompatRadioButton) findViewById(R.id.rbNewToOld);
        rbMostPopular = (AppCompatRadioButton) findViewById(R.id.rbMostPopular);

        appbarSearch = findViewById(R.id.toolbar);
        appbarSearch.bringToFront();
        setSupportActionBar(appbarSearch);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        avLoadData = (AVLoadingIndicatorView) findViewById(R.id.avLoadData);
        avLoadData.setVisibility(View.GONE);
        txtError = (TextView) findViewById(R.id.txtError);
        viewSearchDisable = findViewById(R.id.viewSearchDisable);
        viewSearchDisable.setVisibility(View.GONE);


        suggestionList = (RecyclerView) findViewById(R.id.recyclerSuggestion);
        suggestionList.setLayoutManager(new LinearLayoutManager(this));
        suggestionList.setItemAnimator(new DefaultItemAnimator());
        suggestionAdapter = new SuggestionAdapter(SearchByValueActivity.this, suggestionItemList,
                new SuggestionAdapter.SuggestionClickListener() {

                    @Override
                    public void onSuggestionClick(VideoItem selectedItem) {
                        // A suggestion starts a new list the same way a submitted query does,
                        // using the suggestion's title as the search value and setting identifier
                        // to 17.
                        videoList.clear();
                        videoAdapter.refresh();

                        searchView.closeSearch();
                        searchValue = selectedItem.getTitle();
                        searchedImageTitle = null;
                        txtTitle.setText(searchValue);
                        identifier = 17;
                        page = 0;
                        loadVideos(true);
                    }
                });

        suggestionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // ListScrollHelper is given the suggestion list on every scroll state change.
                ListScrollHelper.updateScroll(suggestionList,SearchByValueActivity.this);
            }
        });
        suggestionList.setAdapter(suggestionAdapter);
    }

    /**
     * Takes the placeholder out and tells the adapter about the removal and the shifted range.
     * Nothing happens when the placeholder is absent, as on the first page of a new list.
     */
    private void removeLoadingItem() {
        if (videoList.contains(videoItem)) {
            int index = videoList.indexOf(videoItem);
            videoList.remove(videoItem);
            videoAdapter.removeAt(index);
            videoAdapter.updateRange(index, videoList.size());
        }
    }

    /**
     * Elevation is 16 while the list is scrolled away from its start and 0 at the start. It is
     * skipped below Lollipop, where setElevation is not available.
     */
    private void updateToolbarElevation() {
        if (scrollOffset > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBar.setElevation(16);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appBar.setElevation(0);
            }
        }
    }

    /**
     * Makes the panel visible and slides it from its hidden offset to its resting place over 200
     * ms. A semi-transparent black cover then fades in behind it over 100 ms, and tapping the
     * cover closes the panel.
     */
    private void showFilter() {
        filterOpen = true;
        clFillter.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(clFillter, "translationY", filterHiddenOffset, 0);
        anim.setDuration(200);
        anim.start();

        AlphaAnimation fade = new AlphaAnimation(0, 1);
        fade.setInterpolator(new DecelerateInterpolator());
        fade.setDuration(100);
        viewSearchDisable.setBackgroundColor(Color.parseColor("#88000000"));

        viewSearchDisable.setVisibility(View.VISIBLE);
        viewSearchDisable.setAnimation(fade);
    }

    /**
     * An empty query clears the suggestions. Otherwise the adapter first filters what it already
     * holds by the query, and then a background lookup in the repository replaces the list. Any
     * earlier lookup that is still pending or running is cancelled, so only the newest query's
     * result reaches the list; a cancelled AsyncTask does not call onPostExecute.
     */
    private void search(final String query) {
        if (TextUtils.isEmpty(query)) {
            suggestionItemList.clear();
            suggestionAdapter.refresh();
        } else {
            suggestionAdapter.filter(query);
            if (suggestionTask != null && (suggestionTask.getStatus() == AsyncTask.Status.RUNNING || suggestionTask.getStatus() == AsyncTask.Status.PENDING)) {
                suggestionTask.cancel(true);
            }

            suggestionTask = new AsyncTask<Void, Void, ArrayList<VideoItem>>() {

                @Override
                protected ArrayList<VideoItem> doInBackground(Void... params) {
                    ArrayList<VideoItem> videoItems = null;
                    try {
                        // A failed lookup returns null, which onPostExecute ignores, leaving the
                        // filtered suggestions in place.
                        videoItems = videoRepository.searchVideos(query, videoIdentifier);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return videoItems;

                }

                @Override
                protected void onPostExecute(ArrayList<VideoItem> videoItems) {
                    super.onPostExecute(videoItems);
                    if (videoItems != null) {
                        suggestionItemList.clear();
                        suggestionItemList.addAll(videoItems);
                        suggestionAdapter.refresh();
                    }
                }
            }.execute();

        }
    }

    /**
     * Passing true for showProgress marks the start of a new list: the loading indicator appears,
     * the generation counter moves on, and loading is cleared. Passing false is used for next
     * pages, which keep the generation. Each call requests the next page, 24 items per page,
     * through VideoApi.
     */
    private void loadVideos(boolean showProgress) {

        if (showProgress) {
            avLoadData.setVisibility(View.VISIBLE);
            listGeneration++;
            loading = false;
        }
        // Replies to requests made for an earlier list (another order, search or suggestion) are
        // dropped, so they neither join the new list nor move its page, and a page load left
        // behind no longer holds back the new list's paging.
        final int generation = listGeneration;

        txtError.setVisibility(View.GONE);
        // Incremented before the request, so a fresh list with page 0 asks for page 1.
        page += 1;

        VideoApi.getInstance().loadVideos(videoIdentifier, identifier, orderBy, order, searchValue, page, 24, new VideoApi.VideoCallback<VideoItem>() {
            @Override
            public void onError(String error) {
                // On failure the placeholder and the indicator go away, the message is shown, and
                // page is stepped back so the next bottom-of-list scroll asks for the same page
                // again.
                if (generation != listGeneration) return;
                removeLoadingItem();
                avLoadData.setVisibility(View.GONE);
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(error);
                loading = false;
                page -= 1;
            }

            @Override
            public void onSuccess(ArrayList<VideoItem> resultList, int totalImages) {
                if (generation != listGeneration) return;

                removeLoadingItem();
                // The page count is the total rounded up to whole pages of 24. For example, 50
                // results give 50/24 ≈ 2.08, which rounds up to 3 pages.
                totalPages = (int) Math.ceil(
                        (Float.parseFloat(String.valueOf(totalImages)) / Float.parseFloat(String.valueOf(24)))
                );

                avLoadData.setVisibility(View.GONE);

                // insert an item of view type 4 before every fifth entry
                for (int i = 0; i < resultList.size(); i++) {
                    // The loop reads the growing size on each pass, so inserted items are counted
                    // too. For 24 results, fillers land at positions 5, 10, 15, 20 and 25, giving
                    // 29 entries: five videos before the first filler and four between later ones.
                    // Counting restarts for each page.
                    if (i % 5 == 0) {
                        if (i != 0) {
                            VideoItem item = new VideoItem();
                            item.setViewType(4);
                            resultList.add(i, item);
                        }
                    }
                }

                // The whole list, fillers included, is handed to VideoStore after each page. The
                // adapter then redraws and paging is unlocked.
                videoList.addAll(resultList);
                VideoStore.getInstance().setVideos(videoList);
                videoAdapter.refresh();
                loading = false;
            }
        });

    }
}
