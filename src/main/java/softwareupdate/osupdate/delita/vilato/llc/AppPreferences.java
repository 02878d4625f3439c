/*
 * Stores app settings in a private SharedPreferences file named "preferences". setDeleteAppName
 * writes under "delete_app_name" with apply(), which updates memory at once and writes to disk in
 * the background.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public void setDeleteAppName(String name) {
        preferences.edit().putString("delete_app_name", name).apply();
    }
}
