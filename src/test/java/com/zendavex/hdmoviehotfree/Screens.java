/*
 * Helpers for the screen tests, reading what the grids show and pacing the tests against the local
 * server, whose answers arrive on other threads while Robolectric's main looper stays paused.
 * names binds every adapter position into a fresh card, so items off screen are read too. waitFor
 * and settle drive the looper clock, whereas holdTheAnswer waits on the server's request log
 * without driving it, so an answer stays queued. assertALateAnswerIsDropped relies on that to tap
 * a second sort while the first answer is held back. assertFirstPagesSortedBy reads the same
 * request log.
 */
package com.zendavex.hdmoviehotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import movieapi.MovieApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests read off a screen, and their wait for the background requests. */
class Screens {

    /** Runs the main looper, its clock included, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds of real time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock 100 ms and runs what falls due, delayed posts
            // included; the short sleep gives the server threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Checked once more so a condition met at the deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Lets pending requests and delayed refreshes finish. */
    static void settle() throws InterruptedException {
        // Thirty rounds: 3 seconds of looper time and at least 600 ms of real sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Waits, without running the main looper, until the server has had a request past the one
     * numbered from and answered it: the answer is then queued but not yet handed to the screen.
     */
    static void holdTheAnswer(int from) throws InterruptedException {
        // Polls up to about 5 seconds; a size above from means request number from, counted from
        // zero, has arrived.
        for (int i = 0; i < 500 && MovieApiServer.requests.size() <= from; i++) {
            Thread.sleep(10);
        }
        assertTrue("no request", MovieApiServer.requests.size() > from);
        // A fixed pause for the server to answer, with the looper idle, so the answer is not
        // delivered before the next looper run.
        Thread.sleep(300);
    }

    /**
     * A sort tapped before the one before it has answered shows its own order alone: views, then
     * rating again before the views answer is handed to the screen.
     */
    static void assertALateAnswerIsDropped(View screen, RecyclerView grid) throws InterruptedException {
        screen.findViewById(R.id.cr_rate).performClick();
        settle();
        List<String> byRating = names(grid);
        // The log size now, so holdTheAnswer waits for the views request.
        int from = MovieApiServer.requests.size();
        screen.findViewById(R.id.cr_view).performClick();
        holdTheAnswer(from);
        // The held views answer is handed over during the next settle, after this second rating
        // tap, and the grid must still show the rating order.
        screen.findViewById(R.id.cr_rate).performClick();
        settle();
        assertEquals(byRating, names(grid));
    }

    /** The requests sent since the one numbered from ask for page 0, then page 1, both with this sort. */
    static void assertFirstPagesSortedBy(int from, String sort) {
        // Copied so later requests cannot shift the entries; fewer than two new requests throws
        // IndexOutOfBoundsException instead of the assertion message.
        List<String> requests = new ArrayList<>(MovieApiServer.requests.subList(from, MovieApiServer.requests.size()));
        for (int page = 0; page < 2; page++) {
            // Page 0 must appear as "&p=0&", so p sits between other parameters, and the sort
            // value must end the request; the message is the whole list.
            assertTrue(requests.toString(),
                    requests.get(page).contains("&p=" + page + "&") && requests.get(page).endsWith(sort));
        }
    }

    /** The names of the movies in a grid, in its order, as its cards show them. */
    static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // A grid with no adapter gives an empty list.
        RecyclerView.Adapter adapter = grid.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // View type 0 is used for every position.
            RecyclerView.ViewHolder card = adapter.createViewHolder(grid, 0);
            adapter.bindViewHolder(card, i);
            names.add(((TextView) card.itemView.findViewById(R.id.movie_name)).getText().toString());
        }
        return names;
    }
}
