/*
 * Shows a grid of movies fetched page by page as JSON, with a floating-button menu that switches
 * between three sort orders the server applies. Creating the view builds the first request, wires
 * the buttons, and either reuses an already loaded list or starts the first MovieLoadTask; later
 * pages are started by the scroll listener once the end of the grid is on screen. Each
 * MovieLoadTask fetches off the main thread, appends the parsed movies to the shared movies list
 * and hands off to showMovies, which builds a new adapter for page 0 and refreshes the existing
 * one for later pages. The fields page, loadingMore, sortOrder and movies are shared by the
 * listeners, the task and showMovies; every sort button calls resetList before its load, so the
 * new request starts at page 0 with a fresh list.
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

public class MovieHomeFragment extends c_2 {
    RecyclerView recyclerView;
    MovieAdapter adapter;
    /**
     * Null until the first view creation; once set, a rebuilt view shows it without fetching
     * again. resetList replaces it rather than clearing it, which is how a running task tells that
     * its answer is stale.
     */
    ArrayList<Movie> movies;
    LinearLayout emptyLayout, progressLayout, loadingLayout;
    LinearLayoutManager layoutManager;
    GridSpacingDecoration itemDecoration;
    /**
     * baseQuery carries neither a page number nor a sort part and is only used for the first load;
     * every other request puts page right after the first decoded piece.
     */
    String baseQuery, sortOrder;
    Activity activity;
    /**
     * Stays true while a next-page request is in flight so scroll events don't start duplicate
     * requests. It is cleared in showMovies when page is above 0, and by resetList.
     */
    boolean loadingMore = false;
    /**
     * Zero-based page index: at 0 the next showMovies rebuilds the adapter, above 0 it only
     * refreshes the existing one.
     */
    int page = 0;

    private View backDrop;
    private View layoutRate, layoutView, layoutYear;
    private boolean fabMenuOpen = false;
    FloatingActionButton fabRate, fabView, fabYear, fabAdd;
    CardView cardView, cardRate, cardYear;

    ProgressDialog progressDialog;
    Boolean clubFlag = false;

    /**
     * Appended as the last number of every request, right after the piece decoded from R.string.cd
     * and before any sort part.
     */
    int limit = 4;

    @Override
    public void a(Activity activity) {
        super.a(activity);
        // Kept so that the column count, the layout manager and the adapter rebuilt in O() have an
        // Activity to work with.
        this.activity = activity;
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public View a(LayoutInflater inflater, ViewGroup ctn, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mouvuelev, ctn, false);

        // Captured once per view creation and reused by O() when it rebuilds the adapter.
        // showMovies reads clubmvgreat.adapterFlag fresh instead.
        clubFlag = clubmvgreat.adapterFlag;

        progressDialog = new ProgressDialog(d(), R.style.Dialog_Theme);
        // The same dialog is also kept in dialog so that N() can dismiss it and drop that
        // reference.
        dialog = progressDialog;
        emptyLayout = view.findViewById(R.id.lyt_not_found);
        recyclerView = view.findViewById(R.id.vertical_courses_list);
        progressLayout = view.findViewById(R.id.progrez);
        loadingLayout = view.findViewById(R.id.progrezz);

        backDrop = view.findViewById(R.id.back_drop);
        fabRate = view.findViewById(R.id.fab_rate);
        fabView = view.findViewById(R.id.fab_view);
        fabYear = view.findViewById(R.id.fab_year);
        fabAdd = view.findViewById(R.id.fab_add);
        layoutRate = view.findViewById(R.id.lyt_rate);
        layoutView = view.findViewById(R.id.lyt_view);
        layoutYear = view.findViewById(R.id.lyt_year);
        cardRate = view.findViewById(R.id.cr_rate);
        cardView = view.findViewById(R.id.cr_view);
        cardYear = view.findViewById(R.id.cr_year);

        // Matches none of the sort branches in the scroll listener unless a sort button replaces
        // it, so later pages use the unsorted request. A view built again keeps the chosen sort.
        if (sortOrder == null) {
            sortOrder = "default";
        }

        // itemDecoration is only built when both checks pass; it is added to the RecyclerView
        // further down either way.
        if (C()) {
            if (d() != null) {
                a(R.string.getPackageName);
                itemDecoration = new GridSpacingDecoration(d(), R.dimen.offsets);
            }
        }

        // Decoded resource pieces, the host and the key are joined in a fixed order and end with
        // limit.
        baseQuery = TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit;

        // This dialog is closed by the first task's onPostExecute, or right below when a kept list
        // is shown instead.
        showProgress();

        ViewUtils.init(layoutView);
        ViewUtils.init(layoutYear);
        ViewUtils.init(layoutRate);

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu(v);
            }
        });

        backDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFabMenu(fabAdd);
            }
        });

        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each sort button first sets sortOrder so that later pages from the scroll
                // listener keep the same sort, then resets to page 0 before loading. The card and
                // the fab of the same sort do exactly the same. resetList also toggles the fab
                // menu.
                sortOrder = a(R.string.rating);
                resetList();
                loadByRating();
            }
        });
        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = a(R.string.viewed);
                resetList();
                loadByViewed();
            }
        });
        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = a(R.string.years);
                resetList();
                loadByYear();
            }
        });
        cardYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = a(R.string.years);
                resetList();
                loadByYear();
            }
        });
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = a(R.string.viewed);
                resetList();
                loadByViewed();
            }
        });
        cardRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortOrder = a(R.string.rating);
                resetList();
                loadByRating();
            }
        });

        // RecyclerView
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        // The column count comes from NetUtils for a width of 120.0F; the scroll listener reads
        // this same GridLayoutManager.
        int col = NetUtils.calculateColumnCount(activity, 120.0F);
        layoutManager = new GridLayoutManager(activity, col);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        // movies, page and sortOrder outlive the view, so a rebuilt view shows the kept list and
        // keeps the chosen sort.
        if (movies != null) {
            dismissProgress();
            showMovies();
        } else {
            movies = new ArrayList<>();
            new MovieLoadTask().execute(baseQuery);
        }

        // Loads the next page once the end of the list comes into view
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                if (!loadingMore) {
                    // Example: 6 children on screen, first visible position 18, 24 items: 6 + 18 =
                    // 24 >= 24, so page moves from 1 to 2 and one request starts. loadingMore then
                    // blocks further requests until showMovies or resetList clears it.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        loadingMore = true;
                        page++;
                        // sortOrder is compared with the resource strings on every scroll, so the
                        // "default" value falls through to the last branch, which has no sort
                        // part.
                        if (sortOrder.equals(a(R.string.viewed))) {
                            new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit + a(R.string.srt) + a(R.string.viewed));
                        } else {
                            if (sortOrder.equals(a(R.string.rating))) {
                                new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit + a(R.string.srt) + a(R.string.rating));
                            } else {
                                if (sortOrder.equals(a(R.string.years))) {
                                    new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit + a(R.string.srt) + a(R.string.years));
                                } else {
                                    new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit);
                                }
                            }
                        }
                    }
                }

            }
        });
        return view;
    }

    /**
     * Flips fabMenuOpen and animates the three option rows in or out. The backdrop is visible only
     * while the menu is open, so tapping it closes the menu through fabAdd.
     */
    private void toggleFabMenu(View v) {
        boolean isExpanded = !fabMenuOpen;
        ViewUtils.rotateFab(v, isExpanded);
        fabMenuOpen = isExpanded;
        if (fabMenuOpen) {
            ViewUtils.showIn(layoutRate);
            ViewUtils.showIn(layoutView);
            ViewUtils.showIn(layoutYear);
            backDrop.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.showOut(layoutRate);
            ViewUtils.showOut(layoutView);
            ViewUtils.showOut(layoutYear);
            backDrop.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class MovieLoadTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movies;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // An IOException gives a null result, which onPostExecute treats like an empty
                // response.
                return NetUtils.fetchUrl(strings[0]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            String TAG = "ContentValues";
            Log.w(TAG, "onPreExecute: ");
            // Shows the inline progress row for every request; showMovies hides it again.
            setLoadingVisible(true);
        }

        @Override
        protected void onPostExecute(String json) {
            super.onPostExecute(json);
            // The dialog is dismissed before the stale check, so even an answer that gets dropped
            // ends the first-load spinner.
            dismissProgress();
            if (startedFor != movies) {
                return;
            }
            String TAG = "ContentValues";

            // A null or empty response ends the loading like an empty page; a failed later page
            // is asked for again at the next scroll.
            if (json != null && json.length() != 0) {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    // Expects an object holding the array under "kalbe", and each element needs
                    // all eight string keys. A missing key throws, which ends the loop but keeps
                    // the movies added so far, and showMovies still runs.
                    JSONArray movieArray = jsonObj.getJSONArray("kalbe");
                    for (int i = 0; i < movieArray.length(); i++) {
                        JSONObject mov = movieArray.getJSONObject(i);
                        Movie item = new Movie();
                        item.setId(mov.getString("unid"));
                        item.setName(mov.getString("unmee"));
                        item.setRating(mov.getString("ratun"));
                        item.setContent(mov.getString("contun"));
                        item.setThumbnail(mov.getString("unthum"));
                        item.setDescription(mov.getString("descun"));
                        item.setDetail(mov.getString("detum"));
                        item.setYear(mov.getString("yago"));
                        // Appends to the shared list, so each later page extends what earlier
                        // pages put there.
                        movies.add(item);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                Log.w(TAG, "onPostExecute: " + movies);

                showMovies();

            } else {
                Log.w(TAG, "onPostExecute: gagal");
                showMovies();
                // Stepping back means the next scroll asks for the same page number again. At page
                // 0 nothing is stepped back, so it never goes below zero.
                if (page > 0) {
                    page--;
                }
            }


        }

    }

    /**
     * Does nothing for an empty list on a later page. An empty first page shows the not-found view.
     */
    private void showMovies() {
        if (!movies.isEmpty() || page == 0) {

            if (page == 0) {
                // A new adapter is needed for page 0 because resetList may have replaced the list
                // object; it reads clubmvgreat.adapterFlag at this moment.
                adapter = new MovieAdapter(d(), movies, "home", clubmvgreat.adapterFlag);
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                setLoadingVisible(false);
                loadingLayout.setVisibility(View.GONE);

                // The animation is set before notifyDataSetChanged and scheduled after it, so the
                // first page's rows animate in.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(d(), R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                adapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();

            } else {
                // Cleared right away, before the delayed refresh, so a further scroll within that
                // second can already ask for the next page.
                loadingMore = false;
                // A Handler made without a Looper binds to the calling thread, which is the main
                // thread here. After 1000 ms it hands the adapter whatever the shared list holds
                // by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        adapter.setMovies(movies);
                        adapter.notifyDataSetChanged();
                        setLoadingVisible(false);
                    }
                }, 1000);

            }

            adapter.setOnMovieClickListener(new OnMovieClickListener() {
            });
        }

    }

    @Override
    public void L() {
        super.L();
    }

    @Override
    public void N() {
        // The dialog is dismissed before the superclass call, and the reference is set to null, so
        // a later N() skips it.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.N();
    }

    @Override
    public void J() {
        super.J();
    }

    @Override
    public void O() {
        super.O();
        // Builds a fresh adapter over the current movies with the clubFlag captured at view
        // creation, replacing whatever showMovies last set.
        adapter = new MovieAdapter(activity, movies, "home", clubFlag);
        recyclerView.setAdapter(adapter);
    }

    private void loadByViewed() {
        // The three loaders differ only in the sort name at the end. They use the current page,
        // which resetList has just set to 0. The layout matches the scroll listener's branches:
        // page after the first decoded piece, then limit, the srt piece and the sort name.
        new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit + a(R.string.srt) + a(R.string.viewed));
    }

    private void loadByRating() {
        new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit + a(R.string.srt) + a(R.string.rating));
    }

    private void loadByYear() {
        new MovieLoadTask().execute(TextCodec.decode(a(R.string.morenam), "KEY_PLACEHOLDER") + page + TextCodec.decode(a(R.string.javac), "KEY_PLACEHOLDER") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "KEY_PLACEHOLDER") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.getPackageName), "KEY_PLACEHOLDER") + TextCodec.decode(a(R.string.cd), "KEY_PLACEHOLDER") + limit + a(R.string.srt) + a(R.string.years));
    }

    private void resetList() {
        // resetting list
        movies = new ArrayList<>();
        toggleFabMenu(fabAdd);
        page = 0;
        loadingMore = false;
        // Shown here and hidden again by showMovies once the new page 0 arrives.
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void showProgress() {
        // Configures and shows the dialog only when it isn't already showing. Because it is
        // cancelable, the user can close it before the first page arrives.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void setLoadingVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * After view creation this is the same object as progressDialog. Only this reference is
     * cleared by N(); progressDialog itself stays set.
     */
    private DialogInterface dialog;
}
