/*
 * Shows a grid of movies for the value passed in the "which" extra, loading them page by page from
 * a URL built out of decoded string resources, the API host and key, and a column count.
 * MovieFetchTask downloads a page, parses its JSON into Movie objects appended to the shared
 * movies list, and hands off to showMovies. On page 0, showMovies builds a new adapter; on later
 * pages it refreshes the existing one. The sort buttons call resetList before fetching again, and
 * the scroll listener asks for the next page, so movies, page, loading and sortType are shared by
 * all of these paths.
 */
package com.zendavex.hdmoviehotfree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;

import core.app.storage.PrefsStore;
import app.movies.adapter.MovieAdapter;
import app.movies.adapter.OnMovieClickListener;
import app.movies.common.Movie;
import app.movies.common.ViewUtils;

import com.attribute.camathan.GridSpacingDecoration;
import com.attribute.camathan.NetUtils;
import com.attribute.camathan.Md5Checker;
import com.attribute.camathan.TextCodec;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each task and listener reads the instance fields at the moment it runs, so the order of a reset
 * and a fetch decides which URL and which list are used.
 */
public class clubmvarea extends AppCompatActivity
{
    /**
     * First-page URL with page 0 and no sort suffix; only loadMovies uses it.
     */
    String searchUrl;
    /**
     * Either "default" or one of the rating, viewed or years strings; the scroll listener compares
     * it to pick which URL to build for the next page.
     */
    String sortType;
    CardView cardView, cardYear, cardRate;
    /**
     * Static, so a newer instance's onCreate overwrites it for every instance, and URLs read it
     * when they are built, not when the activity started.
     */
    public static String which;
    private LinearLayout notFoundLayout, bannerLayout, bannerLayout2;
    private LinearLayout progressLayout;
    /**
     * Its length decides whether the year option is shown (more than 4 characters); onCreate and
     * toggleFabMenu call length() without a null check, so the extra must be present unless which
     * is the special saved-list value.
     */
    String title;
    FloatingActionButton fabRate, fabView, fabYear, fabAdd;
    LinearLayout fabLayout;
    private View lyt_rate, lyt_view, lyt_year, back_drop;
    public RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Replaced by resetList and appended to by MovieFetchTask; tasks compare their captured
     * reference against it to detect a reset.
     */
    ArrayList<Movie> movies;
    PrefsStore prefs;
    MovieAdapter adapter;
    /**
     * Set when a next-page fetch starts and cleared in showMovies for page > 0, and by resetList.
     * It keeps scroll events from starting a second fetch while one is pending.
     */
    private boolean loading = false;
    /**
     * 0 means the first page: showMovies then builds a new adapter instead of updating the old
     * one.
     */
    private int page = 0;
    /**
     * resetList also toggles, so every sort choice flips this flag, not only taps on the main
     * button.
     */
    private boolean isFabMenuOpen = false; // Menu state
    /**
     * Appended to the request URL after the decoded cd segment; the grid's on-screen span count is
     * computed separately in onCreate.
     */
    int columnCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Close the app when the package signature does not match
        String md5 = Md5Checker.getHash(getApplicationContext().getPackageName(),"MD5");
        if (!md5.equals("CDBE5F840A4ECA280BD9D8F4CABCCC68")){
            finishAffinity();
        }
        setContentView(R.layout.mouvutwntyon);
        Intent intent    = this.getIntent();
        // Both extras are read once here; which is also read later by every URL builder.
        which     = intent.getStringExtra("which");
        title     = intent.getStringExtra("title");
        String imageUrl  = intent.getStringExtra("image");
        prefs = new PrefsStore(getBaseContext());
        prefs.getString("IDS");
        prefs.getString("BANNER");
        prefs.getString("ID");
        prefs.getString("BANNERFB");
        prefs.getString("STATUS");
        String packageName = getString(R.string.getPackageName);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.merah));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);
            // Only set when an action bar exists, so the toolbar must be installed first by
            // setSupportActionBar.
            setTitle(title);
        }
        movies = new ArrayList();
        recyclerView = findViewById(R.id.vertical_courses_list);
        notFoundLayout = findViewById(R.id.lyt_not_found);
        SpinKitView spinKit = findViewById(R.id.spin_kit);
        progressLayout = findViewById(R.id.progrez);
        back_drop = findViewById(R.id.back_drop);
        fabLayout = findViewById(R.id.fab);
        fabRate = findViewById(R.id.fab_rate);
        fabView = findViewById(R.id.fab_view);
        fabYear = findViewById(R.id.fab_year);
        fabAdd = findViewById(R.id.fab_add);
        lyt_rate = findViewById(R.id.lyt_rate);
        lyt_view = findViewById(R.id.lyt_view);
        lyt_year = findViewById(R.id.lyt_year);
        cardRate = findViewById(R.id.cr_rate);
        cardView = findViewById(R.id.cr_view);
        cardYear = findViewById(R.id.cr_year);
        bannerLayout = findViewById(R.id.bannerss);
        bannerLayout2 = findViewById(R.id.bannerss2);
        // With "default", the scroll listener uses its last branch, which has no sort suffix.
        sortType = "default";
        clubmvdrop.showBanners(this,bannerLayout,bannerLayout2);
        // Each resource segment is decoded with TextCodec and the same key, then joined with
        // which, the page number (0 here), the host, the key and columnCount twice; for which
        // "abc" the text reads "...abc&p=0..." between the first two decoded parts.
        searchUrl = TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                        which + "&p=" + page +
                        TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                        ApiHostConfig.getHost() +
                        TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                        ApiKeyConfig.getKey() +
                        TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                        TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                        TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                        columnCount +
                        TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                        columnCount;
        // The special value turns off the sort menu and, in the scroll listener, paging; its list
        // comes from clubmvbra.savedMovies instead of the network.
        if (!Objects.equals(which, "09090909")){
            // Same 4-character bound that toggleFabMenu uses, so a hidden year option is never
            // animated in.
            if (title.length() <= 4){
                lyt_year.setVisibility(View.GONE);
            }
            // Prepares the three option layouts before toggleFabMenu animates them in and out.
            ViewUtils.init(lyt_view);
            ViewUtils.init(lyt_year);
            ViewUtils.init(lyt_rate);
            fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFabMenu(view);
                }
            });

            // Passes fabAdd rather than the backdrop so the rotation is applied to the main
            // button.
            back_drop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleFabMenu(fabAdd);
                }
            });

            // resetList must run before the fetch: the task captures movies when it is constructed
            // and the URL reads page, so the reverse order would request the old page and the
            // task's result would then be dropped as stale.
            fabRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.w("clubmvarea", "clickrate: ");
                    sortType = getString(R.string.rating);
                    resetList();
                    fetchByRating();
                }
            });

            fabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = getString(R.string.viewed);
                    resetList();
                    fetchByViews();
                }
            });

            fabYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = getString(R.string.years);
                    resetList();
                    fetchByYear();
                }
            });

            // The three cards repeat the floating-button actions with the same reset-then-fetch
            // order.
            cardYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = getString(R.string.years);
                    resetList();
                    fetchByYear();
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = getString(R.string.viewed);
                    resetList();
                    fetchByViews();
                }
            });

            cardRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sortType = getString(R.string.rating);
                    resetList();
                    fetchByRating();
                }
            });
        }else {
            fabLayout.setVisibility(View.GONE);
        }

        getResources().getInteger(R.integer.number_col);

        recyclerView.setHasFixedSize(true);
        int columnWidth = 120;
        // Span count comes from NetUtils given a column width of 120; the grid's columns depend on
        // this value, not on columnCount.
        int spanCount = NetUtils.calculateColumnCount(getApplicationContext(), columnWidth);
        layoutManager = new GridLayoutManager(this, spanCount);

        recyclerView.setLayoutManager(layoutManager);

        // Adds spacing between grid cells based on R.dimen.offsets.
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(this, R.dimen.offsets);
        recyclerView.addItemDecoration(gridSpacingDecoration);


        Handler handler = new Handler();
        // Hidden again in showMovies once the first load finishes.
        setProgressVisible(true);
        Log.w("clubmvarea", "onCreate: "+which);
        loadMovies();

        // The check below passes when the last visible position reaches the end: with 20 items,
        // first visible 14 and 6 visible, 14 + 6 >= 20 starts page 1. An empty list gives a first
        // position of -1, so -1 + 0 >= 0 fails and nothing is fetched.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                // Load the next page once the end of the list is reached
                if (!Objects.equals(which, "09090909") &&!loading && (firstVisibleItem + visibleItemCount) >= totalItemCount && visibleItemCount >= 0) {
                    // Set before page++ and the request so further scroll events are ignored until
                    // showMovies clears it.
                    loading = true;
                    page++;
                    // Each sorted branch adds the srt string and the sort name; the last branch
                    // ends after the first columnCount, without the second cd segment or any sort
                    // suffix. The URL is assembled in eight places, so a change to its format has
                    // to be repeated in each.
                    if (sortType.equals(getString(R.string.viewed))){
                        new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                                which + "&p=" + page +
                                TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount +
                                getString(R.string.srt) +
                                getString(R.string.viewed));
                    }else if (sortType.equals(getString(R.string.rating))){
                        new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                                which + "&p=" + page +
                                TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount +
                                getString(R.string.srt) +
                                getString(R.string.rating));
                    }else if (sortType.equals(getString(R.string.years))){
                        new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                                which + "&p=" + page +
                                TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount +
                                getString(R.string.srt) +
                                getString(R.string.years));
                    }else {
                        new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                                which + "&p=" + page +
                                TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                                ApiHostConfig.getHost() +
                                TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                                columnCount);
                    }

                }
            }

        });
    }
    /**
     * Called once from onCreate, after the progress layout is shown.
     */
    private void loadMovies() {
        // "09090909" shows an already loaded list instead of fetching one
        if (Objects.equals(which, "09090909")){
            // Uses the saved list object itself, and page is still 0, so showMovies builds a fresh
            // adapter around it.
            movies = clubmvbra.savedMovies;
            showMovies();
        }else {
            new MovieFetchTask().execute(searchUrl);
        }
    }

    /**
     * page decides the path: 0 creates and animates a new adapter; any later page clears loading
     * at once and refreshes the adapter after a 1000 ms delay.
     */
    private void showMovies() {
        if (page == 0) {
            adapter = new MovieAdapter(this,movies,"search", clubmvgreat.adapterFlag);
            recyclerView.setAdapter(adapter);
            // An empty first page shows the not-found layout; a non-empty one hides any earlier
            // not-found state.
            if (adapter.getItemCount() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
            }else {
                notFoundLayout.setVisibility(View.GONE);
            }
            setProgressVisible(false);
            // The animation is applied before scheduleLayoutAnimation so the fall-down effect
            // plays on the first items.
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
            // Notify the adapter that the underlying data has changed
            adapter.notifyDataSetChanged();
            // Schedule layout animation for newly added items
            recyclerView.scheduleLayoutAnimation();
            adapter.setOnMovieClickListener(new OnMovieClickListener() {
            });

        } else {
            loading = false;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Passes the current list to the adapter after the delay, so it includes
                    // everything appended up to then.
                    adapter.setMovies(movies);
                    adapter.notifyDataSetChanged();
                    setProgressVisible(false);
                }
            }, 1000);
        }
    }

    /**
     * A non-static inner class, so each task refers to this activity's fields; doInBackground runs
     * on a worker thread, and the other callbacks run on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class MovieFetchTask extends AsyncTask<String, Void, String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movies;

        @Override
        protected String doInBackground(String... params) {
            // An IOException becomes null, which onPostExecute treats the same as an empty
            // response.
            try {
                return NetUtils.fetchUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("clubmvarea", "onPreExecute: "+which);

            // Every request shows the progress layout; only showMovies hides it.
            setProgressVisible(true);
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // Compares references, not contents, so a result that arrives after resetList is
            // dropped without changing the new list or the progress layout.
            if (startedFor != movies) {
                return;
            }
            // On this path the progress layout stays visible; the dialog's OK button restarts the
            // activity.
            if (data == null || data.length() == 0) {
                notFoundLayout.setVisibility(View.VISIBLE);
                Log.w("clubmvarea", "onPostExecute: gagal");

                showErrorDialog();
                return;
            }

            try {
                // Expects a root object whose "kalbe" array holds one object per movie; a missing
                // key makes getString throw, which ends the loop but keeps the movies already
                // added.
                JSONObject root = new JSONObject(data);
                JSONArray movieArray = root.getJSONArray("kalbe");
                for (int i = 0; i < movieArray.length(); i++) {
                    JSONObject obj = movieArray.getJSONObject(i);
                    Movie movie = new Movie();
                    movie.setId(obj.getString("unid"));
                    movie.setName(obj.getString("unmee"));
                    movie.setRating(obj.getString("ratun"));
                    movie.setContent(obj.getString("contun"));
                    movie.setThumbnail(obj.getString("unthum"));
                    movie.setDescription(obj.getString("descun"));
                    movie.setDetail(obj.getString("detum"));
                    movie.setYear(obj.getString("yago"));

                    // Appending, not replacing, is what makes later pages accumulate below earlier
                    // ones.
                    movies.add(movie);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.w("clubmvarea", "onPostExecute: "+movies);

            // Runs even after a parse error, so a partial or empty page is still displayed.
            showMovies();
        }
    }

    /**
     * The new list makes any running task stale, page 0 makes the next showMovies build a new
     * adapter, and clearing loading re-enables scroll paging.
     */
    private void resetList()
    {
        movies = new ArrayList();
        toggleFabMenu(fabAdd);
        page = 0;
        loading = false;
    }
    private void showErrorDialog(){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.prob));
        dialogBuilder.setMessage(getString(R.string.probdet));
        dialogBuilder.setCancelable(false);
        // Inside this lambda, which is the clicked button's int and hides the static field.
        dialogBuilder.setPositiveButton("OK", (di, which) -> {
            di.dismiss();
            // Starts a new instance with the same extras, which repeats the whole load, in place
            // of this one.
            startActivity(getIntent());
            // The dialog cannot be dismissed with Back, so OK is the only way out of it.
            finish();
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

    }
    /**
     * Uses the current page, which is 0 right after resetList, and appends the srt string with the
     * rating sort name.
     */
    private void     fetchByRating()  {
      new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
              which + "&p=" + page +
              TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
              ApiHostConfig.getHost() +
              TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
              ApiKeyConfig.getKey() +
              TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
              TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
              TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
              columnCount +
              TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
              columnCount +
              getString(R.string.srt) +
              getString(R.string.rating));
    }

    /**
     * Same URL as fetchByRating except for the viewed sort name at the end.
     */
    private void     fetchByViews() {
        new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                which + "&p=" + page +
                TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                ApiHostConfig.getHost() +
                TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                columnCount +
                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                columnCount +
                getString(R.string.srt) +
                getString(R.string.viewed));
    }

    /**
     * Same URL as fetchByRating except for the years sort name at the end.
     */
    private void     fetchByYear()  {
        new MovieFetchTask().execute(TextCodec.decode(getString(R.string.getsear), "YOUR_DECODE_KEY") +
                which + "&p=" + page +
                TextCodec.decode(getString(R.string.javac), "YOUR_DECODE_KEY") +
                ApiHostConfig.getHost() +
                TextCodec.decode(getString(R.string.emu), "YOUR_DECODE_KEY") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(getString(R.string.paknam), "YOUR_DECODE_KEY") +
                TextCodec.decode(getString(R.string.getPackageName), "YOUR_DECODE_KEY") +
                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                columnCount +
                TextCodec.decode(getString(R.string.cd), "YOUR_DECODE_KEY") +
                columnCount +
                getString(R.string.srt) +
                getString(R.string.years));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.manuutamo, menu);
        // The search item must be declared in the manuutamo menu with a SearchView action view for
        // this cast to work.
        MenuItem searchItem = menu.findItem(R.id.ibalpunsamo);
        SearchView searchView =
                (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                // Losing focus collapses the search field and clears its text, so a later open
                // starts empty.
                if (!b){
                    MenuItemCompat.collapseActionView(searchItem);
                    searchView.setQuery("",false);  // Clear the query text
                }
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){
            @Override
            public boolean onQueryTextSubmit(String s) {
                // A submitted query is sent to clubmvtra in the "ibalpunsamo" extra; this screen's
                // list is left as it is.
                Intent intent = new Intent(clubmvarea.this, clubmvtra.class);
                intent.putExtra("ibalpunsamo", s);
                clubmvarea.this.startActivity(intent);
                searchView.clearFocus();
                // Returning false lets SearchView carry out its default submit handling after the
                // activity has started.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * The toolbar's up arrow acts like the Back button instead of navigating to a parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The view passed in is the one that rotates; callers pass fabAdd so that only the main button
     * turns. The year layout is shown or hidden only for titles longer than 4 characters, and the
     * backdrop is made visible while the menu is open so a tap outside closes it.
     */
    private void toggleFabMenu(View view) {
        isFabMenuOpen = !isFabMenuOpen;
        ViewUtils.rotateFab(view, isFabMenuOpen);
        if (isFabMenuOpen) {
            ViewUtils.showIn(lyt_rate);
            ViewUtils.showIn(lyt_view);
            if (title.length() > 4){
                ViewUtils.showIn(lyt_year);
            }
            back_drop.setVisibility(View.VISIBLE);
        } else {
            ViewUtils.showOut(lyt_rate);
            ViewUtils.showOut(lyt_view);
            if (title.length() > 4) {
                ViewUtils.showOut(lyt_year);
            }
            back_drop.setVisibility(View.GONE);
        }
    }
    /**
     * Called with true by onCreate and each task's onPreExecute, and with false only by
     * showMovies.
     */
    private void setProgressVisible(boolean isVisible) {
            if (isVisible) {
                progressLayout.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.GONE);
            }
    }
}
