/*
 * Lists system apps that have an installed update, sorted by display name, leaving out this app
 * itself. A background task reads the package manager, fills the static packageList and packInfos,
 * and builds the adapter. onPostExecute then hands the adapter to the list view and dismisses the
 * progress HUD that onPreExecute showed. The static fields are replaced on each load.
 */
package softwareupdate.osupdate.delita.vilato.llc.system;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import o8.BackupPackageAdapter;
import q8.PackInfo;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.AdsHelper;
import softwareupdate.osupdate.delita.vilato.llc.R;

public class SystemAppActivity extends AppCompatActivity {
    KProgressHUD kProgressHUD;

    public static ListView listView;
    public static BackupPackageAdapter adapter;
    public static ArrayList<PackInfo> packInfos;
    public static ArrayList<PackageInfo> packageList;

    private LinearLayout ll_ad_container;
    ArrayList<String> versions;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_list);
        ll_ad_container = findViewById(R.id.ll_ad_container);
        AdsHelper.googleNativeSmall(SystemAppActivity.this, ll_ad_container);
        listView = (ListView) findViewById(R.id.listview);
        LoadSystemAppList loadAllAppList = new LoadSystemAppList();
        // The list stays empty until the task's onPostExecute sets the adapter.
        loadAllAppList.execute();

    }

        @SuppressLint("StaticFieldLeak")
        private class LoadSystemAppList extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            packageList = new ArrayList();
            PackageManager pm = getPackageManager();
            // The set keeps each package once; its iteration order is arbitrary, which is why the
            // list is sorted below.
            Set<String> packageNames = new HashSet<String>(0);
            // collect updated system apps, excluding this app
            for (ApplicationInfo app : getPackageManager().getInstalledApplications(0)) {
                // FLAG_UPDATED_SYSTEM_APP is set for a preinstalled app whose update has replaced
                // the factory version, and only then is the bit test nonzero.
                if ((app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0 && !app.packageName.equalsIgnoreCase(getPackageName())) {
                    packageNames.add(app.packageName);
                }
            }
            for (String s : packageNames) {
                try {
                    // GET_ACTIVITIES also fills each PackageInfo's activity list. A package
                    // removed between the two lookups throws NameNotFoundException and is simply
                    // skipped.
                    packageList.add(pm.getPackageInfo(s, PackageManager.GET_ACTIVITIES));
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            // The platform comparator orders ApplicationInfo by the label loaded through pm; the
            // wrapper below adapts it to PackageInfo.
            final PackageItemInfo.DisplayNameComparator displayNameComparator = new PackageItemInfo.DisplayNameComparator(pm);
            Collections.sort(packageList, new Comparator<PackageInfo>() {
                @Override
                public int compare(PackageInfo lhs, PackageInfo rhs) {
                    return displayNameComparator.compare(lhs.applicationInfo, rhs.applicationInfo);
                }
            });

            packInfos = new ArrayList();

            // One PackInfo per PackageInfo, keeping the sorted order.
            for (int i = 0; i < packageList.size(); i++) {
                PackInfo pi = new PackInfo();
                pi.setPackageInfo(packageList.get(i));
                packInfos.add(pi);
            }
            // Built off the UI thread, but attached to the list view only in onPostExecute on the
            // UI thread.
            adapter = new BackupPackageAdapter(SystemAppActivity.this, packInfos, pm);
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The HUD can't be cancelled, so it covers the screen until onPostExecute dismisses
            // it.
            kProgressHUD = KProgressHUD.create(SystemAppActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setDetailsLabel("Scanning...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Once the activity is destroyed, as when the screen turns, Android has closed the
            // HUD, and the new activity loads the list again.
            if (isDestroyed()) {
                return;
            }
            listView.setAdapter(adapter);
            kProgressHUD.dismiss();
        }
    }
}
