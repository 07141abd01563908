/*
 * Shows a paged grid of movies fetched from a remote JSON endpoint, with a floating action menu
 * that switches the order between rating, view count and year. The three-argument a builds the
 * view: it creates the progress dialog, wires the buttons and cards, sets up a grid layout and
 * then calls setupList. setupList either shows an already loaded list or starts a MovieFetchTask
 * for the first page. Each task fetches one URL off the main thread, appends the parsed "kalbe"
 * entries to the shared movies list and hands off to showMovies. Scrolling to the end requests the
 * next page for the current sortOrder, and choosing a sort replaces movies, so answers for the old
 * list are dropped.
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
import com.zendavex.hdmoviehotfree.ApiHostConfig;
import com.zendavex.hdmoviehotfree.ApiKeyConfig;
import com.zendavex.hdmoviehotfree.R;
import com.zendavex.hdmoviehotfree.clubmvgreat;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieListFragment4 extends c_2 {
    /**
     * Shown behind the open fab menu; a tap on it closes the menu again through toggleFabMenu.
     */
    private View backDrop;
    CardView viewCard,yearCard,rateCard;
    /**
     * Refers to the same object as progressDialog; N dismisses it through this field and then
     * clears it, so a second N call finds null and skips the dismiss.
     */
    private DialogInterface dialog;
    FloatingActionButton fabRate, fabView,fabYear, fabAdd;
    RecyclerView recyclerView;
    private View rateLayout, yearLayout, viewLayout;
    LinearLayout progressLayout, loadingLayout, emptyLayout;

    MovieAdapter adapter;
    GridSpacingDecoration itemDecoration;
    LinearLayoutManager layoutManager;
    /**
     * Holds "default" or the value that a returns for R.string.rating, viewed or years; the scroll
     * listener compares against these values to pick the URL for the next page.
     */
    String sortOrder;
    ProgressDialog progressDialog;
    /**
     * Shared by the fetch tasks and the adapters; its identity matters, because each
     * MovieFetchTask keeps the list it started for and compares it by reference.
     */
    ArrayList<Movie> movies;
    Activity activity;

    /**
     * URL for the first page only: unlike the paged URLs it carries no page number and no sort
     * suffix.
     */
    String requestUrl;
    /**
     * Set when a next page is requested, so the scroll listener starts no second request until
     * showMovies or resetList clears it.
     */
    boolean loadingMore = false;
     /**
      * Zero means the first page; showMovies uses this to choose between building a new adapter
      * and updating the existing one.
      */
     int pageIndex = 0;
    private boolean menuOpen = false;
    /**
     * Copied from clubmvgreat.adapterFlag when the view is built and passed to every adapter that
     * showMovies creates.
     */
    Boolean homeFlag = false;
    /**
     * Appended to every request URL right after the cd segment.
     */
    int pageSize =4;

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
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.N();
    }

    @Override
    public void O() {
        super.O();
        // O builds a fresh adapter over the current movies list with the current
        // clubmvgreat.adapterFlag, replacing any adapter that showMovies set.
        adapter = new MovieAdapter(activity, movies, "home", clubmvgreat.adapterFlag);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flips menuOpen, rotates the given view, and shows or hides the three option layouts together
     * with the backdrop. backDrop and resetList pass fabAdd, so the main button turns whichever
     * control was tapped.
     */
    private void toggleFabMenu(View view) {
        boolean open = !menuOpen;
        ViewUtils.rotateFab(view, open);
        menuOpen = open;
        if (menuOpen) {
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
        // Kept for the adapter built in O and for the column count and grid layout manager set up
        // when the view is built.
        this.activity = activity;
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mouvuelev, container, false);
        homeFlag = clubmvgreat.adapterFlag;
        // showProgress and hideProgress work on this dialog through progressDialog; N reaches the
        // same object through dialog.
        progressDialog =new ProgressDialog(d(),R.style.Dialog_Theme);
        dialog = progressDialog;
        emptyLayout = v.findViewById(R.id.lyt_not_found);

        recyclerView = v.findViewById(R.id.vertical_courses_list);
        progressLayout = v.findViewById(R.id.progrez);
        loadingLayout = v.findViewById(R.id.progrezz);

        backDrop = v.findViewById(R.id.back_drop);
        fabRate = v.findViewById(R.id.fab_rate);
        fabView = v.findViewById(R.id.fab_view);
        fabYear = v.findViewById(R.id.fab_year);
        fabAdd = v.findViewById(R.id.fab_add);
        // Fab Options
        rateLayout = v.findViewById(R.id.lyt_rate);
        viewLayout = v.findViewById(R.id.lyt_view);
        yearLayout = v.findViewById(R.id.lyt_year);

        rateCard= v.findViewById(R.id.cr_rate);
        viewCard= v.findViewById(R.id.cr_view);
        yearCard= v.findViewById(R.id.cr_year);

        // "default" matches no sort string, so paging keeps the unsorted URL until a sort button
        // or card replaces this value. A view built again keeps the chosen sort.
        if (sortOrder == null) {
            sortOrder = "default";
        }

        // itemDecoration is built only when C() is true and d() is not null; otherwise the field
        // keeps its earlier value.
        if (C() && d() != null) {
            a(R.string.getPackageName);
            itemDecoration = new GridSpacingDecoration(d(), R.dimen.offsets);
        }

        // Segments are joined in a fixed order, ending with pageSize, so with pageSize 4 the URL
        // ends in 4. The paged URLs use the same order but put pageIndex after the first segment
        // and may add a sort suffix.
        requestUrl = TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                ApiHostConfig.getHost() +
                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                pageSize;
        // The modal dialog stays up until a MovieFetchTask finishes or setupList finds movies
        // already loaded; both paths call hideProgress.
        showProgress();
        // Prepare Menu
        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);

        // Attach click listeners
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

        // Every sort control runs the same three steps in this order: set sortOrder, resetList,
        // then request page 0. resetList must come first, because it sets pageIndex to 0 and
        // replaces movies before the request reads pageIndex and the new task records the list it
        // fills.
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder =a(R.string.rating);
                resetList();
                requestRating();
            }
        });

        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder =a(R.string.viewed);
                resetList();
                requestViewed();
            }
        });

        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder =a(R.string.years);
                resetList();
                requestYears();
            }
        });
        // The cards repeat the sort actions of the matching fab buttons.
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder =a(R.string.years);
                resetList();
                requestYears();
            }
        });
        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder =a(R.string.viewed);
                resetList();
                requestViewed();
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortOrder =a(R.string.rating);
                resetList();
                requestRating();
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        int spanCount = NetUtils.calculateColumnCount(activity, 120.0F);
        // layoutManager is declared as LinearLayoutManager, and GridLayoutManager extends it, so
        // the scroll listener can query child count and visible positions through this one field.
        layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);


        // setupList has to run after layoutManager is set, because the scroll listener it adds
        // reads that field on every scroll.
        setupList();

        return v;
    }


    /**
     * For page 0 it builds a new adapter and runs the fall-down animation. For a later page it
     * clears loadingMore at once, then gives the grown list to the existing adapter after a 1000
     * ms delay.
     */
    private void showMovies() {
        // An empty list on a later page changes nothing here. An empty first page shows the empty
        // view.
        if (!movies.isEmpty() || pageIndex == 0) {
            if (pageIndex == 0) {
                // Built with d() rather than the stored activity, over the list that the tasks
                // have just filled.
                adapter = new MovieAdapter(d(), movies,"home", homeFlag);
                recyclerView.setAdapter(adapter);
                // The empty view follows the item count of the new adapter, so an empty first page
                // under any sort shows it.
                if(adapter.getItemCount()==0){
                    emptyLayout.setVisibility(View.VISIBLE);
                }else{
                    emptyLayout.setVisibility(View.GONE);
                }
                // Hides both the inline progress and the loadingLayout that resetList showed for a
                // new sort.
                setProgressVisible(false);
                loadingLayout.setVisibility(View.GONE);

                // The animation is set before notifyDataSetChanged and scheduled after it, so the
                // items of every first page, including each new sort, fall in.
                LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(d(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(animationController);
                adapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
            } else {
                loadingMore = false;
                // The Handler is created with no arguments, so it uses the looper of the calling
                // thread, which is the main thread in onPostExecute. setMovies is given the same
                // movies list that already holds the appended page.
                new Handler().postDelayed(() -> {
                    adapter.setMovies(movies);
                    adapter.notifyDataSetChanged();
                    setProgressVisible(false);
                }, 1000);
            }

            // A new listener with an empty body is set on each call, in both branches.
            adapter.setOnMovieClickListener(new OnMovieClickListener() {
            });
        }
    }

    /**
     * movies is still non-null when the view is built again for a fragment that already loaded
     * data, so the list is shown without a new request; otherwise a fresh list is made and the
     * first page is fetched.
     */
    private void setupList() {
        if (movies != null) {
            hideProgress();
            showMovies();
        } else {
            movies = new ArrayList<>();
            new MovieFetchTask().execute(requestUrl);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();
                // This fires once the visible rows reach the end of the adapter. For example, 4
                // visible rows starting at position 8 with 12 items in total gives 12 >= 12, so
                // the next page is requested. loadingMore then blocks further requests until
                // showMovies clears it in its later-page branch, or resetList does.
                if (!loadingMore && (visibleItemCount + firstVisibleItemPosition >= totalItemCount)) {
                    loadingMore = true;
                    pageIndex++;
                    // sortOrder is checked against the values from a at scroll time, and "default"
                    // matches none of them, so it reaches the last branch. For example, with the
                    // viewed sort and pageIndex going from 0 to 1, the URL has 1 after the first
                    // segment and ends with pageSize 4 followed by the srt and viewed values.
                    if (sortOrder.equals(a(R.string.viewed))) {
                        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                                pageIndex +
                                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                                pageSize +
                                a(R.string.srt)+
                                a(R.string.viewed));
                    } else if (sortOrder.equals(a(R.string.rating))) {
                        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                                pageIndex +
                                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                                pageSize +
                                a(R.string.srt)+
                                a(R.string.rating));
                    } else if (sortOrder.equals(a(R.string.years))) {
                        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                                pageIndex +
                                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                                pageSize +
                                a(R.string.srt)+
                                a(R.string.years));
                    } else {
                        // Unsorted paging still adds pageIndex after the first segment, unlike
                        // requestUrl.
                        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                                pageIndex +
                                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                                pageSize);
                    }
                }
            }
        });
    }

    /**
     * Runs one request: doInBackground fetches the URL, and onPostExecute parses the answer into
     * movies and calls showMovies. The startedFor initializer runs when the task is constructed,
     * so it records movies as it is at that moment.
     */
    @SuppressLint("StaticFieldLeak")
    private class MovieFetchTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movies;

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException gives null, which onPostExecute handles like an empty body.
                return NetUtils.fetchUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("ContentValues", "onPreExecute: ");
            // The inline progress shown here is hidden again by showMovies.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // hideProgress runs before the stale check, so the modal dialog closes even when the
            // answer is dropped.
            hideProgress();
            // Compared by reference: resetList always puts in a new list, so any task started
            // before a sort change returns here without touching the new list.
            if (startedFor != movies) {
                return;
            }
            // A null or empty body adds nothing; showMovies still ends the loading, and a failed
            // later page is asked for again at the next scroll.
            if (s != null && s.length() != 0) {
                // Each entry must have all eight string keys. A JSONException stops the loop but
                // keeps the entries already added, and showMovies still runs.
                try {
                    JSONObject object = new JSONObject(s);
                    JSONArray movieArray = object.getJSONArray("kalbe");

                    for (int i = 0; i < movieArray.length(); i++) {
                        JSONObject jo = movieArray.getJSONObject(i);
                        Movie m = new Movie();
                        m.setId(jo.getString("unid"));
                        m.setName(jo.getString("unmee"));
                        m.setRating(jo.getString("ratun"));
                        m.setContent(jo.getString("contun"));
                        m.setThumbnail(jo.getString("unthum"));
                        m.setDescription(jo.getString("descun"));
                        m.setDetail(jo.getString("detum"));
                        m.setYear(jo.getString("yago"));
                        // Pages pile up in the one shared list, so showMovies for a later page
                        // shows every page loaded so far.
                        movies.add(m);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w("ContentValues", "onPostExecute: " + movies);
                showMovies();
            } else {
                Log.w("ContentValues", "onPostExecute: gagal");
                showMovies();
                // The decrement comes after showMovies, so a failed later page still takes the
                // later-page branch there and clears loadingMore. For example, if page 3 fails,
                // pageIndex drops to 2 and the next scroll asks for page 3 again; page 0 is never
                // lowered below zero.
                if (pageIndex > 0) {
                    pageIndex--;
                }
            }
        }
    }

    /**
     * Dismisses only when the dialog is showing, so a call when nothing is showing does nothing.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * The new list makes every running task stale, and pageIndex 0 makes the next showMovies build
     * a new adapter. loadingMore false lets scrolling request pages again, and loadingLayout stays
     * visible until the first-page branch of showMovies hides it.
     */
    private void resetList() {
        movies = new ArrayList<>();
        toggleFabMenu(fabAdd);
         pageIndex = 0;
        loadingMore = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Uses the same URL layout as the rating branch of the scroll listener; after resetList,
     * pageIndex is 0 here.
     */
    private void requestRating() {
        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                pageIndex +
                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                ApiHostConfig.getHost() +
                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                pageSize +
                a(R.string.srt)
                + a(R.string.rating));
    }

    /**
     * Controls only the inline progressLayout; the modal dialog is handled by showProgress and
     * hideProgress.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Configures and shows the dialog only when it is not already up; it can be cancelled, which
     * leaves the running fetch untouched.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * Same layout as the viewed branch of the scroll listener, with the current pageIndex.
     */
    private void requestViewed() {
        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan), "DECODE_KEY_PLACEHOLDER") +
                pageIndex +
                TextCodec.decode(a(R.string.javac), "DECODE_KEY_PLACEHOLDER") +
                ApiHostConfig.getHost() +
                TextCodec.decode(a(R.string.emu), "DECODE_KEY_PLACEHOLDER") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam), "DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.cd), "DECODE_KEY_PLACEHOLDER") +
                pageSize +
                a(R.string.srt) +
                a(R.string.viewed));
    }

    /**
     * Same layout as the years branch of the scroll listener, with the current pageIndex.
     */
    private void requestYears() {
        new MovieFetchTask().execute(TextCodec.decode(a(R.string.morelan),"DECODE_KEY_PLACEHOLDER") +
                pageIndex +
                TextCodec.decode(a(R.string.javac),"DECODE_KEY_PLACEHOLDER") +
                ApiHostConfig.getHost() +
                TextCodec.decode(a(R.string.emu),"DECODE_KEY_PLACEHOLDER") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.getPackageName),"DECODE_KEY_PLACEHOLDER") +
                TextCodec.decode(a(R.string.cd),"DECODE_KEY_PLACEHOLDER") +
                pageSize +
                a(R.string.srt)
                + a(R.string.years));
    }
}
