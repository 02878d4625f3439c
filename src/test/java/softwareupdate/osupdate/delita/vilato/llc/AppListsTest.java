/*
 * Robolectric tests of the app-updates, system-apps and check screens. Each test installs fake
 * packages through TestApps and builds the activity with a rotation during loading. It waits for
 * the background load and then reads the rows by calling the ListView adapter directly. The check
 * tests serve store pages locally and compare the status text each version outcome produces.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import playstore.StoreServer;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.Myapplication;
import softwareupdate.osupdate.delita.vilato.llc.system.SystemAppActivity;
import softwareupdate.osupdate.delita.vilato.llc.system.SystemAppDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

    /**
     * Updated system apps carry both flags; a plain FLAG_SYSTEM app counts as a factory app, which
     * the system-apps screen must leave out.
     */
    private static final int UPDATED_SYSTEM = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;

    private static List<View> rows(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listview);
        // Loading finishes on another thread, so the adapter is polled for until it appears.
        TestApps.waitFor(() -> list.getAdapter() != null);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position, so every
            // row can be read even if nothing is on screen.
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void appUpdatesListsLaunchableUserAppsByLabel() throws Exception {
        TestApps.install("com.test.zulu", "Zulu", "1.0", 0, 10);
        TestApps.install("com.test.alpha", "Alpha", "2.0", 0, 10);
        TestApps.install("com.test.system", "Beta system", "1.0", ApplicationInfo.FLAG_SYSTEM, 10);
        Activity activity = TestApps.rotateWhileLoading(Robolectric.buildActivity(AppUpdaterActivity.class));
        List<View> rows = rows(activity);
        List<String> labels = new ArrayList<>();
        for (View row : rows) {
            labels.add(text(row, R.id.app_name));
        }
        // Alpha and Zulu sort around "Software Update", an entry this test does not install; the
        // FLAG_SYSTEM app is absent.
        assertEquals(Arrays.asList("Alpha", "Software Update", "Zulu"), labels);
        assertEquals("com.test.alpha", text(rows.get(0), R.id.tvPackage));
        assertEquals("Installed Version :\n2.0", text(rows.get(0), R.id.tvInstall));

        // Row 2 is Zulu. Its click must start the details screen and leave Zulu's PackageInfo in
        // the shared static field.
        rows.get(2).findViewById(R.id.check_view).performClick();
        assertEquals(SystemAppDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.test.zulu", Myapplication.packageInfo.packageName);
    }

    @Test
    public void systemAppsListsUpdatedSystemAppsByLabel() throws Exception {
        TestApps.install("com.test.sysb", "Sys B", "1.0", UPDATED_SYSTEM, 10);
        TestApps.install("com.test.sysa", "Sys A", "1.0", UPDATED_SYSTEM, 10);
        TestApps.install("com.test.factory", "Factory", "1.0", ApplicationInfo.FLAG_SYSTEM, 10);
        TestApps.install("com.test.user", "User", "1.0", 0, 10);
        Activity activity = TestApps.rotateWhileLoading(Robolectric.buildActivity(SystemAppActivity.class));
        List<View> rows = rows(activity);
        // Only the two updated system apps are listed, sorted by label; the factory and user apps
        // are left out.
        assertEquals(2, rows.size());
        assertEquals("Sys A", text(rows.get(0), R.id.app_name));
        assertEquals("Sys B", text(rows.get(1), R.id.app_name));

        rows.get(1).findViewById(R.id.check_view).performClick();
        assertEquals(SystemAppDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("com.test.sysb", Myapplication.packageInfo.packageName);
    }

    private static Activity check(String packageName) throws Exception {
        // The details screen reads Myapplication.packageInfo, so the field is set before the
        // activity is built.
        Myapplication.packageInfo = TestApps.install(packageName, packageName, "1.0", 0, 10);
        Activity activity = TestApps.rotateWhileLoading(Robolectric.buildActivity(SystemAppDetailsActivity.class));
        // download1 stays empty until the store check ends, so non-empty text means a result is
        // shown.
        TestApps.waitFor(() -> text(activity.getWindow().getDecorView(), R.id.download1).length() > 0);
        return activity;
    }

    @Test
    public void checkScreenComparesTheStoreVersion() throws Exception {
        // The store serves "com.test.same" at 1.0 and "com.test.newer" at 2.0, matching and newer
        // than the installed 1.0. "com.test.unknown" is not served at all.
        StoreServer store = TestApps.store("com.test.same", "1.0", "com.test.newer", "2.0");
        try {
            Activity same = check("com.test.same");
            assertEquals("App is Up to date", text(same.getWindow().getDecorView(), R.id.download1));
            same.findViewById(R.id.check_view3).performClick();
            // check_view3 must launch the installed app itself.
            assertEquals("com.test.same", shadowOf(same).getNextStartedActivity().getComponent().getPackageName());

            Activity newer = check("com.test.newer");
            assertEquals("Update Available", text(newer.getWindow().getDecorView(), R.id.download1));
            assertEquals("( New Version : 2.0 )", text(newer.getWindow().getDecorView(), R.id.download4));
            newer.findViewById(R.id.download1).performClick();
            Intent storePage = shadowOf(newer).getNextStartedActivity();
            assertEquals("market://details?id=com.test.newer", storePage.getDataString());

            Activity unknown = check("com.test.unknown");
            // A package the store doesn't know reads as unpublished, unlike a page that can't be
            // read.
            assertEquals("App is Unpublished", text(unknown.getWindow().getDecorView(), R.id.download1));
        } finally {
            store.stop();
        }
    }

    @Test
    public void checkScreenTellsAnUnreadVersionFromAnUnpublishedApp() throws Exception {
        // This page loads but holds no version, so the check must fail instead of calling the app
        // unpublished.
        HttpServer page = TestApps.page("<html><body><div>Reviews</div><div>4.5</div></body></html>");
        try {
            assertEquals("Check Failed", text(check("com.test.noversion").getWindow().getDecorView(), R.id.download1));
        } finally {
            page.stop(0);
        }
        // the store can't be reached
        assertEquals("Check Failed", text(check("com.test.offline").getWindow().getDecorView(), R.id.download1));
    }
}
