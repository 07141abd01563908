/*
 * Runs the app under Robolectric with native graphics, so the launcher screen is really drawn. The
 * finally block stops the server even when a step fails.
 */
package com.zendavex.hdmoviehotfree;

import static com.zendavex.hdmoviehotfree.Screens.settle;
import static com.zendavex.hdmoviehotfree.Screens.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import movieapi.MovieApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command, not a test: starts the stand-in API and the launcher screen, waits
 * for the first page, prints the names of the movies on screen and saves a picture of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MovieApiServer.start();
        try {
            // setup takes the activity through create, start and resume, which adds the first
            // tab's list to the container.
            clubmvgreat start = Robolectric.buildActivity(clubmvgreat.class).setup().get();
            RecyclerView grid = start.findViewById(R.id.container).findViewById(R.id.vertical_courses_list);
            // The list fills only after its request has been answered, so the test waits for at
            // least one card and then lets settle bring the layout up to date.
            waitFor(() -> grid.getChildCount() > 0);
            settle();
            System.out.println("Movies on screen:");
            for (int i = 0; i < grid.getChildCount(); i++) {
                System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.movie_name)).getText());
            }
            View screen = start.getWindow().getDecorView();
            // The bitmap has the decor view's laid-out size, so the whole window fits in it.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // A drawing by hand does not move Robolectric's drawing clock, so the cards' fall-down
            // animation would stay at its first, transparent frame: draw them in place.
            grid.setLayoutAnimation(null);
            screen.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start-screen.png");
        } finally {
            MovieApiServer.stop();
        }
    }
}
