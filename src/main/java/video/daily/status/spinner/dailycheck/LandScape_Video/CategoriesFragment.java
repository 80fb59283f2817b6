/*
 * Shows a two-column grid of list items for one category id and keeps it filled from
 * CategoryRepository. onCreateView reads the id, initViews builds the views and adapter over the
 * shared items list, and then loadData runs. On success, loadData refills that list in place, adds
 * a full-width entry at index 6 when there are more than six items, and notifies the adapter. On
 * failure with nothing shown, it reveals the error views. Pull-to-refresh and the retry button
 * call loadData again, and vertical scroll deltas add up in scrollOffset, which is passed to the
 * host activity.
 */
package video.daily.status.spinner.dailycheck.LandScape_Video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import video.daily.status.spinner.dailycheck.LandScape_Video.adapter.CategoryAdapter;
import video.daily.status.spinner.dailycheck.LandScape_Video.api.CategoryRepository;
import video.daily.status.spinner.dailycheck.LandScape_Video.model.ListItem;
import video.daily.status.spinner.dailycheck.AppController;
import video.daily.status.spinner.dailycheck.R;

public class CategoriesFragment extends Fragment {

    private View rootView;
    /**
     * The adapter and the span lookup both read this list, and loadData refills this same object
     * instead of assigning a new one.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    private CategoryAdapter adapter;
    private AVLoadingIndicatorView loadingIndicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private TextView errorText;
    private CardView retryButton;
    private ImageView errorImage;

    private int categoryId = 0;
    /**
     * Running sum of vertical scroll deltas since the view was created or last refreshed; only its
     * sign matters to updateHostScroll.
     */
    private int scrollOffset = 0;

    public static CategoriesFragment newInstance(int folderIndex) {
        CategoriesFragment fragment = new CategoriesFragment();
        // Kept in the arguments, which a fragment the system recreates gets back.
        Bundle args = new Bundle();
        args.putInt("categoryId", folderIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the fragment to be built through newInstance, because getArguments() returns
        // null when no arguments were set.
        categoryId = getArguments().getInt("categoryId");
        rootView = inflater.inflate(R.layout.fragment_categories, container, false);

        // Must come before the listeners and loadData, which dereference the view fields this
        // sets.
        initViews();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts the offset count, and the host is not told until the next
                // scroll event.
                scrollOffset = 0;
                // Passes false because the swipe layout already shows its own spinner, so the
                // central indicator stays hidden.
                loadData(false);
            }
        });

        loadData(true);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // For example, scrolling down 120 and then up 120 returns the sum to 0, so the
                // host gets resetHostScroll again.
                scrollOffset += dy;
                updateHostScroll();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return rootView;
    }

    private void loadData(boolean visibleLoader) {

        if (visibleLoader)
            loadingIndicator.setVisibility(View.VISIBLE);

        // Clears any earlier error before each attempt; onError shows these views again only when
        // the list is empty.
        errorText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        CategoryRepository.getInstance().loadCategories(categoryId, new CategoryRepository.CategoryCallback() {

            @Override
            public void onLoaded(final ArrayList<ListItem> newItems) {

                // View.post runs the update on the UI thread, where the list and adapter may be
                // changed.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingIndicator.setVisibility(View.GONE);
                        items.clear();
                        items.addAll(newItems);

                        // full-width row placed after the first six items
                        if (items.size() > 6) {
                            ListItem itemAd = new ListItem();
                            itemAd.setType(CategoryAdapter.TYPE_HEADER);
                            // With 10 loaded items, this entry lands at index 6 and the list grows
                            // to 11: three full rows of two, the full-width row, then the last
                            // four items.
                            items.add(6, itemAd);
                        }

                        // Needed after the in-place refill so the grid rebinds; the span lookup
                        // reads the new positions from the same list.
                        adapter.notifyDataSetChanged();

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }

            @Override
            public void onError(String msg) {

                // A failed refresh after a successful load keeps the old items on screen, and only
                // the now-hidden error text changes.
                if (items.size() <= 0) {
                    errorText.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    errorImage.setVisibility(View.VISIBLE);
                }

                // Shows the repository message when a network is available, and a fixed offline
                // message otherwise.
                if (AppController.isNetworkAvailable())
                    errorText.setText(msg);
                else
                    errorText.setText("No internet");

                loadingIndicator.setVisibility(View.GONE);

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    private void initViews() {

        recyclerView = rootView.findViewById(R.id.recyclerCategories);
        adapter = new CategoryAdapter(categoryId, getActivity(), items);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        swipeRefreshLayout = rootView.findViewById(R.id.swipeToRefresh);

        // header rows span both grid columns
        ((GridLayoutManager) recyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Indexes items by adapter position, so it depends on the adapter showing this
                // list in the same order.
                return items.get(position).getType() == CategoryAdapter.TYPE_HEADER ? 2 : 1;
            }
        });

        loadingIndicator = rootView.findViewById(R.id.avLoadData);
        loadingIndicator.setVisibility(View.GONE);

        errorText = rootView.findViewById(R.id.txtError);
        errorText.setVisibility(View.GONE);

        retryButton = rootView.findViewById(R.id.btnRetry);
        retryButton.setVisibility(View.GONE);

        errorImage = rootView.findViewById(R.id.imgError);
        errorImage.setVisibility(View.GONE);

    }

    /**
     * An offset above 0 calls host.updateHostScroll; 0 or below calls host.resetHostScroll. If the
     * activity is not a HostActivity, the cast throws and is caught, so nothing happens.
     */
    private void updateHostScroll() {

        try {
            // requireActivity throws when the fragment is detached; that exception is also caught
            // below.
            HostActivity host = (HostActivity) requireActivity();
            if (scrollOffset > 0)
                host.updateHostScroll();
            else
                host.resetHostScroll();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
