/*
 * Robolectric test of BulkUninstaller. It installs three apps, checks their order and formatted
 * sizes, then checks that the delete button starts one ACTION_DELETE request per ticked app and
 * none when nothing is ticked.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulkUninstallerTest {

    @Test
    public void uninstallsTheTickedApps() throws Exception {
        // Sizes of 3072, 1024 and 1536 bytes must show as "3 KB", "1 KB" and "1.5 KB".
        TestApps.install("com.test.charlie", "Charlie", "1.0", 0, 3 * 1024);
        TestApps.install("com.test.alpha", "alpha", "1.0", 0, 1024);
        TestApps.install("com.test.bravo", "Bravo", "1.0", 0, 1536);
        Activity activity = TestApps.rotateWhileLoading(Robolectric.buildActivity(BulkUninstaller.class));
        RecyclerView rows = activity.findViewById(R.id.mRecyclerView);
        TestApps.waitFor(() -> rows.getChildCount() > 0);
        // sorted by name whatever the case, this app itself left out
        String[][] expected = {{"alpha", "1 KB"}, {"Bravo", "1.5 KB"}, {"Charlie", "3 KB"}};
        assertEquals(expected.length, rows.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], ((TextView) rows.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
            assertEquals(expected[i][1], ((TextView) rows.getChildAt(i).findViewById(R.id.tvSize)).getText().toString());
        }

        activity.findViewById(R.id.del_icon).performClick();
        // With nothing ticked, the delete button must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rows 0 and 2 are alpha and Charlie; Bravo stays unticked.
        rows.getChildAt(0).findViewById(R.id.cbSelect).performClick();
        rows.getChildAt(2).findViewById(R.id.cbSelect).performClick();
        activity.findViewById(R.id.del_icon).performClick();
        List<String> asked = new ArrayList<>();
        // Drains every started intent, so an extra request for Bravo would show up in the list.
        for (Intent delete; (delete = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            asked.add(delete.getDataString());
        }
        // Sorting makes the check independent of the order in which the requests were started.
        Collections.sort(asked);
        assertEquals(Arrays.asList("package:com.test.alpha", "package:com.test.charlie"), asked);
    }
}
