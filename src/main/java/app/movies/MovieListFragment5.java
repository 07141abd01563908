/*
 * Shows a grid of movies fetched page by page from a remote JSON service, with a floating menu
 * that switches between three sort orders. The view-building method finds the views, wires the
 * menu and sort buttons, and sends the first request. Each request is run by FetchMoviesTask,
 * which appends parsed movies to the shared movies list and then calls showMovies to bind them.
 * The movies, page, loadingMore and sortMode fields hold the paging state shared by the scroll
 * listener, the sort handlers and the task; a sort change replaces the list, so answers to older
 * requests are dropped.
 */
package app.movies;

import static android.content.ContentValues.TAG;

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
import com.zendavex.hdmoviehotfree.ApiHostConfig;
import com.zendavex.hdmoviehotfree.ApiKeyConfig;
import com.zendavex.hdmoviehotfree.R;
import com.zendavex.hdmoviehotfree.clubmvgreat;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieListFragment5 extends c_2 {

    /**
     * Dismissed by hideLoading after each request; the same object is also held in dialog for N().
     */
    ProgressDialog loadingDialog;
    MovieAdapter adapter;
    /**
     * Shared by every request: each task appends to it and the adapter is given this same list. It
     * is null until the first view is built, and resetList replaces it with a new list.
     */
    ArrayList<Movie> movies;
    /**
     * Set only in a(Activity); used for the column count, the layout manager and the adapter built
     * in O().
     */
    Activity activity;

    LinearLayout emptyLayout, progressLayout, loadingLayout;
    RecyclerView recyclerView;
    GridSpacingDecoration itemDecoration;
    /**
     * Same pieces as the sort URLs but with no page number and no sort suffix; used only for the
     * first request.
     */
    String requestUrl;
    LinearLayoutManager layoutManager;
    /**
     * True while a later page is in flight, so further scroll events do not request the same page
     * again.
     */
    boolean loadingMore = false;
    /**
     * Zero-based page of the current sort; 0 means the next result replaces the adapter and later
     * values mean it extends it.
     */
    int page = 0;
    Boolean adapterFlag = false;
    /**
     * Appended as the last number of every request URL, before any sort suffix.
     */
    int pageLimit;

    private boolean fabsOpen = false;
    private View rateLayout, viewLayout, yearLayout, backDrop;
    FloatingActionButton fabAdd, fabRate, fabView, fabYear;
    CardView cardRate, cardView, cardYear;
    /**
     * Holds one of the three sort strings, or "default", and is kept across rebuilt views so
     * paging continues in the chosen sort.
     */
    String sortMode;
    /**
     * Refers to loadingDialog; N() dismisses it through this field and clears it.
     */
    private DialogInterface dialog;

    public MovieListFragment5() {
        pageLimit = 4;
    }

    // Binds the loaded movies: the first page replaces the adapter, later pages refresh it after a short delay.
    private void showMovies() {
        // An empty list on a later page skips everything here. An empty first page shows the
        // empty layout.
        if (!movies.isEmpty() || page == 0) {

            // A first page builds a new adapter over the list; a later page has already been
            // appended to that same list.
            if (page == 0) {
                // Uses the current value of clubmvgreat.adapterFlag, while O() uses the copy made
                // when the view was built.
                adapter = new MovieAdapter(d(), movies, "home", clubmvgreat.adapterFlag);
                recyclerView.setAdapter(adapter);
                // An empty first page, including a failed request, shows the not-found layout
                // instead of an empty grid.
                if (adapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else
                    emptyLayout.setVisibility(View.GONE);

                setProgressVisible(false);

                loadingLayout.setVisibility(View.GONE);

                // The fall-down animation is set and scheduled only for a first page, so appended
                // pages appear without it.
                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(d(), R.anim.layout_animation_fall_down);

                recyclerView.setLayoutAnimation(animationController);
                adapter.notifyDataSetChanged();

                recyclerView.scheduleLayoutAnimation();

            } else {
                // Cleared at once, before the delayed refresh, so a new scroll event can already
                // ask for the next page.
                loadingMore = false;

                // The adapter is refreshed and the progress layout hidden about 1000 ms later, on
                // the thread whose looper created this Handler.
                new Handler().postDelayed(() -> {
                    adapter.setMovies(movies);
                    adapter.notifyDataSetChanged();
                    setProgressVisible(false);
                }, 1000);
            }

            adapter.setOnMovieClickListener(new OnMovieClickListener() {
            });
        }
    }

    /**
     * Checks isShowing first so that several finished requests can call it in turn.
     */
    private void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Starts a sort from scratch: a new list makes any request still in flight stale, since
     * FetchMoviesTask compares its captured list with movies.
     */
    private void resetList() {
        movies = new ArrayList<>();
        // Flips the menu state once more, so a menu that was open when a sort was picked closes.
        toggleFabMenu(fabAdd);
        page = 0;
        // Cleared so the scroll listener can page the new sort even if an older page request was
        // still running.
        loadingMore = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the current page sorted by the rating string. Pieces in order: decoded morelim,
     * page, decoded javac, host, decoded emu, key, decoded paknam, decoded getPackageName, decoded
     * cd, pageLimit, then srt and the sort string as read, not decoded. With page 0 and pageLimit
     * 4, "0" and "4" are the two numbers placed in the URL.
     */
    private void fetchByRating() {
        new FetchMoviesTask().execute(
                TextCodec.decode(a(R.string.morelim), "YOUR_DECODE_KEY")
                        + page
                        + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")
                        + ApiHostConfig.getHost()
                        + TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")
                        + ApiKeyConfig.getKey()
                        + TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")
                        + pageLimit
                        + a(R.string.srt)
                        + a(R.string.rating));
    }

    /**
     * Does nothing if the dialog is already showing, so repeated calls show it only once.
     */
    private void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.setMessage("Loading...");
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelable, so the user can dismiss it before the request finishes.
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    /**
     * Toggles the small progress layout shown during every request.
     */
    private void setProgressVisible(boolean isVisible) {
        if (isVisible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same URL layout as fetchByRating, ending with the viewed sort string instead.
     */
    private void fetchByViewed() {
        new FetchMoviesTask().execute(
                TextCodec.decode(a(R.string.morelim), "YOUR_DECODE_KEY")
                        + page
                        + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")
                        + ApiHostConfig.getHost()
                        + TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")
                        + ApiKeyConfig.getKey()
                        + TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")
                        + pageLimit
                        + a(R.string.srt)
                        + a(R.string.viewed));
    }

    /**
     * Same URL layout as fetchByRating, ending with the years sort string instead.
     */
    private void fetchByYears() {
        new FetchMoviesTask().execute(
                TextCodec.decode(a(R.string.morelim), "YOUR_DECODE_KEY")
                        + page
                        + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")
                        + ApiHostConfig.getHost()
                        + TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")
                        + ApiKeyConfig.getKey()
                        + TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")
                        + pageLimit
                        + a(R.string.srt)
                        + a(R.string.years));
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
        // The null check and reset mean a second call skips the dismiss before calling the
        // superclass version.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.N();
    }

    @Override
    public void O() {
        super.O();

        // Rebinds the kept list to a fresh adapter built with the stored activity and the flag
        // copied when the view was built.
        adapter = new MovieAdapter(activity, movies, "home", adapterFlag);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each call flips fabsOpen and animates the three option layouts in or out, so calls must
     * alternate to stay in step with the screen. The backdrop is shown only while the menu is open
     * and closes it when tapped.
     */
    private void toggleFabMenu(View v) {
        fabsOpen = !fabsOpen;
        ViewUtils.rotateFab(v, fabsOpen);
        if (fabsOpen) {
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

    /**
     * Stores the activity passed in for later use by the view-building code and O().
     */
    @Override
    public void a(Activity activity) {
        super.a(activity);

        this.activity = activity;
    }

    /**
     * Builds the screen: finds the views, prepares the loading dialog, spacing decoration and base
     * URL, wires the menu and sort buttons, sets up the grid, then either reuses loaded movies or
     * starts the first request. The scroll listener added last drives paging for the current
     * sortMode.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public View a(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mouvuelev, container, false);

        // Copied once per view build; O() passes this copy to the adapter it creates.
        adapterFlag = clubmvgreat.adapterFlag;

        loadingDialog = new ProgressDialog(d(), R.style.Dialog_Theme);
        // N() dismisses the dialog through this second reference.
        dialog = loadingDialog;

        emptyLayout = view.findViewById(R.id.lyt_not_found);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        progressLayout = view.findViewById(R.id.progrez);
        loadingLayout = view.findViewById(R.id.progrezz);

        backDrop = view.findViewById(R.id.back_drop);

        fabRate = view.findViewById(R.id.fab_rate);
        fabView = view.findViewById(R.id.fab_view);
        fabYear = view.findViewById(R.id.fab_year);
        fabAdd = view.findViewById(R.id.fab_add);
        rateLayout = view.findViewById(R.id.lyt_rate);
        viewLayout = view.findViewById(R.id.lyt_view);
        yearLayout = view.findViewById(R.id.lyt_year);
        cardRate = view.findViewById(R.id.cr_rate);
        cardView = view.findViewById(R.id.cr_view);
        cardYear = view.findViewById(R.id.cr_year);

        // Paging uses this value to choose which request to send next. A view built again keeps
        // the chosen sort.
        if (sortMode == null) {
            sortMode = "default";
        }

        // The spacing decoration is created only when both checks pass; otherwise itemDecoration
        // keeps its earlier value.
        if (C() && d() != null) {
            a(R.string.getPackageName);
            itemDecoration =
                    new GridSpacingDecoration(d(), R.dimen.offsets);
        }

        // Unlike the sort URLs, nothing is placed between the first two decoded pieces, and no srt
        // or sort suffix is appended.
        requestUrl =
                TextCodec.decode(a(R.string.morelim), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")
                        + ApiHostConfig.getHost()
                        + TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")
                        + ApiKeyConfig.getKey()
                        + TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")
                        + TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")
                        + pageLimit;

        // Shown on every build; the reuse branch below dismisses it at once, while a new request
        // dismisses it in onPostExecute.
        showLoading();

        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);

        // The add button toggles the menu; the backdrop toggles it through fabAdd so the same
        // button's rotation is reversed.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(view);
            }
        });

        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(fabAdd);
            }
        });

        // Each sort control sets sortMode first, because the scroll listener uses it to choose the
        // URL for later pages, then resets the list before fetching page 0.
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortMode = a(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortMode = a(R.string.viewed);
                resetList();
                fetchByViewed();
            }
        });

        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortMode = a(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        // The cards repeat the handlers of the matching buttons, so either control starts the same
        // sort.
        cardYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortMode = a(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortMode = a(R.string.viewed);
                resetList();
                fetchByViewed();
            }
        });

        cardRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortMode = a(R.string.rating);
                resetList();
                fetchByRating();
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        // Column count comes from NetUtils with the activity and 120 as input; it sets the span of
        // the grid layout manager.
        int spanCount = NetUtils.calculateColumnCount(activity, 120);

        layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        // Uses whatever value itemDecoration holds after the check above.
        recyclerView.addItemDecoration(itemDecoration);

        // A non-null list means an earlier build of this fragment already loaded movies, so they
        // are rebound with no new request and page keeps its value.
        if (movies != null) {
            hideLoading();
            showMovies();
        } else {
            movies = new ArrayList<>();
            // The list must exist before the task is created, since the task captures this
            // reference to detect stale answers.
            new FetchMoviesTask().execute(requestUrl);
        }

        // Loads the next page in the current sort mode once the end of the list is reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The end is reached when first visible position plus visible count covers the
                // item count; for example with 6 visible children, the first at position 10 and 16
                // items, 10 + 6 = 16 triggers the next page.
                int visibleItemCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                layoutManager.findLastVisibleItemPosition();

                if ((!loadingMore) && (firstVisibleItemPosition + visibleItemCount >= itemCount)) {
                    // loadingMore is cleared in the later-page branch of showMovies, which a
                    // failed page goes through too, and by resetList.
                    loadingMore = true;
                    // Incremented before the URL is built, so the request carries the new page; a
                    // failed request decrements it again.
                    page++;

                    // Compares against the same resource strings the sort handlers store, so each
                    // later page uses the sort picked last.
                    if (sortMode.equals(MovieListFragment5.this.a(R.string.viewed))) {
                        new FetchMoviesTask().execute(
                                TextCodec.decode(MovieListFragment5.this.a(R.string.morelim), "YOUR_DECODE_KEY")
                                        + page
                                        + TextCodec.decode(MovieListFragment5.this.a(R.string.javac), "YOUR_DECODE_KEY")
                                        + ApiHostConfig.getHost()
                                        + TextCodec.decode(MovieListFragment5.this.a(R.string.emu), "YOUR_DECODE_KEY")
                                        + ApiKeyConfig.getKey()
                                        + TextCodec.decode(MovieListFragment5.this.a(R.string.paknam), "YOUR_DECODE_KEY")
                                        + TextCodec.decode(MovieListFragment5.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                        + TextCodec.decode(MovieListFragment5.this.a(R.string.cd), "YOUR_DECODE_KEY")
                                        + pageLimit
                                        + MovieListFragment5.this.a(R.string.srt)
                                        + MovieListFragment5.this.a(R.string.viewed));

                    } else {
                        if (sortMode.equals(MovieListFragment5.this.a(R.string.rating))) {
                            new FetchMoviesTask().execute(
                                    TextCodec.decode(MovieListFragment5.this.a(R.string.morelim), "YOUR_DECODE_KEY")
                                            + page
                                            + TextCodec.decode(MovieListFragment5.this.a(R.string.javac), "YOUR_DECODE_KEY")
                                            + ApiHostConfig.getHost()
                                            + TextCodec.decode(MovieListFragment5.this.a(R.string.emu), "YOUR_DECODE_KEY")
                                            + ApiKeyConfig.getKey()
                                            + TextCodec.decode(MovieListFragment5.this.a(R.string.paknam), "YOUR_DECODE_KEY")
                                            + TextCodec.decode(MovieListFragment5.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                            + TextCodec.decode(MovieListFragment5.this.a(R.string.cd), "YOUR_DECODE_KEY")
                                            + pageLimit
                                            + MovieListFragment5.this.a(R.string.srt)
                                            + MovieListFragment5.this.a(R.string.rating));
                        } else {
                            // When sortMode matches none of the three sort strings, as with the
                            // initial "default", the last branch is used: the page number is
                            // included but no sort suffix.
                            if (sortMode.equals(MovieListFragment5.this.a(R.string.years))) {
                                new FetchMoviesTask().execute(
                                        TextCodec.decode(MovieListFragment5.this.a(R.string.morelim), "YOUR_DECODE_KEY")
                                                + page
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.javac), "YOUR_DECODE_KEY")
                                                + ApiHostConfig.getHost()
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.emu), "YOUR_DECODE_KEY")
                                                + ApiKeyConfig.getKey()
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.paknam), "YOUR_DECODE_KEY")
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.cd), "YOUR_DECODE_KEY")
                                                + pageLimit
                                                + MovieListFragment5.this.a(R.string.srt)
                                                + MovieListFragment5.this.a(R.string.years));
                            } else
                                new FetchMoviesTask().execute(
                                        TextCodec.decode(MovieListFragment5.this.a(R.string.morelim), "YOUR_DECODE_KEY")
                                                + page
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.javac), "YOUR_DECODE_KEY")
                                                + ApiHostConfig.getHost()
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.emu), "YOUR_DECODE_KEY")
                                                + ApiKeyConfig.getKey()
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.paknam), "YOUR_DECODE_KEY")
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")
                                                + TextCodec.decode(MovieListFragment5.this.a(R.string.cd), "YOUR_DECODE_KEY")
                                                + pageLimit);


                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Runs one GET-style fetch on a background thread and handles the result on the main thread,
     * appending parsed movies to the shared list.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask
            extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movies;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only the first URL passed to execute is used.
                return NetUtils.fetchUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                // A network error becomes null, which onPostExecute treats like an empty answer.
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.w(TAG, "onPreExecute: ");
            // Shown for every request. It is hidden only in showMovies, which a failed request
            // goes through too.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String jsonString) {
            super.onPostExecute(jsonString);

            // The dialog is dismissed before the stale check, so even a dropped answer closes it.
            hideLoading();
            // Reference comparison: if a sort reset the list after this task was created, the
            // answer belongs to an older sort and is dropped without touching the list or the
            // adapter.
            if (startedFor != movies) {
                return;
            }

            if ((jsonString != null) && jsonString.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // Expects a top-level object whose "kalbe" array holds one object per movie; a
                    // missing key or a non-object root throws JSONException.
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject movieObj = jsonArray.getJSONObject(i);

                        Movie movie = new Movie();

                        // Every key is read with getString, so an entry missing any one of them
                        // throws and stops the loop at that entry.
                        movie.setId(movieObj.getString("unid"));
                        movie.setName(movieObj.getString("unmee"));
                        movie.setRating(movieObj.getString("ratun"));
                        movie.setContent(movieObj.getString("contun"));
                        movie.setThumbnail(movieObj.getString("unthum"));
                        movie.setDescription(movieObj.getString("descun"));
                        movie.setDetail(movieObj.getString("detum"));
                        movie.setYear(movieObj.getString("yago"));

                        movies.add(movie);
                    }
                } catch (JSONException e) {
                    // Movies added before the exception stay in the list and are still shown by
                    // the call below.
                    e.printStackTrace();
                }

                Log.w(TAG, "onPostExecute: " + movies);

                // Called even when nothing was added, so the progress layout is hidden and an
                // empty first page shows the empty layout.
                showMovies();
            } else {
                Log.w(TAG, "onPostExecute: gagal");
                // A failed later page is asked for again at the next scroll.
                showMovies();
                // Page 0 stays at 0, so a failed first request is shown as an empty list rather
                // than moving the page below zero.
                if (page > 0) {
                    page--;
                }
            }
        }
    }
}
