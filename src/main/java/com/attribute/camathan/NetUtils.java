/*
 * Network and screen helpers. fetchUrl reads a whole HTTP response body as UTF-8 text, and
 * calculateColumnCount works out from the display width how many grid columns fit.
 */
package com.attribute.camathan;

import android.content.Context;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetUtils {

    /**
     * GETs the URL and returns the body. A refused request (status 400 or more) throws, like a
     * failed connection. Spaces, as in a typed search term, are sent escaped.
     */
    public static String fetchUrl(String url) throws IOException {
        // Only spaces are escaped; every other character of the URL is sent as given.
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        } finally {
            // disconnect runs after the stream is closed, whether or not the read succeeded.
            connection.disconnect();
        }
    }

    /** How many columns of the given width in dp fit across the screen. */
    public static int calculateColumnCount(Context context, float columnWidthDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give the width in dp. For example, 1080 px at density 2.625 is
        // about 411 dp, and with 180 dp columns that gives 2.28, cut to 2. A screen narrower than
        // one column gives 0.
        return (int) (metrics.widthPixels / metrics.density / columnWidthDp);
    }
}
