/*
 * Wraps the PackageManager to list installed user apps and to look up a package's label, version
 * name and icon. GetAllInstalledApkInfo reduces AppUtils' launcher query to distinct package names
 * and drops system packages. The other three lookups each take one of those names, and a name that
 * is not installed gives null rather than an exception.
 */
package p8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

import softwareupdate.osupdate.delita.vilato.llc.AppUtils;

/**
 * Reads the installed apps through the PackageManager. A package that is not installed gives null.
 */
public class ApkInfo {
    private final Context context;
    private final PackageManager packageManager;

    public ApkInfo(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * Package names of the launchable non-system apps, each once, in the launcher's order.
     */
    public List<String> GetAllInstalledApkInfo() {
        List<String> packages = new ArrayList<>();
        for (ResolveInfo resolveInfo : AppUtils.getAllDownloadedApps(context)) {
            String packageName = resolveInfo.activityInfo.packageName;
            // One launcher entry per activity can repeat a package, so contains() keeps only the
            // first; an updated system app also has FLAG_SYSTEM and is dropped here.
            if (!AppUtils.isSystemPackage(resolveInfo.activityInfo.applicationInfo) && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    public String GetAppName(String packageName) {
        try {
            // The label goes through toString, so a styled label comes back as plain text.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public String GetAppVersion(String packageName) {
        try {
            // Returns versionName as the package declares it; a package without one gives null
            // just like a missing package.
            return packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public Drawable getAppIconByPackageName(String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
