/*
 * Lists the device's launchable non-system apps in a ListView. onCreate finds the list and starts
 * LoadApplicationList. Its onPreExecute shows a spinner HUD on the main thread. doInBackground
 * then gathers the package names, loads a PackageInfo for each, sorts them by display name, wraps
 * each in a PackInfo and builds a PackageListAdapter. onPostExecute attaches that adapter and
 * dismisses the HUD. The package list, the wrapped items, the adapter and the ListView sit in
 * static fields, so each load replaces the shared copies that any class can read.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import o8.PackageListAdapter;
import q8.PackInfo;

public class AppUpdaterActivity extends Activity {

    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it is null until the task starts.
     */
    KProgressHUD kProgressHUD;

    /**
     * Static, so it holds the view of the most recently created instance, and the task reaches it
     * through the class rather than the instance.
     */
    public static ListView listView;

    public static ArrayList<PackageInfo> packageList;
    public static ArrayList<PackInfo> packInfos;

    ArrayList<String> versions;

    public static PackageListAdapter adapter;

    /**
     * Tests the FLAG_SYSTEM bit of the owning app. Preinstalled apps that were later updated keep
     * that bit, so they count as system apps too.
     */
    public boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update_list);
        listView = (ListView) findViewById(R.id.listview);
        // Started after listView is assigned, because onPostExecute sets the adapter on it.
        new LoadApplicationList().execute();
    }

    @SuppressLint({"StaticFieldLeak"})
    private class LoadApplicationList extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            packageList = new ArrayList();
            PackageManager packageManager = AppUpdaterActivity.this.getPackageManager();
            // Resolves every launcher activity, so an app with two launcher icons yields two
            // ResolveInfo entries for one package.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            // The set keeps each package name once, which drops the duplicates from multi-icon
            // apps. Its iteration order is arbitrary, so the list is sorted afterwards.
            HashSet set = new HashSet(0);
            for (ResolveInfo resolveInfo : list) {
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                if (!AppUpdaterActivity.this.isSystemPackage(resolveInfo)) {
                    set.add(activityInfo.applicationInfo.packageName);
                }
            }
            Iterator it = set.iterator();
            while (it.hasNext()) {
                try {
                    // A package removed between the query and
                    // this lookup throws NameNotFoundException and is skipped.
                    AppUpdaterActivity.packageList.add(
                            packageManager.getPackageInfo((String) it.next(), PackageManager.GET_META_DATA));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            // DisplayNameComparator orders apps by their loaded labels. The anonymous wrapper just
            // hands it the ApplicationInfo of each PackageInfo.
            final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(packageManager);
            Collections.sort(AppUpdaterActivity.packageList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo info1, PackageInfo info2) {
                    return displayNameComparator.compare(info1.applicationInfo, info2.applicationInfo);
                }
            });
            // One PackInfo is made per sorted PackageInfo, in the same order, so item i in
            // packInfos matches packageList.get(i).
            AppUpdaterActivity.packInfos = new ArrayList();
            for (int i = 0; i < AppUpdaterActivity.packageList.size(); i++) {
                PackInfo packInfo = new PackInfo();
                packInfo.setPackageInfo(AppUpdaterActivity.packageList.get(i));
                AppUpdaterActivity.packInfos.add(packInfo);
            }
            // Built off the main thread, but attached to the ListView only in onPostExecute, since
            // views must be touched on the main thread.
            AppUpdaterActivity.adapter = new PackageListAdapter(AppUpdaterActivity.this, AppUpdaterActivity.packInfos, packageManager);
            return null;

        }

        @Override
        public void onPostExecute(Void v) {
            super.onPostExecute(v);
            // Once the activity is destroyed, as when the screen turns, Android has closed the
            // HUD, and the new activity loads the list again.
            if (AppUpdaterActivity.this.isDestroyed()) {
                return;
            }
            AppUpdaterActivity.listView.setAdapter(AppUpdaterActivity.adapter);
            AppUpdaterActivity.this.kProgressHUD.dismiss();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the spinner stays until onPostExecute dismisses it.
            AppUpdaterActivity.this.kProgressHUD = KProgressHUD.create(AppUpdaterActivity.this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setLabel("Please wait").setDetailsLabel("Scanning...").setCancellable(false).setAnimationSpeed(2).setDimAmount(0.5f).show();
        }
    }
}
