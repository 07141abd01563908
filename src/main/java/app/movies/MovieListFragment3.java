/*
 * Shows a grid of movies that are fetched page by page as JSON, with a floating-button menu and
 * three cards that switch the sort order between rating, views and year. Each request runs through
 * LoadMoviesTask. Its URL is built from strings passed through TextCodec.decode, plus the host,
 * the key, the page number and an optional sort suffix. The task fetches it off the main thread,
 * parses the answer into Movie objects, appends them to the shared movies list and hands over to
 * displayMovies. The fields movies, page, sortOrder and loadingMore are shared by the click
 * handlers, the scroll listener and the task, so a sort change must reset them through resetList
 * before the first page of the new order is requested.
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
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle overrides below do little beyond calling super; the view-creation method at the
 * end wires the views, listeners and the first request.
 */
public class MovieListFragment3 extends c_2 {

    /**
     * Holds every page loaded so far, not only the latest one. It is null until the first view is
     * created. The task compares this reference against the list it started for, so replacing the
     * list cancels the use of older answers.
     */
    ArrayList<Movie> movies;
    MovieAdapter adapter;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    /**
     * progressLayout is the small spinner toggled around every request; loadingLayout is the full
     * loading view that resetList shows and the first displayed page hides.
     */
    LinearLayout progressLayout, loadingLayout;
    /**
     * Set by the scroll listener before it starts a page request, so later scroll events do not
     * start a second one. The later-page branch of displayMovies clears it, also after a failed
     * page, and so does resetList.
     */
    boolean loadingMore = false;
    /**
     * Zero-based page index. Page 0 builds a new adapter in displayMovies. The scroll listener
     * raises it before building a URL, and a failed later page lowers it again.
     */
    int page = 0;
    /**
     * Created at view creation and shown once; each finished task closes it through
     * dismissProgress.
     */
    ProgressDialog progressDialog;
    /**
     * Unlike the later-page URLs, this one has no page number between its first two parts and no
     * sort suffix, and it ends in the literal "4".
     */
    String firstPageUrl;
    CardView cardView, cardYear, cardRate;
    LinearLayout emptyView;

    /**
     * Either "default" or one of the rating, viewed or years resource strings; the scroll listener
     * matches it to pick the suffix for later pages.
     */
    String sortOrder;

    FloatingActionButton fabRate, fabView, fabYear, fabAdd;
    private boolean fabMenuOpen = false;
    private View backdrop, viewLayout, yearLayout, rateLayout;
    /**
     * The same object as progressDialog, kept here so N() can close it when it is still open.
     */
    private DialogInterface dialog;
    Activity activity;

    /**
     * Copied at view creation and passed as the last adapter argument when O() rebuilds the
     * adapter.
     */
    Boolean adsEnabled = false;


    /**
     * Appended to every URL built for a sorted or later page.
     */
    int pageSize = 4;

    /**
     * Created only when C() is true and d() is non-null at view creation.
     */
    GridSpacingDecoration itemDecoration;


    /**
     * Does nothing when the list is empty on a later page. An empty first page shows the empty
     * view.
     */
    private void displayMovies() {
        // movies is cumulative, so on a later page it is empty only when no page has added
        // anything since the last reset.
        if (!movies.isEmpty() || page == 0) {
            if (page == 0) {
                // A new adapter over the current list is needed after resetList replaced the list,
                // so rows from the previous sort are not kept.
                adapter = new MovieAdapter(d(), movies, "home", clubmvgreat.adapterFlag);
                recyclerView.setAdapter(adapter);

                // The empty view depends on the adapter's count, so a first page with zero movies
                // shows lyt_not_found instead of a blank grid.
                if (adapter.getItemCount()==0) {
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }

                loadingLayout.setVisibility(View.GONE);
                setProgressVisible(false);

                // Apply the resource-file animation.
                LayoutAnimationController controller = AnimationUtils.
                        loadLayoutAnimation(d(), R.anim.layout_animation_fall_down);
                // The fall-down animation runs only for a first page; later pages are added
                // without it.
                recyclerView.setLayoutAnimation(controller);
                recyclerView.scheduleLayoutAnimation();

            } else {
                // Clearing the flag lets the next scroll to the end request another page.
                loadingMore = false;
                Log.w("ContentValues", "displayData: " + movies.size());
                // The same cumulative list is passed again, and notifyDataSetChanged redraws every
                // row rather than only the new ones.
                adapter.setMovies(movies);
                adapter.notifyDataSetChanged();
                setProgressVisible(false);
            }
        }
    }

    private void dismissProgress() {
        // Checked first, so calling this after the dialog is already closed does nothing.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * This must run before any loadBy method, because those read page. The new list makes any task
     * still running stale through its startedFor check. The menu state is flipped as well,
     * whatever it was.
     */
    private void resetList() {
        movies = new ArrayList<>();
        toggleFabMenu(fabAdd);
        page = 0;
        loadingMore = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void loadByRating() {
        // Builds the URL for the current page, which is 0 after resetList, with pageSize and the
        // rating suffix. The three loadBy methods differ only in their last resource string, and
        // the scroll listener builds the same URLs for later pages, so a format change must be
        // made in all of them.
        String searchUrl = TextCodec.decode(a(R.string.moretig), "DECODE_KEY")
                + page
                + TextCodec.decode(a(R.string.javac), "DECODE_KEY")
                + ApiHostConfig.getHost()
                + TextCodec.decode(a(R.string.emu), "DECODE_KEY")
                +ApiKeyConfig.getKey()
                +TextCodec.decode(a(R.string.paknam), "DECODE_KEY")
                +TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY")
                +TextCodec.decode(a(R.string.cd), "DECODE_KEY")
                + pageSize + a(R.string.srt)
                + a(R.string.rating);
        new MovieListFragment3.LoadMoviesTask().execute(searchUrl);
    }

    private void showProgress() {
        // Configuring only when the dialog is hidden keeps a second call from restarting it.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void loadByViewed() {
        String searchUrl = TextCodec.decode(a(R.string.moretig), "DECODE_KEY")
                + page
                + TextCodec.decode(a(R.string.javac), "DECODE_KEY")
                + ApiHostConfig.getHost()
                + TextCodec.decode(a(R.string.emu), "DECODE_KEY")
                +ApiKeyConfig.getKey()
                +TextCodec.decode(a(R.string.paknam), "DECODE_KEY")
                +TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY")
                +TextCodec.decode(a(R.string.cd), "DECODE_KEY")
                + pageSize + a(R.string.srt)
                + a(R.string.viewed);
        new MovieListFragment3.LoadMoviesTask().execute(searchUrl);
    }

    private void setProgressVisible(boolean visible) {
        if (visible) progressLayout.setVisibility(View.VISIBLE);
        else progressLayout.setVisibility(View.GONE);
    }

    private void loadByYear() {
        // Same URL as loadByRating, with the years string as its suffix.
        String searchUrl = TextCodec.decode(a(R.string.moretig), "DECODE_KEY")
                + page
                + TextCodec.decode(a(R.string.javac), "DECODE_KEY")
                + ApiHostConfig.getHost()
                + TextCodec.decode(a(R.string.emu), "DECODE_KEY")
                +ApiKeyConfig.getKey()
                +TextCodec.decode(a(R.string.paknam), "DECODE_KEY")
                +TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY")
                +TextCodec.decode(a(R.string.cd), "DECODE_KEY")
                + pageSize + a(R.string.srt)
                + a(R.string.years);
        new MovieListFragment3.LoadMoviesTask().execute(searchUrl);
    }


    /**
     * One instance per request, since an AsyncTask can be executed only once. startedFor is
     * captured when the instance is created, so movies must already hold the list the answer
     * belongs to.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadMoviesTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movies;

        @Override
        protected String doInBackground(String... strings) {
            String result;
            try {
                // Only the first argument is used. An IOException becomes null, which
                // onPostExecute treats the same as an empty body.
                result = NetUtils.fetchUrl(strings[0]);
                return result;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("ContentValues", "onPreExecute: ");
            // Runs on the main thread before the fetch, so the spinner shows for every request,
            // including later pages.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed before the staleness check, so it also goes away when the
            // answer is thrown away.
            dismissProgress();
            // The check compares identity, not contents. After resetList, an older answer is
            // dropped, so the old sort's rows do not join the new list and do not touch the new
            // request's page or loadingMore.
            if (startedFor != movies) {
                return;
            }
            JSONObject jsonObjectResult;
            // Nothing is added; displayMovies still ends the loading, and a failed later page is
            // asked for again at the next scroll.
            if (s == null || s.length() == 0) {
                Log.w("ContentValues", "onPostExecute: gagal");
                // displayMovies runs before the decrement, so it still sees the failed page number
                // and takes the later-page branch that clears loadingMore.
                displayMovies();
                // For example, a failed page 3 sets page back to 2, and the next scroll raises it
                // to 3 again. The check keeps a failed first page at 0.
                if (page > 0) {
                    page--;
                }
            } else {
                try {
                    jsonObjectResult = new JSONObject(s);
                    // A missing array or a bad field throws JSONException. Movies parsed before
                    // the bad item stay in the list, and the rest of the page is skipped;
                    // displayMovies still runs below.
                    JSONArray jsonArrayMovie = jsonObjectResult.getJSONArray("kalbe");


                    for (int i = 0; i < jsonArrayMovie.length(); i++) {

                        JSONObject objectMovie = jsonArrayMovie.getJSONObject(i);

                        Movie movie = new Movie();
                        movie.setId(objectMovie.getString("unid"));
                        movie.setName(objectMovie.getString("unmee"));
                        movie.setRating(objectMovie.getString("ratun"));
                        movie.setContent(objectMovie.getString("contun"));
                        movie.setThumbnail(objectMovie.getString("unthum"));
                        movie.setDescription(objectMovie.getString("descun"));
                        movie.setDetail(objectMovie.getString("detum"));
                        movie.setYear(objectMovie.getString("yago"));
                        // Items are added to the shared list in the order the array gives them,
                        // after the rows of earlier pages.
                        movies.add(movie);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Log.w("ContentValues", "onPostExecute getSearch: "+movies);
                displayMovies();
            }
        }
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
        // Dismiss any dialog still open
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference means a later call does not dismiss the same dialog again.
            dialog = null;
        }
        super.N();
    }

    @Override
    public void O() {
        super.O();
        // The adapter is rebuilt from the stored activity and adsEnabled over the current list, so
        // it shows everything loaded so far.
        adapter = new MovieAdapter(activity, movies, "home", adsEnabled);
        recyclerView.setAdapter(adapter);
    }

    private void toggleFabMenu(View fabView) {
        // The flag is flipped first. The rotation, the three item layouts and the backdrop all
        // follow the new value, so they stay in step.
        boolean menuState = !fabMenuOpen;
        ViewUtils.rotateFab(fabView, menuState);
        fabMenuOpen = menuState;

        if (fabMenuOpen) {
            ViewUtils.showIn(rateLayout);
            ViewUtils.showIn(viewLayout);
            ViewUtils.showIn(yearLayout);
            // The backdrop appears only while the menu is open, and its click listener closes the
            // menu again.
            backdrop.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.showOut(rateLayout);
            ViewUtils.showOut(viewLayout);
            ViewUtils.showOut(yearLayout);
            backdrop.setVisibility(View.GONE);
        }
    }



    @Override
    public void a(Activity activity) {
        super.a(activity);
        // Stored for O(), which builds its adapter from this activity rather than from d().
        this.activity = activity;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.mouvuelev, container, false);

        adsEnabled = clubmvgreat.adapterFlag;
        progressDialog = new ProgressDialog(d(), R.style.Dialog_Theme);
        // The alias lets N() close the progress dialog if it is still open when N() runs.
        dialog = progressDialog;

        emptyView = view.findViewById(R.id.lyt_not_found);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        progressLayout = view.findViewById(R.id.progrez);
        loadingLayout = view.findViewById(R.id.progrezz);

        backdrop = view.findViewById(R.id.back_drop);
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

        // Until a sort is chosen, the scroll listener takes its last branch, which has no sort
        // suffix. A view built again keeps the chosen sort.
        if (sortOrder == null) {
            sortOrder = "default";
        }

        if (C() && d() != null) {
            a(R.string.getPackageName);
            int spacingInPixels = R.dimen.offsets;
            itemDecoration = new GridSpacingDecoration(d(), spacingInPixels);
        }

        // Page 0 of the default order. Later default pages are built by the scroll listener's last
        // branch with page and pageSize.
        firstPageUrl = TextCodec.decode(a(R.string.moretig), "DECODE_KEY")
                +TextCodec.decode(a(R.string.javac), "DECODE_KEY")
                + ApiHostConfig.getHost()
                + TextCodec.decode(a(R.string.emu), "DECODE_KEY")
                +ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "DECODE_KEY")
                +TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY")
                +TextCodec.decode(a(R.string.cd), "DECODE_KEY") + "4";

        // This dialog is closed either by the first task's onPostExecute or by the dismissProgress
        // in the reuse branch below.
        showProgress();

        // Prepare the FAB menu item layouts
        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);

        // Both the add button and the backdrop only toggle the menu. The sort buttons and cards
        // below start loads.
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(view);
            }
        });

        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFabMenu(fabAdd);
            }
        });

        // The sort is stored before resetList and the load, because the scroll listener reads
        // sortOrder for every later page of this order.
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
                loadByViewed();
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

        // The three cards repeat the same three actions as the menu buttons.
        cardYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.years);
                resetList();
                loadByYear();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.viewed);
                resetList();
                loadByViewed();
            }
        });
        cardRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder = a(R.string.rating);
                resetList();
                loadByRating();
            }
        });


        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);

        // The column count comes from NetUtils.calculateColumnCount. A GridLayoutManager is a
        // LinearLayoutManager, so the field type still gives the scroll listener
        // findFirstVisibleItemPosition.
        int spanCount = NetUtils.calculateColumnCount(Objects.requireNonNull(d()), 120.0F);
        layoutManager = new GridLayoutManager(Objects.requireNonNull(d()), spanCount);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // A list that already exists is shown again without a new request, and the dialog opened
        // above is closed here.
        if (movies != null) {
            dismissProgress();
            displayMovies();
        } else {
            Log.w("ContentValues", "onCreateView: mtowlist null");
            // The list is created before the task, so the task's startedFor points at it and its
            // answer is not dropped as stale.
            movies = new ArrayList<>();
            new MovieListFragment3.LoadMoviesTask().execute(firstPageUrl);
        }


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = MovieListFragment3.this.layoutManager.getChildCount();
                int totalItemCount = MovieListFragment3.this.layoutManager.getItemCount();
                int firstVisibleItemPosition = MovieListFragment3.this.layoutManager.findFirstVisibleItemPosition();
                int lastCompletelyVisibleItemPos = MovieListFragment3.this.layoutManager.findLastVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!loadingMore && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                    loadingMore = true;
                    // page is raised before the URL is built, so the URL carries the new page
                    // number.
                    page++;

                    // The sort is matched against the same resource strings the click handlers
                    // store, so each sort keeps its own suffix on later pages.
                    if (sortOrder.equals(MovieListFragment3.this.a(R.string.viewed))) {

                        String searchUrl = TextCodec.decode(MovieListFragment3.this.a(R.string.moretig), "DECODE_KEY")
                                + page
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.javac), "DECODE_KEY")
                                + ApiHostConfig.getHost()
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.emu), "DECODE_KEY")
                                +ApiKeyConfig.getKey()
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.paknam), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.getPackageName), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.cd), "DECODE_KEY")
                                + pageSize + MovieListFragment3.this.a(R.string.srt)
                                + MovieListFragment3.this.a(R.string.viewed);
                        new LoadMoviesTask().execute(searchUrl);

                    }else
                        if (sortOrder.equals(MovieListFragment3.this.a(R.string.rating))) {

                        String searchUrl = TextCodec.decode(MovieListFragment3.this.a(R.string.moretig), "DECODE_KEY")
                                + page
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.javac), "DECODE_KEY")
                                + ApiHostConfig.getHost()
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.emu), "DECODE_KEY")
                                +ApiKeyConfig.getKey()
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.paknam), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.getPackageName), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.cd), "DECODE_KEY")
                                + pageSize + MovieListFragment3.this.a(R.string.srt)
                                + MovieListFragment3.this.a(R.string.rating);
                        new LoadMoviesTask().execute(searchUrl);

                    } else if (sortOrder.equals(MovieListFragment3.this.a(R.string.years))) {

                        String searchUrl = TextCodec.decode(MovieListFragment3.this.a(R.string.moretig), "DECODE_KEY")
                                + page
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.javac), "DECODE_KEY")
                                + ApiHostConfig.getHost()
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.emu), "DECODE_KEY")
                                +ApiKeyConfig.getKey()
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.paknam), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.getPackageName), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.cd), "DECODE_KEY")
                                + pageSize + MovieListFragment3.this.a(R.string.srt)
                                + MovieListFragment3.this.a(R.string.years);
                        new LoadMoviesTask().execute(searchUrl);

                    } else {
                        String url = TextCodec.decode(MovieListFragment3.this.a(R.string.moretig), "DECODE_KEY")
                                + page
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.javac), "DECODE_KEY")
                                + ApiHostConfig.getHost()
                                + TextCodec.decode(MovieListFragment3.this.a(R.string.emu), "DECODE_KEY")
                                +ApiKeyConfig.getKey()
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.paknam), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.getPackageName), "DECODE_KEY")
                                +TextCodec.decode(MovieListFragment3.this.a(R.string.cd), "DECODE_KEY")
                                +pageSize;

                        new LoadMoviesTask().execute(url);
                    }

                }
            }
        });

        return view;
    }

}
