/*
 * Shows a grid of movies fetched page by page from a remote JSON service, with a floating menu
 * that re-sorts the list by rating, views or year. Each request runs in LoadTask, which fetches a
 * URL built from decoded string resources, the host and key configs and pageSize, parses the
 * entries into the shared items list and then calls populateList to build or refresh the adapter.
 * The page counter, the isLoading flag and sortMode are shared by the scroll listener, the sort
 * buttons and LoadTask. Every sort click calls resetList before its load, so the new request
 * starts at page 0 on a fresh list.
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

public class MovieListFragment extends c_2 {

    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    MovieAdapter adapter;
    /**
     * Holds the movies loaded so far across all pages. It outlives a view rebuild, so setupList
     * reuses it instead of fetching again, and resetList replaces it, which LoadTask uses to spot
     * answers that arrive too late.
     */
    ArrayList<Movie> items;
    LinearLayout emptyLayout, progressLayout;
    GridSpacingDecoration spacingDecoration;
    private DialogInterface dialog;
    Activity activity;
    LinearLayoutManager layoutManager;
    private View backdrop, rateLayout, viewLayout, yearLayout;
    FloatingActionButton fabRate, fabView, fabYear, fabAdd;
    CardView viewCard, yearCard, rateCard;
    /**
     * sortMode picks the suffix appended to scroll-paging URLs and is compared against the rating,
     * viewed and years resources. requestQuery is the first-page URL.
     */
    String  sortMode, requestQuery;
    /**
     * True from the start of a scroll request until a later page is populated or the list is
     * reset; while set, the scroll listener starts no load.
     */
    boolean isLoading = false;
    /**
     * Index of the last requested page. At 0, populateList builds a new adapter; a failed later
     * page lowers it again.
     */
    int page = 0;
    /**
     * Whether the sort menu is open. toggleMenu flips it, so each call switches the state rather
     * than forcing one.
     */
    private boolean expanded = false;
    /**
     * Captured from clubmvgreat.adapterFlag when the view is built and passed to the adapter that
     * O creates.
     */
    Boolean theme = false;
    /**
     * Appended to every request URL as the last number before any sort suffix.
     */
    int pageSize = 4;
    LinearLayout loadingLayout;

    /**
     * Does nothing when items is empty on a later page. An empty first page shows the empty view.
     */
    private void populateList() {
        if (!items.isEmpty() || page == 0) {
            // The first page gets a fresh adapter over the current items list, so after resetList
            // the grid holds only the newly sorted entries.
            if (page == 0) {
                adapter = new MovieAdapter(d(), items, "home",clubmvgreat.adapterFlag);
                recyclerView.setAdapter(adapter);
                if (adapter.getItemCount() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
                setProgressVisible(false);
                // resetList made this visible; it is hidden once the first page of the new sort
                // arrives.
                loadingLayout.setVisibility(View.GONE);
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(d(), com.zendavex.hdmoviehotfree.R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                adapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();

            } else {
                // Cleared at once rather than inside the delayed block, so a scroll during the
                // one-second wait can already request the next page.
                isLoading = false;
                // The new rows appear, and the inline bar hides, 1000 ms after the response is
                // handled.
                new Handler().postDelayed(() -> {
                    adapter.setMovies(items);
                    adapter.notifyDataSetChanged();
                    setProgressVisible(false);
                }, 1000);
            }

            // Set on every call, for the first page and for later ones alike; the listener
            // overrides no methods here.
            adapter.setOnMovieClickListener(new OnMovieClickListener() {
            });
        }
    }

    /**
     * Shows kept items at once or starts the first load, then attaches the paging listener to the
     * RecyclerView of the current view.
     */
    private void setupList() {
        if (items != null) {
            // No request is made on this path, so the dialog opened by showProgress is closed
            // here.
            hideProgress();
            populateList();
        } else {
            items = new ArrayList<>();
            Log.w(TAG, "onCreateView: mtowlist null");
            // The first page is fetched with requestQuery; page is still 0, so onPostExecute takes
            // populateList's new-adapter branch.
            new LoadTask().execute(requestQuery);
        }
        // loads the next page once the end of the list is reached
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (!isLoading) {
                    // Fires once the last item is on screen. For example, with 12 items, first
                    // visible position 8 and 4 children attached, 8 + 4 = 12 >= 12 starts a load.
                    if (visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                        // Set before the request so further scroll events don't start a second
                        // load. It is cleared in populateList's later-page branch, also after a
                        // failed page, and by resetList.
                        isLoading = true;
                        // Raised before the URL is built, so the request asks for the next page;
                        // onPostExecute lowers it again if the body is empty or missing.
                        page += 1;
                        // The suffix is chosen by comparing sortMode with the same resource
                        // strings the menu stores, so paging continues in the order last picked.
                        if (sortMode.equals(MovieListFragment.this.a(R.string.viewed))) {

                            // Same URL layout as loadViewed, with the page just incremented.
                            new LoadTask().execute(TextCodec.decode(MovieListFragment.this.a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(MovieListFragment.this.a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment.this.a(R.string.emu), "DECODE_KEY") +
                                    ApiKeyConfig.getKey() + TextCodec.decode(MovieListFragment.this.a(R.string.paknam), "DECODE_KEY")
                                    + TextCodec.decode(MovieListFragment.this.a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(MovieListFragment.this.a(R.string.cd), "DECODE_KEY") + pageSize + MovieListFragment.this.a(R.string.srt) + MovieListFragment.this.a(R.string.viewed));

                        } else if (sortMode.equals(MovieListFragment.this.a(R.string.rating))) {

                            new LoadTask().execute(TextCodec.decode(MovieListFragment.this.a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(MovieListFragment.this.a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() +
                                    TextCodec.decode(MovieListFragment.this.a(R.string.emu), "DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode(MovieListFragment.this.a(R.string.paknam), "DECODE_KEY")
                                    + TextCodec.decode(MovieListFragment.this.a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(MovieListFragment.this.a(R.string.cd), "DECODE_KEY") + pageSize + MovieListFragment.this.a(R.string.srt) + MovieListFragment.this.a(R.string.rating));

                        } else if (sortMode.equals(MovieListFragment.this.a(R.string.years))) {

                            new LoadTask().execute(TextCodec.decode(MovieListFragment.this.a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(MovieListFragment.this.a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() +
                                    TextCodec.decode(MovieListFragment.this.a(R.string.emu), "DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode(MovieListFragment.this.a(R.string.paknam), "DECODE_KEY")
                                    + TextCodec.decode(MovieListFragment.this.a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(MovieListFragment.this.a(R.string.cd), "DECODE_KEY") + pageSize + MovieListFragment.this.a(R.string.srt) + MovieListFragment.this.a(R.string.years));

                        } else {

                            // No sort suffix here. It matches requestQuery except for the page
                            // number inserted after the first segment.
                            new LoadTask().execute(TextCodec.decode(MovieListFragment.this.a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(MovieListFragment.this.a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() +
                                    TextCodec.decode(MovieListFragment.this.a(R.string.emu), "DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode(MovieListFragment.this.a(R.string.paknam), "DECODE_KEY")
                                    + TextCodec.decode(MovieListFragment.this.a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(MovieListFragment.this.a(R.string.cd), "DECODE_KEY") + pageSize);

                        }

                    }
                }

            }
        });
    }

    /**
     * Closes the dialog opened by showProgress; when it is already closed, nothing happens.
     */
    private void hideProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Prepares a sort change. The new list makes any LoadTask still running discard its answer,
     * page 0 sends the next response through populateList's new-adapter branch, and clearing
     * isLoading lets paging resume. toggleMenu flips the menu, which closes it when it is open.
     */
    private void resetList() {
        items = new ArrayList<>();
        toggleMenu(fabAdd);
        page = 0;
        isLoading = false;
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the current page sorted by rating. Its callers run resetList first, so it fetches
     * page 0 of the new order.
     */
    private void loadRating() {
        new LoadTask().execute(TextCodec.decode(a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "DECODE_KEY") + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "DECODE_KEY")
                + TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(a(R.string.cd), "DECODE_KEY") + pageSize
                + a(R.string.srt) + a(R.string.rating));
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = items;

        @Override
        protected String doInBackground(String... strings) {
            String result;
            try {
                // Runs off the UI thread. An IOException becomes a null result, which
                // onPostExecute treats like an empty body.
                result = NetUtils.fetchUrl(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return result;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w(TAG, "onPreExecute: ");
            // The inline bar is hidden again by populateList, not by hideProgress, which only
            // closes the dialog.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs before the stale check, so the dialog closes even when the answer is dropped.
            hideProgress();
            if (startedFor != items) {
                return;
            }
            // On a null or empty body nothing is added; populateList still ends the loading, and
            // a failed later page is asked for again at the next scroll.
            if (s != null && s.length() != 0) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Entries are read from the "kalbe" array. Every key read below is required,
                    // so an entry lacking one throws and ends the loop.
                    JSONArray jsonArray = jsonObject.getJSONArray("kalbe");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        jsonObject = jsonArray.getJSONObject(i);
                        Movie mtow = new Movie();
                        mtow.setId(jsonObject.getString("unid"));
                        mtow.setName(jsonObject.getString("unmee"));
                        mtow.setRating(jsonObject.getString("ratun"));
                        mtow.setContent(jsonObject.getString("contun"));
                        mtow.setThumbnail(jsonObject.getString("unthum"));
                        mtow.setDescription(jsonObject.getString("descun"));
                      mtow.setDetail(jsonObject.getString("detum"));
                        mtow.setYear(jsonObject.getString("yago"));
                        // Appends to the shared list, so items holds every page loaded so far.
                        items.add(mtow);
                    }

                } catch (JSONException e) {
                    // Parsing stops at the first bad entry; movies added before it are kept and
                    // shown by the populateList call below.
                    e.printStackTrace();
                }
                Log.w(TAG, "onPostExecute getSearch: " + items);

                populateList();
            } else {
                Log.w(TAG, "onPostExecute: gagal");
                populateList();
                // Page 0 is never lowered. For it, populateList has already shown the empty view,
                // since items is empty.
                if (page > 0) {
                    page--;
                }
            }

        }
    }

    /**
     * Controls only the inline bar; the dialog is handled by showProgress and hideProgress.
     */
    private void setProgressVisible(boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing if the dialog is already showing, so repeated calls don't reconfigure it. Being
     * cancelable lets the user close it before the first page arrives.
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
     * Requests the current page sorted by views; callers reset page to 0 first.
     */
    private void loadViewed() {
        new LoadTask().execute(TextCodec.decode(a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "DECODE_KEY") + ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam), "DECODE_KEY") + TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(a(R.string.cd), "DECODE_KEY")
                + pageSize + a(R.string.srt) + a(R.string.viewed));
    }

    /**
     * Requests the current page sorted by year; callers reset page to 0 first.
     */
    private void loadYears() {
        new LoadTask().execute(TextCodec.decode(a(R.string.morejuh), "DECODE_KEY") + page + TextCodec.decode(a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "DECODE_KEY") + ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam), "DECODE_KEY") + TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(a(R.string.cd), "DECODE_KEY")
                + pageSize + a(R.string.srt) + a(R.string.years));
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
     * Dismisses the dialog field and clears it before calling super; it holds the same
     * ProgressDialog that the view override creates.
     */
    @Override
    public void N() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.N();
    }

    /**
     * Replaces the adapter set by populateList with one built from the stored activity and the
     * captured theme. No click listener is set on it here, and later pages refresh this adapter
     * through the adapter field.
     */
    @Override
    public void O() {
        super.O();
        adapter = new MovieAdapter(activity, items, "home",theme);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Flips expanded and turns the fab to match. Opening shows the three sort rows and the
     * backdrop, and a click on the backdrop calls this again.
     */
    private void toggleMenu(View fab) {
        expanded = !expanded;
        ViewUtils.rotateFab(fab, expanded);
        if (expanded) {
            ViewUtils.showIn(rateLayout);
            ViewUtils.showIn(viewLayout);
            ViewUtils.showIn(yearLayout);
            backdrop.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.showOut(rateLayout);
            ViewUtils.showOut(viewLayout);
            ViewUtils.showOut(yearLayout);
            backdrop.setVisibility(View.GONE);
        }
    }
    /**
     * Keeps the activity for O, for the column count and for the grid layout manager.
     */
    @Override
    public void a(Activity activity) {
        super.a(activity);
        this.activity = activity;
    }

    /**
     * Binds every view, builds the first-page URL, opens the loading dialog and wires the sort
     * buttons and the grid, then calls setupList, which needs all of these set.
     */
    @SuppressLint("StaticFieldLeak")
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

        View view = inflater.inflate(com.zendavex.hdmoviehotfree.R.layout.mouvuelev, container, false);
        // Captured once here. populateList reads clubmvgreat.adapterFlag again on each call.
        theme = clubmvgreat.adapterFlag;
        progressDialog = new ProgressDialog(d(), com.zendavex.hdmoviehotfree.R.style.Dialog_Theme);
        // Gives N a handle to the same dialog so it can dismiss it.
        dialog = progressDialog;
        emptyLayout = view.findViewById(com.zendavex.hdmoviehotfree.R.id.lyt_not_found);
        recyclerView = view.findViewById(com.zendavex.hdmoviehotfree.R.id.vertical_courses_list);
        progressLayout = view.findViewById(com.zendavex.hdmoviehotfree.R.id.progrez);
        loadingLayout = view.findViewById(com.zendavex.hdmoviehotfree.R.id.progrezz);
        backdrop = view.findViewById(com.zendavex.hdmoviehotfree.R.id.back_drop);
        fabRate = view.findViewById(com.zendavex.hdmoviehotfree.R.id.fab_rate);
        fabView = view.findViewById(com.zendavex.hdmoviehotfree.R.id.fab_view);
        fabYear = view.findViewById(com.zendavex.hdmoviehotfree.R.id.fab_year);
        fabAdd = view.findViewById(com.zendavex.hdmoviehotfree.R.id.fab_add);
        rateLayout = view.findViewById(com.zendavex.hdmoviehotfree.R.id.lyt_rate);
        viewLayout = view.findViewById(com.zendavex.hdmoviehotfree.R.id.lyt_view);
        yearLayout = view.findViewById(com.zendavex.hdmoviehotfree.R.id.lyt_year);
        rateCard = view.findViewById(com.zendavex.hdmoviehotfree.R.id.cr_rate);
        viewCard = view.findViewById(com.zendavex.hdmoviehotfree.R.id.cr_view);
        yearCard = view.findViewById(com.zendavex.hdmoviehotfree.R.id.cr_year);
        // With this value no sort suffix is added, so scroll paging uses the plain request. A view
        // built again keeps the chosen sort.
        if (sortMode == null) {
            sortMode = "default";
        }
        //spacing between grid item
        if (C() && d() != null) {
            a(com.zendavex.hdmoviehotfree.R.string.getPackageName);
            // Created only when both checks pass; it is added to the grid further down.
            spacingDecoration = new GridSpacingDecoration(d(), com.zendavex.hdmoviehotfree.R.dimen.offsets);
        }
        // Built from the same pieces as the paging URLs, but with no page number and no sort
        // suffix, ending with pageSize.
        requestQuery = TextCodec.decode(a(com.zendavex.hdmoviehotfree.R.string.morejuh), "DECODE_KEY") + TextCodec.decode(a(R.string.javac), "DECODE_KEY") + ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu), "DECODE_KEY")
        + ApiKeyConfig.getKey() + TextCodec.decode(a(R.string.paknam), "DECODE_KEY") + TextCodec.decode(a(R.string.getPackageName), "DECODE_KEY") + TextCodec.decode(a(R.string.cd), "DECODE_KEY") + pageSize;

        // Stays up until setupList finds kept items or the first LoadTask finishes.
        showProgress();
        // fab action
        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(v);
            }
        });

        backdrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMenu(fabAdd);
            }
        });

        // Each sort has a fab and a card, and both run the same three steps: store the sort, reset
        // the list, then load page 0.
        fabRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = a(R.string.rating);
                resetList();
                loadRating();
            }
        });

        fabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = a(R.string.viewed);
                resetList();
                loadViewed();
            }
        });
        fabYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = a(R.string.years);
                resetList();
                loadYears();
            }
        });

        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = a(R.string.years);
                resetList();
                loadYears();

            }
        });

        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = a(R.string.viewed);
                resetList();
                loadViewed();
            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortMode = a(R.string.rating);
                resetList();
                loadRating();
            }
        });
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        // The column count comes from NetUtils, given the attached activity and 120.0f. This grid
        // manager is also the layoutManager the scroll listener reads.
        int spanCount = NetUtils.calculateColumnCount(activity, 120.0f);
        layoutManager = new GridLayoutManager(activity, spanCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(spacingDecoration);
        // Called last, because its scroll listener uses layoutManager and its populate step uses
        // the views bound above.
        setupList();
        return view;
    }

}
