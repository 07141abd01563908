/*
 * Robolectric tests of the category screen clubmvarea against the local movie API server, which is
 * started before each test and stopped after it. A screen is opened either directly with "which"
 * and "title" extras or, as in the app, by submitting a query in a search item and following the
 * intents through clubmvtra. The tests check the title, the order of page requests, the sort menu
 * and cards, a failed request, an answer with no movies, and search from both screens.
 */
package com.zendavex.hdmoviehotfree;

import static com.zendavex.hdmoviehotfree.Screens.assertFirstPagesSortedBy;
import static com.zendavex.hdmoviehotfree.Screens.assertALateAnswerIsDropped;
import static com.zendavex.hdmoviehotfree.Screens.names;
import static com.zendavex.hdmoviehotfree.Screens.settle;
import static com.zendavex.hdmoviehotfree.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import movieapi.MovieApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreenTest {
    /**
     * The Action category's movies in the server's default order, as its first two pages show
     * them.
     */
    private static final List<String> ACTION = Arrays.asList("Iron Meridian", "Cold Harbour Run", "Signal Lost",
            "Red Quarry", "Skyline Protocol", "Northbound");

    @Before
    public void startServer() throws Exception {
        MovieApiServer.start();
    }

    @After
    public void stopServer() {
        MovieApiServer.stop();
    }

    private static clubmvarea open(String which, String title) {
        return open(new Intent(RuntimeEnvironment.getApplication(), clubmvarea.class)
                .putExtra("which", which).putExtra("title", title));
    }

    private static clubmvarea open(Intent intent) {
        return Robolectric.buildActivity(clubmvarea.class, intent).setup().get();
    }

    /** Types the query into the screen's search item and submits it, then follows it as the app does. */
    private static clubmvarea search(Activity from, String query) {
        Toolbar toolbar = from.findViewById(R.id.toolbar);
        // The item is expanded first so that its SearchView is in place to take the query;
        // setQuery with true submits the query at once.
        toolbar.getMenu().findItem(R.id.ibalpunsamo).expandActionView();
        ((SearchView) toolbar.getMenu().findItem(R.id.ibalpunsamo).getActionView()).setQuery(query, true);
        // The submit starts clubmvtra. That activity is then built, and the clubmvarea intent it
        // starts is opened, just as tapping through the app would do.
        Intent toSearch = shadowOf(from).getNextStartedActivity();
        assertEquals(query, toSearch.getStringExtra("ibalpunsamo"));
        clubmvtra search = Robolectric.buildActivity(clubmvtra.class, toSearch).setup().get();
        return open(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void showsTheCategoryUnderItsTitleAndLoadsTheNextPages() throws Exception {
        clubmvarea screen = open("Action", "Action films");
        // The package check does not match for this package, so it finishes the app's screens.
        assertTrue(screen.isFinishing());
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("Action films", toolbar.getTitle().toString());
        assertNotNull(toolbar.getNavigationIcon());
        // The six names arrive over two requests, page 0 and then page 1, with no scroll in
        // between.
        waitFor(() -> names(screen.recyclerView).size() == 6);
        assertEquals(ACTION, names(screen.recyclerView));
        // requests holds the paths the server received, oldest first.
        assertTrue(MovieApiServer.requests.get(0).startsWith("/search?which=Action&p=0&"));
        assertTrue(MovieApiServer.requests.get(1).startsWith("/search?which=Action&p=1&"));
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
    }

    @Test
    public void sortButtonsAndCardsRestartTheListAndLaterPagesKeepTheirOrder() throws Exception {
        clubmvarea screen = open("Action", "Action films");
        waitFor(() -> names(screen.recyclerView).size() == 6);
        settle();
        // fab_add opens the floating sort menu and fab_rate picks the rating sort. The expected
        // order below is the rating order the server returns for Action.
        screen.findViewById(R.id.fab_add).performClick();
        screen.findViewById(R.id.fab_rate).performClick();
        settle();
        assertEquals(Arrays.asList("Iron Meridian", "Signal Lost", "Skyline Protocol", "Red Quarry", "Northbound",
                "Cold Harbour Run"), names(screen.recyclerView));
        // Each pair is a sort control and the string resource whose text must be the srt value of
        // its requests. Both the card and the button for years are tried.
        int[][] choices = {{R.id.cr_view, R.string.viewed}, {R.id.cr_rate, R.string.rating},
                {R.id.cr_year, R.string.years}, {R.id.fab_year, R.string.years}};
        for (int[] choice : choices) {
            // The request count before the click marks where this choice's requests begin in the
            // log.
            int from = MovieApiServer.requests.size();
            screen.findViewById(choice[0]).performClick();
            settle();
            assertFirstPagesSortedBy(from, "&srt=" + screen.getString(choice[1]));
        }
        // Takes the window's whole view tree, which holds both the sort controls and the list.
        assertALateAnswerIsDropped(screen.getWindow().getDecorView(), screen.recyclerView);
    }

    @Test
    public void shortTitlesHideTheYearOption() throws Exception {
        // "Sad" is a short title, which hides the year option while the rating option still shows.
        clubmvarea screen = open("Drama", "Sad");
        screen.findViewById(R.id.fab_add).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyt_rate).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lyt_year).getVisibility());
    }

    @Test
    public void aRefusedRequestShowsNotFoundAndTheDialogWhoseOkOpensTheScreenAgain() throws Exception {
        // The server is stopped before the screen opens, so the connection for the first request
        // fails.
        MovieApiServer.stop();
        clubmvarea screen = open("Action", "Action films");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyt_not_found).getVisibility());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.probdet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button reopens clubmvarea with the same which and title, so a retry needs
        // no new input.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(clubmvarea.class.getName(), again.getComponent().getClassName());
        assertEquals("Action", again.getStringExtra("which"));
        assertEquals("Action films", again.getStringExtra("title"));
    }

    @Test
    public void anAnswerWithNoMoviesShowsNotFound() throws Exception {
        clubmvarea screen = open("Westerns", "Westerns");
        // The server has no Westerns, so an answer comes back with no movies in it. The missing
        // dialog is what tells this case apart from a failed request.
        waitFor(() -> !MovieApiServer.requests.isEmpty());
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lyt_not_found).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void searchFromTheStartScreenShowsTheQuerysResults() throws Exception {
        clubmvgreat start = Robolectric.buildActivity(clubmvgreat.class).setup().get();
        // "harbo" matches part of two names, which spell the word differently.
        clubmvarea results = search(start, "harbo");
        waitFor(() -> names(results.recyclerView).size() == 2);
        assertEquals(Arrays.asList("Harbor Lights", "Cold Harbour Run"), names(results.recyclerView));
        assertEquals("harbo", ((Toolbar) results.findViewById(R.id.toolbar)).getTitle().toString());
        // The category screen's own search item does the same.
        clubmvarea again = search(results, "Comedy");
        waitFor(() -> names(again.recyclerView).size() == 5);
        // The new screen lists only the Comedy results, none from the earlier query.
        assertFalse(names(again.recyclerView).contains("Harbor Lights"));
    }
}
