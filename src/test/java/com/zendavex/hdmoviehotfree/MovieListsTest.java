/*
 * Robolectric tests of the launcher screen's tabbed lists against the local movie API server.
 * Before each test the server and the screen start, and the test waits for the first eight home
 * cards. The helpers look up views inside the container, so they always reach the list of the tab
 * now shown, and they read the server's request log from a given index. The tests cover paging on
 * scroll, each tab's list and column count, sorting, failures on the first and later pages, the
 * closing of the loading dialog, and going back to a kept tab.
 */
package com.zendavex.hdmoviehotfree;

import static com.zendavex.hdmoviehotfree.Screens.assertALateAnswerIsDropped;
import static com.zendavex.hdmoviehotfree.Screens.assertFirstPagesSortedBy;
import static com.zendavex.hdmoviehotfree.Screens.holdTheAnswer;
import static com.zendavex.hdmoviehotfree.Screens.names;
import static com.zendavex.hdmoviehotfree.Screens.settle;
import static com.zendavex.hdmoviehotfree.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import movieapi.MovieApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MovieListsTest {
    /**
     * The home list's nine movies in server order; the first eight come before any scroll.
     */
    private static final List<String> HOME = Arrays.asList("Harbor Lights", "Iron Meridian", "The Paper Orchard",
            "Night Shift at Elm Road", "Quiet Comet", "Backyard Derby", "Cold Harbour Run", "Lanterns Below",
            "The Hollow Choir");
    private clubmvgreat start;

    @Before
    public void startApp() throws Exception {
        MovieApiServer.start();
        start = Robolectric.buildActivity(clubmvgreat.class).setup().get();
        // Eight cards mean that home's first two requests have both been answered.
        waitFor(() -> names(grid()).size() == 8);
    }

    @After
    public void stopServer() {
        MovieApiServer.stop();
    }

    private RecyclerView grid() {
        return start.findViewById(R.id.container).findViewById(R.id.vertical_courses_list);
    }

    private void selectTab(int position) throws Exception {
        ((TabLayout) start.findViewById(R.id.tabs)).getTabAt(position).select();
        // Waiting for a non-empty list covers both a first load and a re-attached tab whose list
        // is rebuilt.
        waitFor(() -> !names(grid()).isEmpty());
        settle();
    }

    private void click(int id) throws Exception {
        start.findViewById(R.id.container).findViewById(id).performClick();
        settle();
    }

    private int visibility(int id) {
        return start.findViewById(R.id.container).findViewById(id).getVisibility();
    }

    private List<String> requestsSince(int from) {
        // Returns a copy, so the result stays fixed while the server goes on logging requests.
        return new ArrayList<>(MovieApiServer.requests.subList(from, MovieApiServer.requests.size()));
    }

    @Test
    public void homeShowsItsFirstPagesAndScrollingAppendsTheNext() throws Exception {
        assertEquals(HOME.subList(0, 8), names(grid()));
        // Scrolling past the loaded cards asks for page 2, which adds the ninth movie.
        grid().scrollBy(0, 2000);
        waitFor(() -> names(grid()).size() == 9);
        assertEquals(HOME, names(grid()));
        List<String> requests = requestsSince(0);
        // The first page is requested with an empty p value, and later pages count up from 1.
        assertTrue(requests.get(0).startsWith("/list?name=home&p=&"));
        assertTrue(requests.get(1).startsWith("/list?name=home&p=1&"));
        assertTrue(requests.get(2).startsWith("/list?name=home&p=2&"));
    }

    @Test
    public void everyTabShowsItsOwnList() throws Exception {
        String[] lists = {"home", "trending", "latest", "toprated", "action", "comedy", "drama", "horror"};
        String[] first = {"Harbor Lights", "Iron Meridian", "Harbor Lights", "Iron Meridian", "Iron Meridian",
                "The Paper Orchard", "Harbor Lights", "Night Shift at Elm Road"};
        // Each list is shorter than a screen, so its second page follows the first.
        int[] sizes = {8, 7, 7, 6, 6, 5, 5, 6};
        // Tab 0 has been shown since setup, so the loop starts at 1; from marks where that tab's
        // requests begin.
        for (int tab = 1; tab < lists.length; tab++) {
            int from = MovieApiServer.requests.size();
            selectTab(tab);
            assertEquals(first[tab], names(grid()).get(0));
            assertEquals(sizes[tab], names(grid()).size());
            // Every tab lays out its list in two columns on the test screen.
            assertEquals(2, ((GridLayoutManager) grid().getLayoutManager()).getSpanCount());
            assertTrue(requestsSince(from).get(0).startsWith("/list?name=" + lists[tab] + "&p=&"));
        }
    }

    @Test
    public void sortButtonsAndCardsRestartTheListAndLaterPagesKeepTheirOrder() throws Exception {
        click(R.id.fab_add);
        click(R.id.fab_rate);
        // With the sort menu opened on home, the rating sort gives the first eight cards in the
        // server's rating order.
        assertEquals(Arrays.asList("Quiet Comet", "Iron Meridian", "Lanterns Below", "Harbor Lights",
                "Cold Harbour Run", "Backyard Derby", "The Hollow Choir", "The Paper Orchard"), names(grid()));
        // Every list, by each card and the year button: page 0 and the page after carry the same sort.
        int[][] choices = {{R.id.cr_view, R.string.viewed}, {R.id.cr_rate, R.string.rating},
                {R.id.fab_year, R.string.years}, {R.id.cr_year, R.string.years}};
        for (int tab = 0; tab < 8; tab++) {
            selectTab(tab);
            for (int[] choice : choices) {
                int from = MovieApiServer.requests.size();
                click(choice[0]);
                assertFirstPagesSortedBy(from, "&srt=" + start.getString(choice[1]));
            }
            // After the four choices, each tab also gets the late-answer check on its container
            // and grid.
            assertALateAnswerIsDropped(start.findViewById(R.id.container), grid());
        }
    }

    @Test
    public void aFailedFirstPageShowsNotFoundAndEndsTheLoading() throws Exception {
        for (int tab = 0; tab < 8; tab++) {
            selectTab(tab);
            // The server is stopped only after the tab has loaded, so the request that fails is
            // the reload started by the sort.
            MovieApiServer.stop();
            click(R.id.fab_add);
            click(R.id.fab_rate);
            // After the failure, not-found is shown over an empty list and both progress views are
            // gone.
            assertEquals(View.VISIBLE, visibility(R.id.lyt_not_found));
            assertEquals(View.GONE, visibility(R.id.progrezz));
            assertEquals(View.GONE, visibility(R.id.progrez));
            assertTrue(names(grid()).isEmpty());
            // The server is restarted before the next tab, whose own first load has to succeed.
            MovieApiServer.start();
        }
    }

    @Test
    public void pagingGoesOnAfterAFailedPageASortAndAnotherTab() throws Exception {
        // The rating sort is chosen on home before the visit to tab 1 and back, so the later
        // checks show whether the choice survives that visit.
        click(R.id.cr_rate);
        selectTab(1);
        selectTab(0);
        String last = MovieApiServer.requests.get(MovieApiServer.requests.size() - 1);
        // The regex takes the page number from the last request's p value. For example, "&p=1&"
        // gives 1, so next is 2.
        int next = Integer.parseInt(last.replaceAll(".*&p=(\\d+)&.*", "$1")) + 1;
        // The next page fails: the progress row goes, and the same page is asked for again.
        MovieApiServer.stop();
        // With the server down, scrolling to the end asks for that page and the request fails.
        grid().scrollBy(0, 2000);
        settle();
        assertEquals(View.GONE, visibility(R.id.progrez));
        MovieApiServer.start();
        // Scrolling up and down again asks for the page once more, now that the server answers.
        // Index 0 is read as the first request after the restart.
        grid().scrollBy(0, -2000);
        grid().scrollBy(0, 2000);
        settle();
        assertTrue(MovieApiServer.requests.toString(), MovieApiServer.requests.get(0).contains("&p=" + next + "&"));
        // The sort chosen before the visit to another tab still holds.
        assertTrue(MovieApiServer.requests.get(0).endsWith("&srt=" + start.getString(R.string.rating)));
        // A sort tapped while the next page is on its way pages on in its own order.
        int from = MovieApiServer.requests.size();
        grid().scrollBy(0, -2000);
        grid().scrollBy(0, 2000);
        // holdTheAnswer gets the count from before this scroll, and the sort tap that follows
        // comes while that page is still on its way.
        holdTheAnswer(from);
        from = MovieApiServer.requests.size();
        click(R.id.cr_view);
        assertFirstPagesSortedBy(from, "&srt=" + start.getString(R.string.viewed));
    }

    @Test
    public void theLoadingDialogClosesWithTheScreen() throws Exception {
        MovieApiServer.stop();
        // A server that takes the request and never answers it.
        try (ServerSocket silent = new ServerSocket(MovieApiServer.PORT, 50, InetAddress.getLoopbackAddress())) {
            // The socket takes connections on the server's port but never replies, so setup's
            // first request hangs and the loading dialog stays open.
            ActivityController<clubmvgreat> screen = Robolectric.buildActivity(clubmvgreat.class).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Destroying the activity has to dismiss the dialog.
            screen.pause().stop().destroy();
            assertFalse(loading.isShowing());
        }
    }

    @Test
    public void comingBackToATabRebuildsItsGridWithNoRequest() throws Exception {
        selectTab(1);
        // Tab 0 is then selected directly, without selectTab's waiting, because a kept fragment
        // rebuilds its grid at once from the movies it has already loaded.
        int from = MovieApiServer.requests.size();
        ((TabLayout) start.findViewById(R.id.tabs)).getTabAt(0).select();
        settle();
        assertEquals(HOME.subList(0, 8), names(grid()));
        // An unchanged request count shows that the rebuild needed no request; the message lists
        // any requests that did come.
        assertEquals(requestsSince(from).toString(), from, MovieApiServer.requests.size());
        // The activity keeps running after the return to the tab.
        assertFalse(start.isFinishing());
    }
}
