/*
 * Robolectric tests of the movie screen and what opens from it, run against the local movie API
 * server. Setup starts the server, builds the clubmvgreat screen, waits for its grid to hold eight
 * movies, clicks the second card and builds the clubmvbra screen from the intent that click
 * started. Each test then works from that screen: the details and the related row, a row fragment
 * built directly, and the full list behind the more button. The home grid's names are read once in
 * setup and serve as the expected list throughout. The server is stopped after each test, which
 * also clears its request log.
 */
package com.zendavex.hdmoviehotfree;

import static com.zendavex.hdmoviehotfree.Screens.names;
import static com.zendavex.hdmoviehotfree.Screens.settle;
import static com.zendavex.hdmoviehotfree.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.movies.RelatedMoviesFragment;
import app.movies.common.Movie;

import movieapi.MovieApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieScreenTest {
    /**
     * Names from the home grid, in grid order, read after it has settled; the row on the movie
     * screen and the full list must equal them.
     */
    private List<String> home;
    /**
     * The screen opened from the second home card; every test starts here.
     */
    private clubmvbra movie;

    @Before
    public void openTheSecondHomeMovie() throws Exception {
        // Started before the start screen is built, so the grid's requests find the server
        // listening.
        MovieApiServer.start();
        clubmvgreat start = Robolectric.buildActivity(clubmvgreat.class).setup().get();
        RecyclerView grid = start.findViewById(R.id.container).findViewById(R.id.vertical_courses_list);
        // Fails with "timed out" if eight cards are not bound within 15 seconds.
        waitFor(() -> names(grid).size() == 8);
        // Lets later refreshes finish so the list read next cannot change before the click.
        settle();
        home = names(grid);
        // Position 1 is the second card, which the tests expect to be "Iron Meridian"; a card that
        // is not laid out has no holder here and the call throws.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        movie = follow(start, clubmvbra.class);
        settle();
    }

    @After
    public void stopServer() {
        MovieApiServer.stop();
    }

    private static <T extends Activity> T follow(Activity from, Class<T> to) {
        // Takes the most recently started intent off the shadow's queue, so a second follow needs
        // a second start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), intent.getComponent().getClassName());
        // The new screen is built with the captured intent, so whatever the click put in it
        // reaches the screen; setup runs it through create, start and resume.
        return Robolectric.buildActivity(to, intent).setup().get();
    }

    /**
     * The view must exist and be a TextView, or this throws rather than failing an assertion.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aCardOpensItsMovieWithTheListItCameFromAsARow() throws Exception {
        assertEquals("Iron Meridian", text(movie, R.id.movie_name));
        assertEquals("2022", text(movie, R.id.movie_year));
        assertEquals("8.1", text(movie, R.id.movie_rating));
        assertTrue(text(movie, R.id.movie_description).startsWith("A courier crosses"));
        RecyclerView row = movie.findViewById(R.id.recycleView);
        // The row must be the same list as the home grid, in the same order.
        assertEquals(home, names(row));
        // A movie of the row opens in turn.
        row.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 0 of the row is the first home movie, so it opens as another clubmvbra.
        assertEquals("Harbor Lights", text(follow(movie, clubmvbra.class), R.id.movie_name));
        // clickMenuItem returns true only if the Up item was handled; handling it must finish the
        // screen.
        assertTrue(shadowOf(movie).clickMenuItem(android.R.id.home));
        assertTrue(movie.isFinishing());
    }

    @Test
    public void aRowKeepsTheListItWasMadeWith() throws Exception {
        // The test expects the first two entries of savedMovies to be the first two home movies.
        RelatedMoviesFragment row = RelatedMoviesFragment.newInstance(new ArrayList<Movie>(clubmvbra.savedMovies.subList(0, 2)), false);
        // A second row over other movies, never shown; making it must not change the list the
        // first row holds.
        RelatedMoviesFragment.newInstance(new ArrayList<Movie>(clubmvbra.savedMovies.subList(2, 5)), false);
        // commitNow attaches the fragment at once, so its recyclerView is ready to read on the
        // next line.
        movie.getSupportFragmentManager().beginTransaction().replace(R.id.related, row).commitNow();
        assertEquals(home.subList(0, 2), names(row.recyclerView));
    }

    @Test
    public void moreShowsTheWholeListWithNoRequestAndNoSortMenu() throws Exception {
        // The log size before the click; it must be unchanged at the end.
        int requests = MovieApiServer.requests.size();
        movie.findViewById(R.id.more).performClick();
        clubmvarea list = follow(movie, clubmvarea.class);
        settle();
        assertEquals(home, names(list.recyclerView));
        // The list screen is titled with the movie that was open.
        assertEquals("Iron Meridian", list.getTitle().toString());
        // The sort button is gone on this list.
        assertEquals(View.GONE, list.findViewById(R.id.fab).getVisibility());
        // Scrolling to the end gives a paging list its chance to ask for more; no request may
        // follow.
        list.recyclerView.scrollBy(0, 2000);
        settle();
        assertEquals(requests, MovieApiServer.requests.size());
    }
}
