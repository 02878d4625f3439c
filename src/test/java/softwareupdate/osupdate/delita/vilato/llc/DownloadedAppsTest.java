/*
 * Robolectric tests of the downloaded-apps list and its detail screen. The first builds the list,
 * filters it through the search box, opens a row and reloads after an uninstall result. The second
 * registers a permission group through the shadow PackageManager and installs an app using it. It
 * checks the details, the store comparison, the failed check and the uninstall flow that finishes
 * with a "data" result.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import playstore.StoreServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadedAppsTest {

    /**
     * The shadow PackageManager lets the test register permission groups and permissions that the
     * detail screen looks up.
     */
    private final ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's current items, which are the filtered rows once a search has
            // run.
            names.add(((DownloadedApp) list.getAdapter().getItem(i)).getAppName());
        }
        return names;
    }

    private static void search(Activity activity, String query, List<String> expected) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(query);
        ListView list = activity.findViewById(R.id.listview);
        // The filter runs off the main thread, so the test polls until the adapter shows the
        // expected names.
        TestApps.waitFor(() -> names(list).equals(expected));
    }

    @Test
    public void listsSearchesAndReloadsAfterAnUninstall() throws Exception {
        for (String name : new String[] {"Foxtrot", "Echo", "Delta", "Charlie", "Bravo", "Alpha"}) {
            TestApps.install("com.test." + name.toLowerCase(), name, "1.0", 0, 10);
        }
        Activity activity = Robolectric.buildActivity(DownloadedAppsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        TestApps.waitFor(() -> list.getAdapter() != null);
        // Pins the exact order and contents, including "demo", which this test does not install.
        List<String> all = Arrays.asList("Alpha", "Bravo", "Charlie", "Delta", "Echo", "demo", "Foxtrot");
        assertEquals(all, names(list));

        // "br" keeps only Bravo, "zz" nothing, and the empty query brings back all seven.
        search(activity, "br", Arrays.asList("Bravo"));
        search(activity, "zz", Arrays.asList());
        search(activity, "", all);

        // Row 2 is Charlie; its click must start DownLoadAppDetails for a result, passing the
        // package under "PackageName".
        list.getAdapter().getView(2, null, list).findViewById(R.id.holeLayoutClick).performClick();
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DownLoadAppDetails.class.getName(), details.intent.getComponent().getClassName());
        assertEquals("com.test.charlie", details.intent.getStringExtra("PackageName"));

        TestApps.uninstall("com.test.charlie");
        // The result is delivered for the same intent, so its request code reaches
        // onActivityResult. With "data" true, the list reloads without the removed Charlie.
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_OK, new Intent().putExtra("data", true));
        TestApps.waitFor(() -> names(list).equals(Arrays.asList("Alpha", "Bravo", "Delta", "Echo", "Foxtrot")));
    }

    private static Activity details(String packageName) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownLoadAppDetails.class).putExtra("PackageName", packageName);
        Activity activity = Robolectric.buildActivity(DownLoadAppDetails.class, intent).setup().get();
        ListView permissions = activity.findViewById(R.id.list);
        TextView status = activity.findViewById(R.id.textStatus);
        // The status starts as "Update" and changes only when the store check ends, so the helper
        // waits for both the permission list and a new status.
        TestApps.waitFor(() -> permissions.getAdapter() != null && !status.getText().toString().equals("Update"));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheAppCheckItAndUninstall() throws Exception {
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = "com.test.group.CAMERA";
        group.nonLocalizedLabel = "Camera";
        packageManager.addPermissionGroupInfo(group);
        PermissionInfo permission = new PermissionInfo();
        permission.name = "com.test.permission.SHOOT";
        permission.group = group.name;
        packageManager.addPermissionInfo(permission);
        // The label is bold in its first six characters, but the detail screen must show it as
        // plain "Camera app".
        SpannableString styled = new SpannableString("Camera app");
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
        TestApps.install("com.test.camera", styled, "1.0", 0, 2048, permission.name);
        TestApps.install("com.test.old", "Old app", "1.0", 0, 10);
        StoreServer store = TestApps.store("com.test.camera", "1.0", "com.test.old", "2.0");
        try {
            Activity activity = details("com.test.camera");
            assertEquals("Camera app", text(activity, R.id.appName));
            assertEquals("1.0", text(activity, R.id.appCurrentVersion));
            assertEquals("2 KB", text(activity, R.id.apksize));
            ListView permissions = activity.findViewById(R.id.list);
            assertEquals(1, permissions.getAdapter().getCount());
            // The permission list shows the group name of the requested permission, not the
            // permission itself.
            assertEquals(group.name, permissions.getAdapter().getItem(0));
            assertEquals("Up to date", text(activity, R.id.textStatus));
            // With the store version equal to the installed one, the update button is made
            // unclickable.
            assertFalse(activity.findViewById(R.id.updateLunchButton).isClickable());

            // The store gives 2.0 for "com.test.old" against installed 1.0, and the status shows
            // that version. Once the store is stopped, the same check reads "Check failed".
            assertEquals("2.0", text(details("com.test.old"), R.id.textStatus));
            store.stop();
            assertEquals("Check failed", text(details("com.test.old"), R.id.textStatus));

            activity.findViewById(R.id.buttonUninstall).performClick();
            ShadowActivity.IntentForResult uninstall = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
            assertEquals("package:com.test.camera", uninstall.intent.getDataString());
            TestApps.uninstall("com.test.camera");
            // The result carries no data, and the package is already gone. The screen must then
            // finish and return "data" true, the extra that makes DownloadedAppsActivity reload.
            shadowOf(activity).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
            assertTrue(activity.isFinishing());
            assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("data", false));
        } finally {
            store.stop();
        }
    }
}
