/*
 * Reads strings from the private "settings" SharedPreferences file; a key that is not there reads
 * as an empty string.
 */
package core.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings.
 */
public class PrefsStore {
    private final SharedPreferences prefs;

    public PrefsStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
