/*
 * Shows a two-column grid of categories and a horizontal row of languages, both fetched by two
 * independent Retrofit calls that loadData starts together. Views are found, listeners attached
 * and the first load started 400 ms after onCreateView, so every view field is null until then.
 * Each successful response replaces the categories or languages field and hands it to
 * showCategories or showLanguages, and each of those builds a fresh adapter. A category failure
 * hides the grid and shows the error layout, while a language failure only hides the row.
 * Swipe-to-refresh and the retry button both pass null to the AppHelper save calls and run
 * loadData again.
 */
package video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

import video.daily.status.spinner.dailycheck.R;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.helper_App.AppHelper;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Category;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.model_ji.Language;
import video.daily.status.spinner.dailycheck.FullScreen_Ji.ui_App.FindS1Act;
import video.daily.status.spinner.dailycheck.adapter.CategoryAdapter;
import video.daily.status.spinner.dailycheck.adapter.LanguageAdapter2;
import video.daily.status.spinner.dailycheck.webapi.ApiClient;
import video.daily.status.spinner.dailycheck.webapi.OnViewItemClickListener;
import video.daily.status.spinner.dailycheck.webapi.ResponseParser;
import video.daily.status.spinner.dailycheck.webapi.VideoApi;

public class CategoryAppFragment extends BaseFragment {
    LanguageAdapter2 languageAdapter;
    RecyclerView languageRecycler;
    private CategoryAdapter categoryAdapter;
    /**
     * Both loadData and the category callback assign a new list here, so an adapter built earlier
     * keeps the list it was given.
     */
    private List<Category> categories = new ArrayList<>();
    private List<Language> languages = new ArrayList<>();
    private RecyclerView categoryRecycler;
    private Button retryButton;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Inflated in onCreateView; bindViews looks up every view inside it.
     */
    private View rootView;

    /**
     * Must run before setListeners and loadData, which use these fields without null checks.
     */
    private void bindViews() {
        languageRecycler = (RecyclerView) rootView.findViewById(R.id.mRecyclerViewLanguage);
        retryButton = (Button) rootView.findViewById(R.id.btn_try_again);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshCateFragment);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.lin_page_error);
        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.mRecyclerViewCateFragment);
    }

    /**
     * Both triggers take the same three steps: the AppHelper calls receive null under the keys
     * "CategoryCategory" and "CategoryLanguage", then loadData fetches again.
     */
    private void setListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppHelper.saveCategories(activity, null, "CategoryCategory");
                AppHelper.saveLanguages(activity, null, "CategoryLanguage");
                loadData();
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.saveCategories(activity, null, "CategoryCategory");
                AppHelper.saveLanguages(activity, null, "CategoryLanguage");
                loadData();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void loadData() {
        // The spinner is stopped by whichever callback or show method finishes first, because the
        // two requests complete in no fixed order.
        refreshLayout.setRefreshing(true);
        // A new list, not a cleared one: the grid's adapter keeps the list it shows until
        // showCategories builds the next one.
        categories = new ArrayList<>();

        ApiClient.getRetrofit()
                .create(VideoApi.class)
                .getAllCategories()
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // parseResponse decides success from the body, and only a successful body
                        // is then parsed into categories.
                        if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                            categories.clear();
                            categories = ResponseParser.parseCategories(response.body().getAsJsonObject());
                            // A list of exactly one still reaches showCategories, which then shows
                            // the error layout because it needs more than one entry.
                            if (categories.size() != 0) {
                                showCategories();
                            } else {
                                categoryRecycler.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setRefreshing(false);
                            }
                        } else {
                            categoryRecycler.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        categoryRecycler.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                    }
                });
        languages = new ArrayList<>();
        ApiClient.getRetrofit()
                .create(VideoApi.class)
                .getAllLanguages()
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (ResponseParser.parseResponse(response.body()).isSuccess()) {
                            // The parsed result replaces the list, and the tap listener built in
                            // showLanguages reads from that same list.
                            languages = ResponseParser.parseLanguages(response.body().getAsJsonObject());
                            if (languages.size() != 0) {
                                languageRecycler.setVisibility(View.VISIBLE);
                                showLanguages();
                            } else {
                                languageRecycler.setVisibility(View.GONE);
                            }
                        } else {
                            languageRecycler.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A failed language call hides only the row and leaves the category grid
                        // and the error layout to the other request.
                        languageRecycler.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    // Inserts a marker entry before the categories at index 2, 8, 14, ...
    public void showCategories() {
        // Worked example: five categories c0 to c4 become c0, c1, marker, c2, c3, c4. With ten
        // categories, markers go before c2 and c8, giving twelve entries. Fewer than two
        // categories skip the grid and show the error layout.
        if (categories.size() > 1) {
            List<Category> newList = new ArrayList<>();
            int whatsappPos = 2;
            for (int i = 0; i < categories.size(); i++) {
                if (whatsappPos == i) {
                    Category whatsApp = new Category();
                    whatsApp.setTitle("com.facebook.katana");
                    // The check compares against the source index i, so markers land before source
                    // items 2, 8, 14 no matter how many markers were already added.
                    whatsappPos = whatsappPos + 6;
                    newList.add(whatsApp);
                    newList.add(categories.get(i));
                } else {
                    newList.add(categories.get(i));
                }
            }
            // The result is copied back into the same list object, so categories still refers to
            // the list the adapter receives.
            categories.clear();
            categories.addAll(newList);

            categoryAdapter = new CategoryAdapter(categories, activity);
            GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
            // Entries whose adapter view type is 1 span both columns of the two-column grid; all
            // other entries take one column.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (categoryAdapter.getItemViewType(position) == 1) ? 2 : 1;
                }
            });
            categoryRecycler.setLayoutManager(layoutManager);
            categoryRecycler.setAdapter(categoryAdapter);
            categoryRecycler.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            categoryRecycler.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(false);
    }

    public void showLanguages() {
        // The row is shown only for two or more languages; one language or none hides it.
        if (languages.size() > 1) {
            final List<Language> shown = languages;
            languageAdapter = new LanguageAdapter2(activity, shown, new OnViewItemClickListener() {
                @Override
                public void onViewItemClick(View v, int positions) {
                    // The tapped position indexes shown, the list handed to the adapter (loadData
                    // puts a new list in languages), and its id and title go to FindS1Act as the
                    // "id" and "title" extras.
                    Intent intent = new Intent(CategoryAppFragment.this.getContext(), FindS1Act.class);
                    intent.putExtra("id", shown.get(positions).getId());
                    intent.putExtra("title", shown.get(positions).getLanguage());
                    startActivity(intent);
                    activity.overridePendingTransition(R.anim.fun_app_e_app, R.anim.fun_app_exit);
                }
            });

            languageRecycler.setVisibility(View.VISIBLE);
            languageRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            languageRecycler.setItemAnimator(new DefaultItemAnimator());
            languageRecycler.setAdapter(languageAdapter);

            refreshLayout.setRefreshing(false);
        } else {
            languageRecycler.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment take part in the options menu; onCreateOptionsMenu adds no items.
        setHasOptionsMenu(true);
    }

    /**
     * Orientation is kept in the arguments bundle, which the framework restores when the fragment
     * is re-created.
     */
    public static CategoryAppFragment newInstance(String orientation) {
        CategoryAppFragment fragment = new CategoryAppFragment();
        Bundle args = new Bundle();
        args.putString("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_cate_app, container, false);
        getArguments().getString("orientation");

        // Setup is deferred 400 ms on the calling thread's looper, and until it runs the view
        // fields stay null, so nothing may touch them earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                bindViews();
                setListeners();
                loadData();
            }
        }, 400);


        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu selection for other handlers.
        return false;
    }

}
