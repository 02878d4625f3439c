/*
 * Launches the app through its launcher intent and checks that the home screen is MainActivity. It
 * then clicks five home buttons in turn and checks that each click starts the expected screen.
 * Robolectric only records each started activity rather than opening it, so home stays in front
 * for every click.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import softwareupdate.osupdate.delita.vilato.llc.scan.ScanActivity;
import softwareupdate.osupdate.delita.vilato.llc.system.SystemAppActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensEachScreen() throws Exception {
        Activity home = StartApp.launch();
        assertEquals(MainActivity.class, home.getClass());
        // The two arrays pair by index, so buttons[i] must open screens[i]; a new button needs its
        // screen at the same position.
        int[] buttons = {R.id.btnScan, R.id.btnAppUpdates, R.id.btnSystemApps, R.id.btnBulkUninstaller, R.id.btnDownloadedApps};
        Class<?>[] screens = {ScanActivity.class, AppUpdaterActivity.class, SystemAppActivity.class, BulkUninstaller.class, DownloadedAppsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
