/*
 * Runs the update scan end to end. Three fake apps are installed and a local store server reports
 * a version for each. ScanActivity is started and rotated mid-scan, then the test checks that it
 * started InstalledActivity exactly once with only the apps whose store version differs. Last, it
 * opens the first row and checks that the detail screen shows the same name.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import playstore.StoreServer;
import softwareupdate.osupdate.delita.vilato.llc.scan.DisplayActivity;
import softwareupdate.osupdate.delita.vilato.llc.scan.InstalledActivity;
import softwareupdate.osupdate.delita.vilato.llc.scan.ScanActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void scanListsAppsWithANewerStoreVersion() throws Exception {
        TestApps.install("com.test.alpha", "Alpha", "1.0", 0, 10);
        TestApps.install("com.test.beta", "Beta", "2.0", 0, 10);
        TestApps.install("com.test.gamma", "Gamma", "3.0", 0, 10);
        // this app itself is launchable too, and the store doesn't know it
        StoreServer store = TestApps.store("com.test.alpha", "1.1", "com.test.beta", "2.0", "com.test.gamma", "3.5");
        try {
            // The recreated activity must still complete the scan; waitFor pumps the main looper
            // until that activity finishes itself.
            Activity scan = TestApps.rotateWhileLoading(Robolectric.buildActivity(ScanActivity.class));
            TestApps.waitFor(scan::isFinishing);
            Intent started = shadowOf(scan).getNextStartedActivity();
            assertEquals(InstalledActivity.class.getName(), started.getComponent().getClassName());
            // Only one screen may be started, although two activity instances existed across the
            // rotation.
            assertNull(shadowOf(scan).getNextStartedActivity());
            // Alpha (1.0 vs 1.1) and gamma (3.0 vs 3.5) differ from the store, beta (2.0 vs 2.0)
            // matches, and this app gets a 404, so two entries are expected.
            assertEquals(new HashSet<>(Arrays.asList("com.test.alpha", "com.test.gamma")), new HashSet<>(ScanActivity.updateList));
            // The size check catches duplicates that the set comparison above would hide.
            assertEquals(2, ScanActivity.updateList.size());

            Activity installed = Robolectric.buildActivity(InstalledActivity.class, started).setup().get();
            RecyclerView rows = installed.findViewById(R.id.recyclerView);
            assertEquals(2, rows.getChildCount());
            TextView name = rows.getChildAt(0).findViewById(R.id.tvName);
            rows.getChildAt(0).findViewById(R.id.card_view1).performClick();
            Intent display = shadowOf(installed).getNextStartedActivity();
            assertEquals(DisplayActivity.class.getName(), display.getComponent().getClassName());
            Activity details = Robolectric.buildActivity(DisplayActivity.class, display).setup().get();
            assertEquals(name.getText().toString(), ((TextView) details.findViewById(R.id.app_name)).getText().toString());
        } finally {
            // Stopping in finally frees the server's port even when an assertion fails.
            store.stop();
        }
    }
}
