/*
 * Detail screen for one movie. It reads the static savedMovies list, which the caller must set
 * before starting it, takes the movie at the intent's index and fills the name, year, rating and
 * description views. It hands the same list, with clubmvgreat.adapterFlag, to
 * RelatedMoviesFragment. The More button opens clubmvarea with a fixed "which" value and this
 * movie's name as the title.
 */
package com.zendavex.hdmoviehotfree;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.movies.RelatedMoviesFragment;
import app.movies.common.Movie;

import java.util.ArrayList;

/**
 * The movie a card opens, from savedMovies at the position handed on; below it the list it came
 * from as a row, and More, which shows that whole list in clubmvarea.
 */
public class clubmvbra extends AppCompatActivity {
    public static final String POSITION = "position";
    /** The list of the grid or row that opened this screen. */
    public static ArrayList<Movie> savedMovies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clubmvbra);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The toolbar has just been installed as the action bar, so getSupportActionBar is not
        // null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arr_left);
        // A missing index falls back to 0, the first movie. A null savedMovies, or an index past
        // the end of the list, throws here.
        Movie movie = savedMovies.get(getIntent().getIntExtra(POSITION, 0));
        ((TextView) findViewById(R.id.movie_name)).setText(movie.getName());
        ((TextView) findViewById(R.id.movie_year)).setText(movie.getYear());
        ((TextView) findViewById(R.id.movie_rating)).setText(movie.getRating());
        ((TextView) findViewById(R.id.movie_description)).setText(movie.getDescription());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.related, RelatedMoviesFragment.newInstance(savedMovies, clubmvgreat.adapterFlag))
                .commit();
        findViewById(R.id.more).setOnClickListener(v -> startActivity(new Intent(this, clubmvarea.class)
                .putExtra("which", "09090909").putExtra("title", movie.getName())));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
