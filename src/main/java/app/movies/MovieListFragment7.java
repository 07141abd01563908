/*
 * Shows a paged grid of movies parsed from JSON fetched through NetUtils.fetchUrl, with a floating
 * menu that switches between an unsorted listing and three sort orders. The view setup in a()
 * builds the page-0 URL, starts the first fetch through setupPaging and wires the menu buttons.
 * Each sort button clears the list with resetMovies and fetches page 0 with its sort.
 * FetchMoviesTask downloads on a background thread, appends parsed Movie objects to the shared
 * movies list and calls showMovies, which builds a new adapter for page 0 or refreshes the current
 * one. The scroll listener raises page and fetches the next page using the sort that sortOrder
 * holds.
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

public class MovieListFragment7 extends c_2 {

    Boolean sourceFlag;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ArrayList<Movie> movies;
    MovieAdapter adapter;
    LinearLayout emptyLayout;
    /**
     * Holds the value last stored by a sort button, or "default". The scroll listener compares it
     * with the same values to choose the URL for the next page.
     */
    String sortOrder;
    /**
     * URL for the first, unsorted load. Unlike the sort and scroll URLs, it has no page number
     * after the morepan segment and no srt suffix after pageSize.
     */
    String requestUrl;
    boolean loadingMore=false;
    /**
     * Appended to every request URL after the cd segment. The constructor fixes it at 4.
     */
    int pageSize;
    Activity activity;
    /**
     * Index of the page last requested. Page 0 makes showMovies build a new adapter. The scroll
     * listener raises it, a failed request lowers it again, and resetMovies sets it back to 0.
     */
    int page=0;
    FloatingActionButton addFab, viewFab, rateFab, yearFab;
    /**
     * Same object as progressDialog, held separately so N() can dismiss it and clear the
     * reference.
     */
    private DialogInterface dialog;
    CardView rateCard, viewCard, yearCard;
    private View backDrop;
    private View rateLayout;
    private View viewLayout;
    private View yearLayout;
    /**
     * Whether the three sort panels and the backdrop are shown; toggleFabMenu flips it.
     */
    private boolean panelOpen = false;
    /**
     * progressLayout follows setLoadingVisible around each request. loadingLayout is shown by
     * resetMovies and hidden once page 0 has been shown.
     */
    LinearLayout progressLayout;
    ProgressDialog progressDialog;
    LinearLayout loadingLayout;
    GridSpacingDecoration itemDecoration;
    public MovieListFragment7() {
        pageSize=4;
        sourceFlag=false;
    }


    @Override
    public View a(final LayoutInflater inflater, final ViewGroup parent, final Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.mouvuelev, parent, false);
        // This replaces the constructor's false for this view. O() passes the field to its
        // adapter, while showMovies reads clubmvgreat.adapterFlag directly.
        sourceFlag= clubmvgreat.adapterFlag;

        // Shown by showProgress. It is dismissed by the first FetchMoviesTask that finishes, or by
        // setupPaging when a list already exists.
        progressDialog =new ProgressDialog(d(), R.style.Dialog_Theme);
        dialog = progressDialog;
        emptyLayout = rootView.findViewById(R.id.lyt_not_found);
        recyclerView =rootView.findViewById(R.id.vertical_courses_list);
        progressLayout =rootView.findViewById(R.id.progrez);
        loadingLayout =rootView.findViewById(R.id.progrezz);
        backDrop =rootView.findViewById(R.id.back_drop);
        rateFab =rootView.findViewById(R.id.fab_rate);
        viewFab =rootView.findViewById(R.id.fab_view);
        yearFab =rootView.findViewById(R.id.fab_year);
        addFab =rootView.findViewById(R.id.fab_add);
        rateLayout =rootView.findViewById(R.id.lyt_rate);
        viewLayout =rootView.findViewById(R.id.lyt_view);
        yearLayout =rootView.findViewById(R.id.lyt_year);
        rateCard =rootView.findViewById(R.id.cr_rate);
        viewCard =rootView.findViewById(R.id.cr_view);
        yearCard =rootView.findViewById(R.id.cr_year);
        // The value starts as "default", so scrolling uses the unsorted URL until a sort button
        // stores a name that one of the branches matches. A view built again keeps the chosen sort.
        if(sortOrder==null){
            sortOrder="default";
        }

        if(C()){
            if(d()!=null){
                a(R.string.getPackageName);
                itemDecoration = new GridSpacingDecoration(d(), R.dimen.offsets);

            }
        }

        // The pieces are joined in a fixed order: morepan, javac, host, emu, key, paknam,
        // getPackageName, cd, then pageSize. The sort and scroll URLs keep this order but put page
        // right after morepan, and may add srt plus a sort value.
        requestUrl= TextCodec.decode(a(R.string.morepan),"decode-key-placeholder")
                + TextCodec.decode(a(R.string.javac),"decode-key-placeholder")
                + ApiHostConfig.getHost()
                + TextCodec.decode(a(R.string.emu),"decode-key-placeholder")
                + ApiKeyConfig.getKey()+
                TextCodec.decode(a(R.string.paknam),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.getPackageName),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.cd),"decode-key-placeholder")+
                pageSize;

        showProgress();
        ViewUtils.init(viewLayout);
        ViewUtils.init(yearLayout);
        ViewUtils.init(rateLayout);
        addFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                toggleFabMenu(view);
            }



        });
        // toggleFabMenu makes the backdrop visible only while panelOpen is true, so a tap on it
        // closes the menu.
        backDrop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                toggleFabMenu(addFab);
            }




        });

        // Each sort action runs three steps in order: store the sort, reset with resetMovies, then
        // fetch. resetMovies must come first so the new task captures the new list and the URL
        // carries page 0.
        rateFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sortOrder= a(R.string.rating);
                resetMovies();
                loadRatedMovies();
            }
        });
        viewFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sortOrder= a(R.string.viewed);
                resetMovies();
                loadViewedMovies();
            }
        });
        yearFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sortOrder= a(R.string.years);
                resetMovies();
                loadYearMovies();
            }
        });

        // cards
        yearCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                sortOrder= a(R.string.years);
                resetMovies();
                loadYearMovies();
            }
        });
        viewCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                sortOrder=a(R.string.viewed);
                resetMovies();
                loadViewedMovies();

            }
        });
        rateCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                sortOrder= a(R.string.rating);
                resetMovies();
                loadRatedMovies();
            }
        });

        recyclerView.setNestedScrollingEnabled(true);

        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        int mNoOfColumns= NetUtils.calculateColumnCount(activity,120);
        layoutManager = new GridLayoutManager(activity, mNoOfColumns);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(itemDecoration);
        // Called after the layout manager is set, because its scroll listener reads layoutManager.
        setupPaging();



        return rootView;

    }



    /**
     * Dismisses the progress dialog while it is still referenced and then drops the reference, so
     * a second call skips the dismiss.
     */
    @Override
    public void N() {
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

    /**
     * Builds a fresh adapter on the current movies list, which may still be empty if the first
     * fetch has not finished. showMovies replaces this adapter when page 0 arrives.
     */
    @Override
    public void O() {
        super.O();

        adapter=new MovieAdapter(activity,movies,"home",sourceFlag);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void L() {
        super.L();


    }



    /**
     * For page 0, builds a new adapter on movies and plays the fall-down layout animation. For
     * later pages, clears loadingMore at once and refreshes the current adapter 1000 ms later.
     */
    private void showMovies() {


        // An empty list on a later page leaves the screen as it is. An empty first page shows
        // emptyLayout.
        if (!movies.isEmpty() || page==0){



            if(page==0){
                adapter = new MovieAdapter(d(),  movies, "home",clubmvgreat.adapterFlag);

                recyclerView.setAdapter(adapter);
                if(adapter.getItemCount()==0){
                    emptyLayout.setVisibility(View.VISIBLE);

                }else{
                    emptyLayout.setVisibility(View.GONE);
                }
                setLoadingVisible(false);
                loadingLayout.setVisibility(View.GONE);
                // The animation is attached before notifyDataSetChanged and scheduled after it, so
                // the newly bound items play it.
                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(d(),
                        R.anim.layout_animation_fall_down);
                recyclerView.setLayoutAnimation(controller);
                adapter.notifyDataSetChanged();
                recyclerView.scheduleLayoutAnimation();
            }else{


                // Cleared before the delay, so a scroll during the 1000 ms can already start the
                // next page.
                loadingMore=false;
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    public void run() {

                        // The runnable reads the movies field when it runs, so it uses whatever
                        // list the field points to 1000 ms later.
                        adapter.setMovies(movies);
                        adapter.notifyDataSetChanged();
                        setLoadingVisible(false);
                    }
                };
                handler.postDelayed(runnable, 1000);

            }
            adapter.setOnMovieClickListener(new OnMovieClickListener()
            {

            });

        }

    }
    private void setLoadingVisible(boolean visible)
    {
        if(visible)
            progressLayout.setVisibility(View.VISIBLE);
        else
            progressLayout.setVisibility(View.GONE);
    }

    /**
     * Downloads one page on a background thread and, back on the main thread, appends the parsed
     * items to movies. Each instance runs once, for the URL passed to execute.
     */
    @SuppressLint("StaticFieldLeak")
    private class FetchMoviesTask extends AsyncTask<String,Void,String> {
        /** The list this request fills; a sort that replaces it makes the answer stale. */
        private final ArrayList<Movie> startedFor = movies;

        @Override
        protected String doInBackground(String... params) {
            String jsonresponse= null;
            try {
                jsonresponse = NetUtils.fetchUrl(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
                jsonresponse=null;
            }

            return jsonresponse;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.w("ContentValues", "onPreExecute: " );
            setLoadingVisible(true);
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is dismissed before the stale check, so even an answer for a replaced
            // list ends the first-load spinner.
            dismissProgress();
            // Compares references. resetMovies assigns a new list, so a task started before a sort
            // change sees a different object and its answer is dropped.
            if(startedFor!=movies){
                return;
            }
            // A null body from an IOException and an empty body are handled alike: movies stays
            // unchanged, showMovies ends the loading, and a failed later page is asked for again
            // at the next scroll.
            if(response==null || response.length()==0){
                Log.w("ContentValues", "onPostExecute: "+"gagal" );
                // showMovies runs before the decrement, so for a later page it sees page above 0
                // and clears loadingMore. Example: a failed page 3 is handled as page 3, page then
                // drops to 2, and the next scroll asks for 3 again.
                showMovies();
                if(page>0){
                    page--;
                }
            }else{
                try {
                    // Expects an object with an array under "kalbe", each element holding all
                    // eight string keys read below. A missing key or a malformed body throws
                    // JSONException, which stops the loop. Items parsed before it stay in movies,
                    // and showMovies still runs.
                    JSONObject rootObject=new JSONObject(response);
                    JSONArray kalbe=rootObject.getJSONArray("kalbe");
                    for (int i = 0; i < kalbe.length(); i++){
                        JSONObject movieObj = kalbe.getJSONObject(i);
                        Movie movie=new Movie();

                        movie.setId(movieObj.getString("unid"));
                        movie.setName(movieObj.getString("unmee"));

                        movie.setRating(movieObj.getString("ratun"));

                        movie.setContent(movieObj.getString("contun"));

                        movie.setThumbnail(movieObj.getString("unthum"));

                        movie.setDescription(movieObj.getString("descun"));

                        movie.setDetail(movieObj.getString("detum"));

                        movie.setYear(movieObj.getString("yago"));



                        // Appends to the shared list, so each page accumulates after the earlier
                        // ones.
                        movies.add(movie);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.w("ContentValues", "onPostExecute: "+movies );

                showMovies();
            }



        }


    }

    /**
     * Starts the first load only when movies is null. When the field already holds a list, as when
     * the view is built again for the same fragment instance, it dismisses the spinner and shows
     * that list without fetching.
     */
    private void setupPaging() {

        if(movies!=null) {
            dismissProgress();
            showMovies();
        }else{
            movies=new ArrayList <>();
            new FetchMoviesTask().execute(requestUrl);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findLastVisibleItemPosition();

                // loadingMore stays true until showMovies handles the answer or resetMovies runs, so
                // further scrolling starts no second request in the meantime.
                if (loadingMore)
                    return;
                // Fires when the last visible item reaches the end of the adapter. Example: first
                // visible 8, 4 visible and 12 in total gives 12 >= 12, so one request starts.
                if (firstVisibleItem + visibleItemCount >= totalItemCount ) {
                    loadingMore = true;
                    // page is raised before the URL is built, so the first scroll after page 0
                    // requests page 1.
                    page++;

                    // Only the three values stored by the sort buttons match a branch. Any other
                    // value, including "default", falls to the last branch, whose URL has a page
                    // number but no srt suffix.
                    if(sortOrder.equals(MovieListFragment7.this.a(R.string.viewed))){
                        new FetchMoviesTask().execute(TextCodec.decode(MovieListFragment7.this.a(R.string.morepan),"decode-key-placeholder") +
                                page + TextCodec.decode(MovieListFragment7.this.a(R.string.javac),"decode-key-placeholder") +
                                ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment7.this.a(R.string.emu),"decode-key-placeholder") +
                                ApiKeyConfig.getKey() +
                                TextCodec.decode(MovieListFragment7.this.a(R.string.paknam),"decode-key-placeholder")+
                                TextCodec.decode(MovieListFragment7.this.a(R.string.getPackageName),"decode-key-placeholder")+
                                TextCodec.decode(MovieListFragment7.this.a(R.string.cd),"decode-key-placeholder") +
                                pageSize + MovieListFragment7.this.a(R.string.srt) + MovieListFragment7.this.a(R.string.viewed));
                    }else{
                        if(sortOrder.equals(MovieListFragment7.this.a(R.string.rating))){

                            new FetchMoviesTask().execute(TextCodec.decode(MovieListFragment7.this.a(R.string.morepan),"decode-key-placeholder") +
                                    page + TextCodec.decode(MovieListFragment7.this.a(R.string.javac),"decode-key-placeholder") +
                                    ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment7.this.a(R.string.emu),"decode-key-placeholder") +
                                    ApiKeyConfig.getKey() +
                                    TextCodec.decode(MovieListFragment7.this.a(R.string.paknam),"decode-key-placeholder")+
                                    TextCodec.decode(MovieListFragment7.this.a(R.string.getPackageName),"decode-key-placeholder")+
                                    TextCodec.decode(MovieListFragment7.this.a(R.string.cd),"decode-key-placeholder") +
                                    pageSize + MovieListFragment7.this.a(R.string.srt) + MovieListFragment7.this.a(R.string.rating));
                        }else{
                            if(sortOrder.equals(MovieListFragment7.this.a(R.string.years))){
                                new FetchMoviesTask().execute(TextCodec.decode(MovieListFragment7.this.a(R.string.morepan),"decode-key-placeholder") +
                                        page + TextCodec.decode(MovieListFragment7.this.a(R.string.javac),"decode-key-placeholder") +
                                        ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment7.this.a(R.string.emu),"decode-key-placeholder") +
                                        ApiKeyConfig.getKey() +
                                        TextCodec.decode(MovieListFragment7.this.a(R.string.paknam),"decode-key-placeholder")+
                                        TextCodec.decode(MovieListFragment7.this.a(R.string.getPackageName),"decode-key-placeholder")+
                                        TextCodec.decode(MovieListFragment7.this.a(R.string.cd),"decode-key-placeholder") +
                                        pageSize + MovieListFragment7.this.a(R.string.srt) + MovieListFragment7.this.a(R.string.years));
                            }else{



                                new FetchMoviesTask().execute(TextCodec.decode(MovieListFragment7.this.a(R.string.morepan),"decode-key-placeholder") +
                                        page + TextCodec.decode(MovieListFragment7.this.a(R.string.javac),"decode-key-placeholder") +
                                        ApiHostConfig.getHost() + TextCodec.decode(MovieListFragment7.this.a(R.string.emu),"decode-key-placeholder") +
                                        ApiKeyConfig.getKey() +
                                        TextCodec.decode(MovieListFragment7.this.a(R.string.paknam),"decode-key-placeholder")+
                                        TextCodec.decode(MovieListFragment7.this.a(R.string.getPackageName),"decode-key-placeholder")+
                                        TextCodec.decode(MovieListFragment7.this.a(R.string.cd),"decode-key-placeholder") +
                                        pageSize );

                            }
                        }
                    }

                }
            }
        });

    }

    /**
     * Configures and shows the dialog only when it is not already showing, so a repeated call
     * leaves it as it is.
     */
    private void showProgress(){
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }
    private void dismissProgress(){
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * Prepares a fresh page-0 load. The new list makes tasks still running stale, page 0 makes the
     * next answer rebuild the adapter, and loadingMore false lets scrolling start requests again.
     * toggleFabMenu flips the menu, closing it when it is open.
     */
    private void resetMovies() {
        movies=new ArrayList <>();
        toggleFabMenu(addFab);
        page = 0;
        loadingMore=false;
        loadingLayout.setVisibility(View.VISIBLE);
    }




    /**
     * Requests the current page, which is 0 after resetMovies, with the R.string.rating value
     * after srt. loadViewedMovies and loadYearMovies differ only in that last value.
     */
    private void loadRatedMovies() {
        new FetchMoviesTask().execute(TextCodec.decode(a(R.string.morepan),"decode-key-placeholder") +
                page +
                TextCodec.decode(a(R.string.javac),"decode-key-placeholder") +
                ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),"decode-key-placeholder") +
                ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.getPackageName),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.cd),"decode-key-placeholder") +
                pageSize + a(R.string.srt) + a(
                R.string.rating));

    }

    private void loadViewedMovies() {
        new FetchMoviesTask().execute(TextCodec.decode(a(R.string.morepan),"decode-key-placeholder") + page +
                TextCodec.decode(a(R.string.javac),"decode-key-placeholder") +
                ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),"decode-key-placeholder") + ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.getPackageName),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.cd),"decode-key-placeholder") +
                pageSize  + a(R.string.srt) + a(
                R.string.viewed));


    }

    private void loadYearMovies() {
        new FetchMoviesTask().execute(TextCodec.decode(a(R.string.morepan),"decode-key-placeholder") + page +
                TextCodec.decode(a(R.string.javac),"decode-key-placeholder") +
                ApiHostConfig.getHost() + TextCodec.decode(a(R.string.emu),"decode-key-placeholder") + ApiKeyConfig.getKey() +
                TextCodec.decode(a(R.string.paknam),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.getPackageName),"decode-key-placeholder")+
                TextCodec.decode(a(R.string.cd),"decode-key-placeholder") +
                pageSize  + a(R.string.srt) + a(R.string.years));


    }

    /**
     * Rotates the given view and shows or hides the three panels and the backdrop together. Every
     * caller passes addFab, so the same button rotates back on the next toggle.
     */
    private void toggleFabMenu(final View fabLayout) {
        final boolean isOpen = !panelOpen;
        ViewUtils.rotateFab(fabLayout, isOpen);

        panelOpen = isOpen;
        if (panelOpen) {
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
     * super.a runs first. The stored activity then serves the column count, the grid layout
     * manager and the adapter built in O().
     */
    @Override
    public void a(Activity activity)
    {
        super.a(activity);
        this.activity =activity;

    }

}
