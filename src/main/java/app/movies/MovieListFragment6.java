/*
 * Shows movies in a grid, loaded page by page as JSON from a remote service, with a floating
 * button menu that restarts the list under one of three sort keys. The view-building method finds
 * the views, builds the first-page URL and starts a MovieFetchTask. A scroll listener then raises
 * page and starts more tasks, and each task appends parsed movies to the shared movieList before
 * calling showMovies. page, loading, sortOrder and movieList are shared by all of these, and a
 * sort pick must call resetList before its load method so that the URL carries page 0 and older
 * tasks find a replaced list.
 */
package app.movies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.c_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapter.MovieAdapter;
import app.movies.adapter.OnMovieClickListener;
import app.movies.common.Movie;
import app.movies.common.ViewUtils;

import com.attribute.camathan.GridSpacingDecoration;
import com.attribute.camathan.NetUtils;
import com.attribute.camathan.TextCodec;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zendavex.hdmoviehotfree.R;
import com.zendavex.hdmoviehotfree.clubmvgreat;
import com.zendavex.hdmoviehotfree.ApiKeyConfig;
import com.zendavex.hdmoviehotfree.ApiHostConfig;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the list state in fields that outlive a single view, so a view built again can show the
 * loaded movies without fetching.
 */
public class MovieListFragment6 extends c_2 {

    RecyclerView recyclerView;
    /**
     * Declared as LinearLayoutManager but holds the GridLayoutManager set in the view-building
     * method; the scroll listener reads its child and item counts.
     */
    LinearLayoutManager layoutManager;
    GridSpacingDecoration gridSpacingDecoration;
    /**
     * Null until the first view is built. Tasks append to this same instance, and resetList swaps
     * in a new one to start a sort from scratch.
     */
    ArrayList<Movie> movieList;
    /**
     * Replaced on every page-0 result and in O(); later pages only refresh the current instance.
     */
    MovieAdapter movieAdapter;
    /**
     * Set by the scroll listener before each next-page fetch so one scroll burst requests one
     * page; cleared on the page > 0 path of showMovies, also after a failed page, and by
     * resetList.
     */
    boolean loading = false;
    /**
     * Zero-based page index. The first URL carries no page number, the scroll listener raises it
     * before building the next URL, and a failed result lowers it again.
     */
    int page = 0;
    /**
     * Refers to the same object as progressDialog, so N() can dismiss it and clear this reference.
     */
    private DialogInterface dialog;
    ProgressDialog progressDialog;

    /**
     * emptyLayout appears when a first page yields nothing, progressLayout while a task runs, and
     * pageProgressLayout from a sort pick until its first page is shown.
     */
    LinearLayout emptyLayout, progressLayout, pageProgressLayout;
    /**
     * initialUrl has neither a page number nor a sort suffix. sortOrder holds either "default" or
     * one of the three values of a(R.string.rating), a(R.string.viewed) or a(R.string.years).
     */
    String initialUrl, sortOrder;
    private boolean fabMenuOpen = false;
    private View rateLayout, viewLayout, yearLayout, backDrop;
    FloatingActionButton fabAdd, fabRate, fabView, fabYear;
    CardView rateCard, viewCard, yearCard;
    Boolean dataFlag = false;
    Activity activity;
    /**
     * Appended after the cd segment in every request URL built here.
     */
    int pageSize = 4;

    /**
     * Does nothing when the list is empty on a later page. A first page that yields no movies shows
     * the empty layout.
     */
    private void showMovies() {
        if (!movieList.isEmpty() || page == 0) {
            if (page == 0) {
                // Built over the same movieList instance that later tasks append to, so later
                // pages only need a refresh.
                movieAdapter = new MovieAdapter(d(), movieList, "home", clubmvgreat.adapterFlag);
                recyclerView.setAdapter(movieAdapter);
                // The adapter is built from movieList just above, so a count of zero means the
                // first page added no movies.
                if (movieAdapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                setProgressVisible(false);
                pageProgressLayout.setVisibility(View.GONE);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(d(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                movieAdapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
            } else {
                // loading is cleared at once, while the refresh waits 1000 ms, so the scroll
                // listener can start the next page before the new rows appear.
                loading = false;
                new Handler().postDelayed(() -> {
                    // Passes the same list the adapter already holds, then notifies so the
                    // appended rows are bound.
                    movieAdapter.setMovies(movieList);
                    movieAdapter.notifyDataSetChanged();
                    setProgressVisible(false);
                }, 1000);
            }
            // The anonymous listener overrides nothing and is set again on whichever adapter is
            // current after each result.
            movieAdapter.setOnMovieClickListener(new OnMovieClickListener() {
            });
        }
    }

    /**
     * The check lets every task result and the redisplay path call this without knowing whether
     * the dialog is still up.
     */
    private void dismissLoading() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The new list instance no longer matches startedFor in any task still running, so their
     * results are dropped. The fab menu is flipped with fabAdd passed in, so the rotation always
     * lands on the main button.
     */
    private void resetList() {
        movieList = new ArrayList<>();
        toggleFabMenu(fabAdd);
        page = 0;
        loading = false;
        // pageProgressLayout stays visible until a page-0 result reaches showMovies.
        pageProgressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same pieces as initialUrl, plus the page number after moreluh and srt followed by
     * the rating key at the end. Called right after resetList, so page is 0 here, whereas
     * initialUrl leaves the number out.
     */
    private void loadByRating() {
        new MovieFetchTask()
                .execute(TextCodec.decode(a(R.string.moreluh), "YOUR_DECODE_KEY") +
                        page + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY") +
                        ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),
                        "YOUR_DECODE_KEY") +ApiKeyConfig.getKey() +
                        TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY") +
                        TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+
                        TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY") +
                        pageSize + a(R.string.srt) + a(R.string.rating));
    }

    /**
     * Sets up and shows the dialog only when it is hidden, so repeated calls neither stack dialogs
     * nor reset its message.
     */
    private void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same URL as loadByRating except for the final viewed key.
     */
    private void loadByViews() {
        new MovieFetchTask()
                .execute(TextCodec.decode(a(R.string.moreluh), "YOUR_DECODE_KEY") +
                        page + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY") +
                        ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),
                        "YOUR_DECODE_KEY") +ApiKeyConfig.getKey() +
                        TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY") +
                        TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+
                        TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY") +
                        pageSize + a(R.string.srt) + a(R.string.viewed));
    }

    /**
     * Same URL as loadByRating except for the final years key.
     */
    private void loadByYear() {
        new MovieFetchTask()
                .execute(TextCodec.decode(a(R.string.moreluh), "YOUR_DECODE_KEY") +
                        page + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY") +
                        ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),
                        "YOUR_DECODE_KEY") +ApiKeyConfig.getKey() +
                        TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY") +
                        TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+
                        TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY") +
                        pageSize + a(R.string.srt) + a(R.string.years));
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void L() {
        super.L();
    }

    @Override
    public void N() {
        // Clearing the reference makes a second call skip the dismiss. progressDialog keeps its
        // own reference to the same object.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.N();
    }

    @Override
    public void O() {
        super.O();
        // Rebuilt from the list loaded so far, with the flag captured when the view was created,
        // whereas showMovies reads clubmvgreat.adapterFlag at call time.
        movieAdapter = new MovieAdapter(d(), movieList, "home", dataFlag);
        recyclerView.setAdapter(movieAdapter);
    }

    /**
     * Flips fabMenuOpen, then rotates the given view and shows or hides all three sort layouts and
     * the backdrop together, so they always share one state.
     */
    private void toggleFabMenu(View view) {
        boolean isExpanded = !fabMenuOpen;
        ViewUtils.rotateFab(view, isExpanded);
        fabMenuOpen = isExpanded;
        if (fabMenuOpen) {
            ViewUtils.showIn(rateLayout);
            ViewUtils.showIn(viewLayout);
            ViewUtils.showIn(yearLayout);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.showOut(rateLayout);
            ViewUtils.showOut(viewLayout);
            ViewUtils.showOut(yearLayout);
            backDrop.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        this.activity = activity;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public View a(LayoutInflater inflater, ViewGroup group, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.mouvuelev, group, false);

        // Captured once per view; later changes to clubmvgreat.adapterFlag reach only adapters built
        // in showMovies.
        dataFlag = clubmvgreat.adapterFlag;
        // A new dialog is made for each view; showLoading is called on it below, before the first
        // request starts.
        progressDialog = new ProgressDialog(d(), R.style.Dialog_Theme);
        dialog = progressDialog;
       emptyLayout =  v.findViewById(R.id.lyt_not_found);
       recyclerView = v.findViewById(R.id.vertical_courses_list);
       progressLayout = v.findViewById(R.id.progrez);
       pageProgressLayout = v.findViewById(R.id.progrezz);
       backDrop = v.findViewById(R.id.back_drop);
       fabRate = v.findViewById(R.id.fab_rate);
       fabView = v.findViewById(R.id.fab_view);
       fabYear = v.findViewById(R.id.fab_year);
       fabAdd = v.findViewById(R.id.fab_add);
       rateLayout = v.findViewById(R.id.lyt_rate);
       viewLayout = v.findViewById(R.id.lyt_view);
       yearLayout = v.findViewById(R.id.lyt_year);
       rateCard = v.findViewById(R.id.cr_rate);
       viewCard = v.findViewById(R.id.cr_view);
       yearCard = v.findViewById(R.id.cr_year);
        // "default" matches none of the sort keys, so scrolling uses the unsorted URL until a sort
        // is picked. A view built again keeps the chosen sort.
        if (sortOrder == null) {
            sortOrder = "default";
        }

        // The decoration is built only when this holds; addItemDecoration further down adds
        // whatever the field holds at that point.
        if (C() && d() != null) {
            a(R.string.getPackageName);
            gridSpacingDecoration = new GridSpacingDecoration(d(),
                    R.dimen.offsets);
        }

        // Same pieces as the sort URLs, but with no page number after moreluh and no srt suffix.
        initialUrl = TextCodec.decode(a(R.string.moreluh), "YOUR_DECODE_KEY") +
                TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")
                + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),
                "YOUR_DECODE_KEY") +ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY") +
                TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+
                TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY") +
                pageSize;
        // Shown before any fetch; onPostExecute or the redisplay branch below dismisses it.
        showLoading();
        // The three sort layouts are set up here, before toggleFabMenu ever shows or hides them.
        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(view);
            }
        });
        // Tapping the backdrop flips the menu through fabAdd, so the main button rotates back as
        // well.
        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(fabAdd);
            }
        });
        // Each sort button and its card, further down, run the same three steps: set sortOrder,
        // reset, then load. sortOrder must be set first so that later scrolls keep the same sort.
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.rating);
                resetList();
                loadByRating();
            }
        });
        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.viewed);
                resetList();
                loadByViews();
            }
        });
        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.years);
                resetList();
                loadByYear();
            }
        });

        // The cards repeat the actions of the matching buttons.
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.years);
                resetList();
                loadByYear();
            }
        });
        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.viewed);
                resetList();
                loadByViews();
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.rating);
                resetList();
                loadByRating();
            }
        });
        // recycler view init
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);

        // Column count comes from NetUtils with activity and 120.0f; the grid uses it as its span
        // count.
        int spanCount = NetUtils.calculateColumnCount(activity, 120.0f);
        layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(gridSpacingDecoration);

        // A non-null list means an earlier view already loaded data, so it is shown again without
        // fetching; page and sortOrder keep their values.
        if (movieList != null) {
            dismissLoading();
            showMovies();
        } else {
            movieList = new ArrayList<>();
            // Reached only when no view has loaded data yet, so page still holds its starting
            // value and the URL has no page number.
            new MovieFetchTask().execute(initialUrl);

        }

        // The load condition holds once the last item is on screen. For example, with the first
        // visible item at 8, 4 items visible and 12 in total, 8 + 4 >= 12 starts the next page.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                layoutManager.findLastVisibleItemPosition();
                if (!loading && (firstVisibleItemPosition + visibleItemCount >= totalItemCount)) {
                    // next page call
                    loading = true;
                    // Raised before the URL is built, so the request asks for the new page;
                    // onPostExecute lowers it if the fetch returns nothing.
                    page++;
                    // Compared with the current values of a(...). "default" matches none of them
                    // and reaches the final branch.
                    if (sortOrder.equals(MovieListFragment6.this.a(R.string.viewed))) {

                        new MovieFetchTask()
                                .execute(TextCodec.decode(MovieListFragment6.this.a(R.string.moreluh),
                                        "YOUR_DECODE_KEY") + page +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.javac), "YOUR_DECODE_KEY") +
                                        ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment6.this.a(R.string.emu),
                                        "YOUR_DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode
                                        (MovieListFragment6.this.a(R.string.paknam), "YOUR_DECODE_KEY") +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                        + TextCodec.decode(MovieListFragment6.this.a(R.string.cd), "YOUR_DECODE_KEY") + pageSize +
                                        MovieListFragment6.this.a(R.string.srt) + MovieListFragment6.this.a(R.string.viewed));


                    } else if (sortOrder.equals(MovieListFragment6.this.a(R.string.rating))) {
                        new MovieFetchTask()
                                .execute(TextCodec.decode(MovieListFragment6.this.a(R.string.moreluh),
                                        "YOUR_DECODE_KEY") + page +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.javac), "YOUR_DECODE_KEY") +
                                        ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment6.this.a(R.string.emu),
                                        "YOUR_DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode
                                        (MovieListFragment6.this.a(R.string.paknam), "YOUR_DECODE_KEY") +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                        + TextCodec.decode(MovieListFragment6.this.a(R.string.cd), "YOUR_DECODE_KEY") + pageSize +
                                        MovieListFragment6.this.a(R.string.srt) + MovieListFragment6.this.a(R.string.rating));


                    } else if (sortOrder.equals(MovieListFragment6.this.a(R.string.years))) {
                        new MovieFetchTask()
                                .execute(TextCodec.decode(MovieListFragment6.this.a(R.string.moreluh),
                                        "YOUR_DECODE_KEY") + page +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.javac), "YOUR_DECODE_KEY") +
                                        ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment6.this.a(R.string.emu),
                                        "YOUR_DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode
                                        (MovieListFragment6.this.a(R.string.paknam), "YOUR_DECODE_KEY") +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                        + TextCodec.decode(MovieListFragment6.this.a(R.string.cd), "YOUR_DECODE_KEY") + pageSize +
                                        MovieListFragment6.this.a(R.string.srt) + MovieListFragment6.this.a(R.string.years));


                    } else {
                        // Same as initialUrl but with the page number inserted after moreluh.
                        new MovieFetchTask()
                                .execute(TextCodec.decode(MovieListFragment6.this.a(R.string.moreluh),
                                        "YOUR_DECODE_KEY") + page +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.javac), "YOUR_DECODE_KEY") +
                                        ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment6.this.a(R.string.emu),
                                        "YOUR_DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode
                                        (MovieListFragment6.this.a(R.string.paknam), "YOUR_DECODE_KEY") +
                                        TextCodec.decode(MovieListFragment6.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                        + TextCodec.decode(MovieListFragment6.this.a(R.string.cd), "YOUR_DECODE_KEY") +
                                        pageSize);
                    }
                }
            }
        });
        return v;
    }

    /**
     * Each instance is run once with one URL. The network read happens in doInBackground, and all
     * list and view changes happen in onPostExecute.
     */
    @SuppressLint("StaticFieldLeak")
    private class MovieFetchTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movieList;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An IOException becomes a null result, which onPostExecute handles as a failed
                // page. Other exceptions are not caught here.
                return NetUtils.fetchUrl(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("ContentValues", "onPreExecute: ");
            // Hidden again in showMovies, directly for page 0 or after the one-second delay for
            // later pages.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before the stale check, so the dialog closes even when the result is
            // dropped.
            dismissLoading();
            // Compared by identity. Only resetList and the first view's setup assign movieList, so
            // the two differ only after a sort pick.
            if (startedFor != movieList) {
                return;
            }
            // On a null or empty body nothing is added; showMovies still ends the loading, and a
            // failed later page is asked for again at the next scroll.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject baseJsonResponse = new JSONObject(result);
                    // Each entry's fields are read with getString, which throws when a key is
                    // missing. The catch below then keeps movies already added from this page and
                    // skips the rest of it.
                    JSONArray movieArray = baseJsonResponse.getJSONArray("kalbe");
                    for (int i = 0; i < movieArray.length(); i++) {
                        JSONObject currentMovie = movieArray.getJSONObject(i);
                        Movie m = new Movie();
                        m.setId(currentMovie.getString("unid"));
                        m.setName(currentMovie.getString("unmee"));
                        m.setRating(currentMovie.getString("ratun"));
                        m.setContent(currentMovie.getString("contun"));
                        m.setThumbnail(currentMovie.getString("unthum"));
                        m.setDescription(currentMovie.getString("descun"));
                        m.setDetail(currentMovie.getString("detum"));
                        m.setYear(currentMovie.getString("yago"));

                        movieList.add(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.w("ContentValues", "onPostExecute: " + movieList);
                // Also reached after a JSONException, so whatever was parsed is still shown and
                // the loading state is cleared.
                showMovies();
            } else {
                Log.w("ContentValues", "onPostExecute: gagal");
                showMovies();
                // Lowered after showMovies, so the next scroll's page++ asks for the same page
                // again. At page 0 there is nothing to step back.
                if (page > 0) {
                    page--;
                }
            }

        }
    }

}
