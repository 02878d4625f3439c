package softwareupdate.osupdate.delita.vilato.llc.AdsData;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * The application. packageInfo carries the app chosen in a list to SystemAppDetailsActivity.
 */
public class Myapplication extends Application {

    public static PackageInfo packageInfo;
}
