/*
 * Shows a paged grid of movies fetched from a remote JSON service, with a floating menu that
 * switches the sort to rating, views or year. Building the view starts a first request.
 * MovieFetchTask downloads each page off the main thread, parses it into movieList and hands
 * control to showMovies, which attaches a new adapter for page 0 or refreshes the adapter for
 * later pages. A scroll listener asks for the next page when the end of the grid comes into view,
 * and it uses page and loadingMore as shared state so that one page request runs at a time.
 * Picking a sort calls resetList before a fetch method; this swaps in a new list so that answers
 * from requests started for the old list are dropped.
 */
package app.movies;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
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
 * Keeps movieList, page and sortType in fields, so a view built again from the same instance can
 * show the movies already loaded and keep paging with the same sort.
 */
public class MovieListFragment2 extends c_2 {
    private static final String TAG = "ContentValues";

    Activity activity;
    LinearLayoutManager layoutManager;
    GridSpacingDecoration spacingDecoration;
    RecyclerView recyclerView;
    ArrayList<Movie> movieList;
    MovieAdapter adapter;
    LinearLayout loadingLayout, notFoundLayout, progressLayout;
    private DialogInterface dialog;
    ProgressDialog progressDialog;
    /**
     * Set by the scroll listener when it starts a page request, and cleared by showMovies or
     * resetList. While it is true, further scrolls to the end start nothing.
     */
    boolean loadingMore = false;
    /**
     * Number of the last page asked for, where 0 is the first request. It is raised before each
     * scroll request and lowered again when that request returns no data.
     */
    int page = 0;
    /**
     * Appended after the cd part of every request URL, including the first-load URL.
     */
    int pageLimit = 4;
    /**
     * requestUrl is the first-load URL, built without a page number or a sort suffix. sortType
     * decides which URL the scroll listener builds.
     */
    String requestUrl, sortType;
    /**
     * Copied from clubmvgreat.adapterFlag when the view is built, and passed to the adapter made
     * in O().
     */
    Boolean theme = false;

    private View backDrop, rateLayout, viewLayout, yearLayout;
    FloatingActionButton rateFab, viewFab, yearFab, addFab;
    CardView rateCard, viewCard, yearCard;
    /**
     * True while the three sort layouts and the backdrop are shown; only toggleFilters flips it.
     */
    private boolean filtersVisible = false;

    /**
     * Does nothing while movieList is empty on a later page. Page 0 attaches a fresh adapter, sets
     * the not-found view and plays the fall-down animation. Later pages only refresh the adapter.
     */
    private void showMovies() {
        if (!movieList.isEmpty() || page == 0) {

            if (page == 0) {
                // Page 0 builds a new adapter around the current movieList, which resetList may
                // have just replaced with a new list object.
                adapter = new MovieAdapter(d(), movieList, "home", clubmvgreat.adapterFlag);
                recyclerView.setAdapter(adapter);

                // The not-found view follows the item count, so an empty or failed first page
                // shows it.
                if (adapter.getItemCount() == 0) {
                    notFoundLayout.setVisibility(View.VISIBLE);
                } else {
                    notFoundLayout.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
                setProgressVisible(false);

                // Animation
                LayoutAnimationController animation =
                        AnimationUtils.loadLayoutAnimation(d(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(animation);
                recyclerView.scheduleLayoutAnimation();
            } else {
                // Clearing the flag lets the next scroll to the end request another page.
                loadingMore = false;
                adapter.setMovies(movieList);
                adapter.notifyDataSetChanged();
                setProgressVisible(false);
            }
        }
    }

    /**
     * Dismisses only while the dialog is showing, so it can run after every response, stale ones
     * included, and again when the view is rebuilt.
     */
    private void dismissLoading() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sets up and shows the single progressDialog only when it is not already showing, so a second
     * call while it is up does nothing.
     */
    private void showLoading() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * progressLayout marks a running request: MovieFetchTask shows it before each download, and
     * showMovies hides it.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Prepares a fresh first-page load for a new sort. Replacing the list object, rather than
     * clearing it, is what lets MovieFetchTask tell an old request's answer from a new one.
     * toggleFilters flips the menu once, as a tap on addFab would. loadingLayout stays visible
     * until showMovies hides it for page 0.
     */
    private void resetList() {
        // Reset movie list
        movieList = new ArrayList<>();
        toggleFilters(addFab);
        page = 0;
        loadingMore = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after resetList, so page is 0 here. The URL is the morepat part, then the page number,
     * host, key and the remaining parts ending in pageLimit, then srt and the rating sort string.
     */
    private void fetchByRating() {
        new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit+a(R.string.srt)+a(R.string.rating));
    }

    /**
     * Same URL as fetchByRating, but ending in the viewed sort string.
     */
    private void fetchViewed() {
        new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit+a(R.string.srt)+a(R.string.viewed));
    }

    /**
     * Same URL as fetchByRating, but ending in the years sort string.
     */
    private void fetchByYears() {
        new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit+a(R.string.srt)+a(R.string.years));
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void L() {
        super.L();
    }

    /**
     * Dismisses the progress dialog held in dialog and drops the reference before calling super,
     * so a dialog still up from showLoading is not left open.
     */
    @Override
    public void N() {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        super.N();
    }


    /**
     * Replaces the view's adapter with one built from activity and theme over the current
     * movieList.
     */
    @Override
    public void O() {
        super.O();
        adapter = new MovieAdapter(activity, movieList, "home", theme);
        recyclerView.setAdapter(adapter);
    }

    /**
     * rotateFab receives the state the menu is about to take, which is true when it opens.
     */
    private void toggleFilters(View v) {
        boolean isRotate = !filtersVisible;
        ViewUtils.rotateFab(v, isRotate);
        filtersVisible = !filtersVisible;
        if (filtersVisible) {
            ViewUtils.showIn(rateLayout);
            ViewUtils.showIn(viewLayout);
            ViewUtils.showIn(yearLayout);

            // The backdrop is shown only while the menu is open, and a tap on it closes the menu
            // through toggleFilters.
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.showOut(rateLayout);
            ViewUtils.showOut(viewLayout);
            ViewUtils.showOut(yearLayout);

            backDrop.setVisibility(View.GONE);
        }
    }

    @Override
    public void a(final Activity activity) {
        super.a(activity);
        // Stored for the adapter in O(), and for the column count and the layout manager.
        this.activity= activity;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.mouvuelev, container, false);

        theme = clubmvgreat.adapterFlag;
        progressDialog = new ProgressDialog(d(), R.style.Dialog_Theme);
        // dialog points to the same ProgressDialog, so N() can dismiss it.
        dialog = progressDialog;
        notFoundLayout = view.findViewById(R.id.lyt_not_found);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        progressLayout = view.findViewById(R.id.progrez);
        loadingLayout = view.findViewById(R.id.progrezz);
        backDrop = view.findViewById(R.id.back_drop);
        rateFab = view.findViewById(R.id.fab_rate);
        viewFab = view.findViewById(R.id.fab_view);
        yearFab = view.findViewById(R.id.fab_year);
        addFab = view.findViewById(R.id.fab_add);
        rateLayout = view.findViewById(R.id.lyt_rate);
        viewLayout = view.findViewById(R.id.lyt_view);
        yearLayout = view.findViewById(R.id.lyt_year);
        rateCard = view.findViewById(R.id.cr_rate);
        viewCard = view.findViewById(R.id.cr_view);
        yearCard = view.findViewById(R.id.cr_year);

        // A view built again keeps the chosen sort.
        if (sortType == null) {
            sortType = "default";
        }
        if (C() && d() != null) {
            a(R.string.getPackageName);
            spacingDecoration = new GridSpacingDecoration(d(), R.dimen.offsets);
        }
        // The first-load URL has no page number and no sort suffix. The scroll listener's last
        // branch builds the same parts with page inserted after the morepat part.
        requestUrl = TextCodec.decode(a(R.string.morepat), "YOUR_DECODE_KEY") +
                TextCodec.decode(a(R.string.javac), "YOUR_DECODE_KEY") +
                ApiHostConfig.getHost()+
                TextCodec.decode(a(R.string.emu), "YOUR_DECODE_KEY") +
                ApiKeyConfig.getKey()+
                TextCodec.decode(a(R.string.paknam), "YOUR_DECODE_KEY") +
                TextCodec.decode(a(R.string.getPackageName), "YOUR_DECODE_KEY") +
                TextCodec.decode(a(R.string.cd), "YOUR_DECODE_KEY") +
                pageLimit;
        // The dialog stays up until the first MovieFetchTask answer, unless movieList already
        // holds data, in which case it is dismissed at once below.
        showLoading();

        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilters(view);
            }
        });

        // The backdrop listener passes addFab rather than its own view, so the same button turns
        // as on a direct tap.
        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFilters(addFab);
            }
        });

        // Each sort button and its card run the same three steps in this order. sortType is set
        // first so that later scroll requests keep the sort. resetList then sets page to 0, and
        // the fetch builds its URL from that page.
        rateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = a(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        viewFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = a(R.string.viewed);
                resetList();
                fetchViewed();
            }
        });

        yearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = a(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = a(R.string.years);
                resetList();
                fetchByYears();
            }
        });

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = a(R.string.viewed);
                resetList();
                fetchViewed();
            }
        });

        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = a(R.string.rating);
                resetList();
                fetchByRating();
            }
        });

        // RecyclerView
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);

        // NetUtils.calculateColumnCount is given the activity and 120f, and its result becomes the
        // grid's span count.
        int spanCount = NetUtils.calculateColumnCount(activity, 120f);
        layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spacingDecoration);

        // A non-null movieList means this instance already loaded data and only its view is being
        // built again, so the list is shown without a new request. On the first build, the list is
        // created before the fetch so that MovieFetchTask captures it in startedFor.
        if (movieList != null) {
            // Dismiss dialog if any
            dismissLoading();
            showMovies();
        } else {
            movieList = new ArrayList<>();
            // Get data from server
            new MovieListFragment2.MovieFetchTask().execute(requestUrl);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Check scroll end
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                // Allows one page request at a time. loadingMore is set here and cleared in
                // showMovies for pages after the first, also after a failed one, and by resetList.
                // page is raised before the URL is built, so the first scroll request asks for
                // page 1.
                if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    if (!loadingMore) {
                        // Load from server again
                        loadingMore = true;
                        page += 1;
                        // sortType is compared with the same strings the buttons store. Its
                        // starting value, default, matches none of them and falls through to the
                        // URL without a sort suffix.
                        if (sortType.equals(MovieListFragment2.this.a(R.string.viewed))) {
                            new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(MovieListFragment2.this.a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(MovieListFragment2.this.a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(MovieListFragment2.this.a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(MovieListFragment2.this.a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit+MovieListFragment2.this.a(R.string.srt)+MovieListFragment2.this.a(R.string.viewed));
                        }else if(sortType.equals(MovieListFragment2.this.a(R.string.rating))) {
                            new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(MovieListFragment2.this.a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(MovieListFragment2.this.a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(MovieListFragment2.this.a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(MovieListFragment2.this.a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit+MovieListFragment2.this.a(R.string.srt)+MovieListFragment2.this.a(R.string.rating));
                        }else if(sortType.equals(MovieListFragment2.this.a(R.string.years))) {
                            new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(MovieListFragment2.this.a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(MovieListFragment2.this.a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(MovieListFragment2.this.a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(MovieListFragment2.this.a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit+MovieListFragment2.this.a(R.string.srt)+MovieListFragment2.this.a(R.string.years));
                        } else {
                            new MovieListFragment2.MovieFetchTask().execute(TextCodec.decode(MovieListFragment2.this.a(R.string.morepat), "YOUR_DECODE_KEY")+page+TextCodec.decode(MovieListFragment2.this.a(R.string.javac), "YOUR_DECODE_KEY")+ApiHostConfig.getHost()+TextCodec.decode(MovieListFragment2.this.a(R.string.emu), "YOUR_DECODE_KEY")+ApiKeyConfig.getKey()+TextCodec.decode(MovieListFragment2.this.a(R.string.paknam), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.getPackageName), "YOUR_DECODE_KEY")+TextCodec.decode(MovieListFragment2.this.a(R.string.cd), "YOUR_DECODE_KEY")+pageLimit);
                        }
                    }
                }

            }
        });

        return view;
    }

    /**
     * Downloads one URL on a background thread, then, on the main thread, appends the parsed
     * movies to movieList and hands off to showMovies.
     */
    @SuppressLint("StaticFieldLeak")
    private class MovieFetchTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movieList;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Only params[0] is used. An IOException yields null, which onPostExecute treats
                // like an empty body.
                return NetUtils.fetchUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: ");

            // Show progress
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Dismiss dialog if any
            dismissLoading();
            // This checks identity, not equality. resetList installs a new list object, so an
            // answer for an earlier sort returns here without touching the current list, page or
            // loadingMore.
            if (startedFor != movieList) {
                return;
            }
            // A null body (IOException) or an empty body adds nothing. showMovies still ends the
            // loading, and a failed later page is asked for again at the next scroll.
            if (data != null && data.length() != 0) {

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Movies are read from the kalbe array, and each object must carry all eight
                    // string keys used below.
                    JSONArray movieArray = jsonObject.getJSONArray("kalbe");

                    // A missing key or bad JSON throws out of the loop. Movies already added stay,
                    // the rest of the page is skipped, and showMovies still runs.
                    for (int i = 0; i < movieArray.length(); i++) {
                        JSONObject movieObj = movieArray.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(movieObj.getString("unid"));
                        movie.setName(movieObj.getString("unmee"));
                        movie.setRating(movieObj.getString("ratun"));
                        movie.setContent(movieObj.getString("contun"));
                        movie.setThumbnail(movieObj.getString("unthum"));
                        movie.setDescription(movieObj.getString("descun"));
                        movie.setDetail(movieObj.getString("detum"));
                        movie.setYear(movieObj.getString("yago"));

                        // Items are appended, so later pages extend the same list that showMovies
                        // gives to the adapter.
                        movieList.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.w(TAG, "onPostExecute: " + movieList);
                showMovies();

            } else {
                Log.w(TAG, "onPostExecute: gagal");
                showMovies();
                // Example: a scroll raises page from 1 to 2, the body comes back empty, and page
                // drops back to 1, so the next scroll asks for 2 again. On page 0 the value stays
                // 0, after showMovies has built the adapter and shown the not-found view.
                if (page > 0) {
                    page--;
                }
            }
        }
    }
}
