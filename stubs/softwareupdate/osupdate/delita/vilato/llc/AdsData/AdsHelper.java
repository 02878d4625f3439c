/*
 * Stand-in for the app's ad calls, which are not rebuilt here: it shows no ad. The native ad's
 * container is hidden, and no interstitial opens.
 */
package softwareupdate.osupdate.delita.vilato.llc.AdsData;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public class AdsHelper {

    public static void googleNativeSmall(Activity activity, LinearLayout container) {
        container.setVisibility(View.GONE);
    }

    public static void showGInterstitial(Activity activity) {
    }
}
