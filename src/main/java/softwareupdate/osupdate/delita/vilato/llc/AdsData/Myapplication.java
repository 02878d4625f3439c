/*
 * The application class, which also holds state shared across screens in static fields. Those
 * fields live as long as the process does.
 */
package softwareupdate.osupdate.delita.vilato.llc.AdsData;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * The application. packageInfo carries the app chosen in a list to SystemAppDetailsActivity.
 */
public class Myapplication extends Application {

    public static PackageInfo packageInfo;

    /**
     * Base of the store's app pages, read on every fetch; the store.details.url system property
     * points it elsewhere.
     */
    public static String storeDetailsUrl() {
        // The default ends in "id=", so a package name is appended directly; reading the property
        // on each call lets a test point it at a local server after startup.
        return System.getProperty("store.details.url", "https://play.google.com/store/apps/details?id=");
    }
}
