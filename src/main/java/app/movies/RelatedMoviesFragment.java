/*
 * Shows a list of movies handed in through newInstance as a horizontal row, using MovieAdapter
 * with the "related" mode string. newInstance stores the list and flag in the arguments bundle.
 * The view setup reads them back, builds the adapter and plays the fall-down layout animation;
 * nothing here fetches data.
 */
package app.movies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.fragment.app.c_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.movies.adapter.MovieAdapter;
import app.movies.adapter.OnMovieClickListener;
import app.movies.common.Movie;

import com.attribute.camathan.GridSpacingDecoration;
import com.zendavex.hdmoviehotfree.R;

import java.util.ArrayList;

public class RelatedMoviesFragment extends c_2 {
    public RecyclerView recyclerView;
    /**
     * This instance's list, read from its arguments when the view is built, and handed to the
     * adapter as is.
     */
    ArrayList<Movie> movies=null;
    MovieAdapter adapter;
    /**
     * Stays false until the view is built, then takes the value that newInstance stored.
     */
    public Boolean sourceFlag=false;

    /**
     * The list and flag go into the fragment's arguments, so each instance keeps its own, also
     * when the system creates it again.
     */
    public static RelatedMoviesFragment newInstance(ArrayList<Movie> moviesList,Boolean sourceFlag ) {

        RelatedMoviesFragment fragment = new RelatedMoviesFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("movies", moviesList);
        arguments.putBoolean("sourceFlag", sourceFlag);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View a(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mouvutwntytri, container, false);
        // Read from the arguments, so the fragment must be created through newInstance or given a
        // bundle with both keys. A missing boolean reads as false.
        movies = (ArrayList<Movie>) getArguments().getSerializable("movies");
        sourceFlag = getArguments().getBoolean("sourceFlag");
        recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);

        // A horizontal list that is not reversed, unlike the grid in MovieListFragment7.
        recyclerView.setLayoutManager(new LinearLayoutManager(d(), LinearLayoutManager.HORIZONTAL, false));
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(d(), R.dimen.offsets);
        recyclerView.addItemDecoration(itemDecoration);

        // Create the adapter for the related movies
        adapter = new MovieAdapter(d(),  movies, "related",sourceFlag);
        adapter.notifyItemChanged(15);
        recyclerView.setAdapter(adapter);
        // The animation is attached before notifyDataSetChanged and scheduled after it, so the
        // items bound by that refresh play it.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(d(),
                R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        adapter.notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();

        adapter.setOnMovieClickListener(new OnMovieClickListener()
        {

        });
        return rootView;
    }

}
