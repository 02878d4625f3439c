/*
 * Static helpers for app lists: a launcher-activity query, a system-flag test and size formatting.
 * getFormattedSize passes the work to DownLoadAppDetails.getFileSize.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Helpers for the lists of installed apps.
 */
public class AppUtils {

    /**
     * One entry per launcher activity, so a package with several appears more than once.
     */
    public static List<ResolveInfo> getAllDownloadedApps(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Flags 0 gives every matching activity without extra metadata; the result is the raw
        // list, unfiltered and not de-duplicated.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    public static boolean isSystemPackage(ApplicationInfo applicationInfo) {
        // True whenever FLAG_SYSTEM is set, which includes system apps that have had updates
        // installed.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    public static String getFormattedSize(long size) {
        return DownLoadAppDetails.getFileSize(size);
    }
}
