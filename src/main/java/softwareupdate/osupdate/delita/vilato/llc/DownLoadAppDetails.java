/*
 * Shows one installed app, named by the "PackageName" intent extra, with its icon, label, version
 * name, install date, APK size and the permission groups it requests. It offers uninstall, launch
 * and store-page buttons. onCreate fills the plain fields at once from PackageManager, then starts
 * two AsyncTasks. PermissionTask runs refreshList to fill data and grp_name_list, then shows the
 * names in list. GetVersionCode fetches the online version and sets the update button and status
 * labels by comparing it with the installed one. After the system uninstall screen returns,
 * onActivityResult sends RESULT_OK with a "data" flag and closes, but only if the package is gone.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import org.jsoup.Jsoup;

import softwareupdate.osupdate.delita.vilato.llc.AdsData.Myapplication;

public class DownLoadAppDetails extends AppCompatActivity {
    /**
     * Set from the intent in onCreate; every lookup and button uses it, and it is null when the
     * extra is absent.
     */
    public String pkg_name;
    private PackageManager pm;
    private PackageInfo pkgInfo = null;
    /**
     * Maps a permission group name to its info and doubles as the seen-set in refreshList.
     * grp_name_list holds the same names in the order first met and is the list the ArrayAdapter
     * shows.
     */
    Map<String, PermissionGroupInfo> data = new HashMap<String, PermissionGroupInfo>();
    TextView version;
    List<String> grp_name_list = new ArrayList<>();
    TextView findVersion, installDate, apkSize;
    /**
     * Kept between calls, so getPackageDetail returns the previous value when a lookup fails, or
     * null on the first call.
     */
    String appLabel;
    ImageView imageView;
    TextView name;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private boolean clickFlag = false;
    private ListView list;

    LinearLayout update, uninstall, launch;
    private Button startApp, infoApp;
    public AppPreferences preference;
    TextView checkLunch;

    /**
     * The date is the last-modified time of the APK file, not the package's install record,
     * formatted as day/month/year. An unknown package gives null.
     */
    private String getAppInstallationDate(String packageName) {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(packageName, 0);
            String appFile = appInfo.sourceDir;
            // File.lastModified returns 0 when the file can't be read, which still formats to a
            // date.
            long installedDate = new File(appFile).lastModified(); //Epoch

            SimpleDateFormat formatterBuilder = new SimpleDateFormat("dd/MM/yyyy");
            String mDate = formatterBuilder.format(new Date(installedDate));
            return mDate;

        } catch(final PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    private String getApkSize(String packageName) {
        ApplicationInfo appInfo = null;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(packageName, 0);

            // File.length returns 0 for a missing or unreadable file, which getFileSize turns into
            // "0".
            File file = new File(appInfo.publicSourceDir);
            long sizeBytes = file.length();


            return getFileSize(sizeBytes);

        } catch(final PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Scales a byte count to the largest unit that leaves a value of at least 1: 500 gives "500 B"
     * and 1536 gives "1.5 KB". Zero or negative gives "0" with no unit.
     */
    public static String getFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        // The floor of log base 1024. For 1536 it is 3.186 / 3.010 = 1.058, cast to 1, so KB is
        // chosen and 1536 / 1024 = 1.5.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal, dropping a trailing zero, so
        // 2.0 prints as "2".
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }




    /**
     * Returns the app icon, or null when the package is not installed.
     */
    private Drawable getIcon(String packageName) {
        Drawable icon = null;
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {

            ApplicationInfo applicationInformation = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if (applicationInformation != null)
                icon = packageManager.getApplicationIcon(applicationInformation);

            return icon;
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return null;
    }

    private String getPackageDetail(String packageName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        try {

            ApplicationInfo applicationInformation = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            if (applicationInformation != null)
                appLabel = packageManager.getApplicationLabel(applicationInformation).toString();

            return appLabel;
        } catch (final PackageManager.NameNotFoundException e) {
        }

        return appLabel;
    }


    /**
     * Unlike the other getters, this uses the activity's PackageManager. versionName comes from
     * the package and may be null, and the result is also null when the package is not installed.
     */
    public String getVersion(String packageName) {
        String appVersion = null;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            appVersion = info.versionName;
            return appVersion;

        } catch (final PackageManager.NameNotFoundException e) {
        }
        return appVersion;
    }

    /**
     * The lookup result is discarded: a missing package only prints a stack trace, and the
     * permission task is started anyway.
     */
    private void getListOfPermission(String packageName) {
        try {
            this.getApplicationContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new PermissionTask().execute();
    }

    /**
     * Sets up one header, "Permission:", whose child list is the grp_name_list object itself, so
     * later changes from refreshList show through the map.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        listDataHeader.add("Permission:");


        // Adding child data

        listDataChild.put(listDataHeader.get(0), grp_name_list);

    }
    /**
     * True exactly when PackageManager knows the package.
     */
    public boolean isAppPresent(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 75 is the uninstall request; report back only if the app is really gone
        if (requestCode == 75) {
            // The decision rests on whether the package is still installed, not on resultCode. If
            // it is still there, this screen stays open and sets no result.
            if (!isAppPresent(pkg_name, this)) {
                Intent intent = new Intent();
                intent.putExtra("data", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadedappdetails_new);
        preference = new AppPreferences(this);
        imageView = (ImageView) findViewById(R.id.appImageIcon1);
        name = (TextView) findViewById(R.id.appName);

        version = (TextView) findViewById(R.id.appCurrentVersion);
        installDate = (TextView) findViewById(R.id.installationDate);
        apkSize = (TextView) findViewById(R.id.apksize);
        checkLunch = (TextView) findViewById(R.id.checklunchingtext);
        update = (LinearLayout) findViewById(R.id.updateLunchButton);
        uninstall = (LinearLayout) findViewById(R.id.buttonUninstall);
        launch = (LinearLayout) findViewById(R.id.buttonLaunch);
        findVersion = (TextView) findViewById(R.id.textStatus);
        list = (ListView) findViewById(R.id.list);
        pm = getApplicationContext().getPackageManager();
        // Read before the getters below, which all take it.
        pkg_name = getIntent().getStringExtra("PackageName");
        imageView.setImageDrawable(getIcon(pkg_name));
        name.setText(getPackageDetail(pkg_name));
        version.setText(getVersion(pkg_name));
        installDate.setText(getAppInstallationDate(pkg_name));
        apkSize.setText(getApkSize(pkg_name));

        // Both tasks start after the views are found, since their onPostExecute methods write to
        // list, findVersion, checkLunch and update.
        getListOfPermission(pkg_name);

        new GetVersionCode().execute();


        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is stored in AppPreferences before the system uninstall screen opens
                // with request code 75, the code onActivityResult checks.
                preference.setDeleteAppName(pkg_name);
                Intent mUninstallIntent = new Intent(Intent.ACTION_DELETE);
                mUninstallIntent.setData(Uri.parse("package:" + pkg_name));
                startActivityForResult(mUninstallIntent, 75);
            }
        });
        launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Intent mLaunchIntent = getPackageManager().getLaunchIntentForPackage(pkg_name);
                    // No launch intent means the app has no launcher activity. The exception
                    // thrown here is caught just below, so the tap does nothing.
                    if (mLaunchIntent == null) {
                        throw new PackageManager.NameNotFoundException();
                    } else {
                        startActivity(mLaunchIntent);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }

            }
        });
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String appPackageName = pkg_name;
                try {
                    // Tries the store app's market: link first; if no activity handles it, the web
                    // page for the same package opens instead.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

    }

    /**
     * Fixes the ListView's height to the sum of its rows. Each row is built and measured with
     * unspecified width and height, then the dividers between rows are added: three 48 px rows
     * with 2 px dividers give 144 + 2 × 2 = 148 px.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // Before an adapter is set there is nothing to measure.
        if (listAdapter == null) {

            return;
        }

        int totalHeight = 0;

        for (int i = 0; i < listAdapter.getCount(); i++) {
            View view = listAdapter.getView(i, null, listView);

            view.measure(0, 0);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Runs on PermissionTask's background thread. For each requested permission, it looks up the
     * permission and then its group, keeping each group once in the order first met.
     */
    public void refreshList(String packageName) {
        data.clear();
        grp_name_list.clear();
        try {
            // On failure pkgInfo keeps its previous value, which is null on the first call, so
            // nothing is added.
            pkgInfo = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkgInfo != null) {
            String[] permissions = pkgInfo.requestedPermissions;
            // requestedPermissions is null when the package requests none.
            if (permissions != null) {
                for (String perm : permissions) {
                    try {
                        PermissionInfo pinfo;
                        PermissionGroupInfo grpinfo;
                        pinfo = pm.getPermissionInfo(perm, PackageManager.GET_META_DATA);
                        // An unknown permission or group throws NameNotFoundException, which skips
                        // just that permission.
                        grpinfo = pm.getPermissionGroupInfo(pinfo.group, PackageManager.GET_META_DATA);
                        if (grpinfo != null) {
                            // Several permissions can share a group, and the map keeps the group
                            // from the first of them.
                            if (!data.containsKey(pinfo.group)) {
                                // Groups whose loaded label contains any '.' are left out; a label
                                // such as "Camera" is kept.
                                if (!grpinfo.loadLabel(pm).toString().contains(".")) {
                                    data.put(pinfo.group, grpinfo);
                                    grp_name_list.add(pinfo.group);
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Fills data and grp_name_list off the main thread, then shows the groups in list.
     */
    private class PermissionTask extends AsyncTask<Void, Void, Void[]> {
        @Override
        public Void[] doInBackground(Void... params) {
            // Runs refreshList off the main thread. The lists it fills are read in onPostExecute,
            // after it returns.
            refreshList(pkg_name);
            return params;
        }

        @Override
        public void onPostExecute(Void[] result) {
            super.onPostExecute(result);
            // The adapter takes grp_name_list itself and shows each group name in the order
            // refreshList added it.
            list.setAdapter(new ArrayAdapter<String>(DownLoadAppDetails.this, android.R.layout.simple_list_item_1, grp_name_list));
            // Measured after the adapter is set, since the height comes from the adapter's rows.
            setListViewHeightBasedOnChildren(list);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Downloads the Play Store page and joins the text of the elements beside the div whose own
     * text contains "Current Version", where the version stands. The result is null on any
     * failure, including the 30000 ms (30 s) timeout.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        public String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // Requests the URL from Myapplication.storeDetailsUrl() with the package name
                // appended, sending a fixed user agent and referrer.
                newVersion = Jsoup.connect(Myapplication.storeDetailsUrl() + pkg_name)
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div:containsOwn(Current Version) ~ *")
                        .text();

            } catch (Exception e) {
                // Any failure, such as a network error or the timeout, is printed to standard
                // output and leaves newVersion null.
                System.out.println("Button Exception " + e);

            }
            return newVersion;

        }

        /**
         * setBackground needs API 16, and the annotation marks this method as targeting that
         * level.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);
            // Null or empty means no version could be read, and the check failed. The button is
            // then disabled, as in the up-to-date case.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                System.out.println("Button old version " + getVersion(pkg_name));
                System.out.println("Button new Version " + onlineVersion);
                try {
                    // Exact string comparison: "1.2" and "1.2.0" count as different, so the screen
                    // treats the app as outdated. A null installed version throws here and lands
                    // in the catch below.
                    if (getVersion(pkg_name).equals(onlineVersion))
                    {
                        findVersion.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                        // Equal versions disable the update button and switch its background.
                        update.setClickable(false);
                        update.setBackground(ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                        checkLunch.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                        checkLunch.setTextColor(ContextCompat.getColor(DownLoadAppDetails.this,R.color.black));
                    }
                    else {
                        findVersion.setText(getApplicationContext().getResources().getString(R.string.buttonUpdate));
                        // Replaces the text set just above, so the status shows the online
                        // version. The update button stays clickable, so its listener can open the
                        // store page.
                        findVersion.setText(onlineVersion);
                        checkLunch.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                        checkLunch.setTextColor(getResources().getColor(R.color.black));

                    }
                } catch (Exception e) {
                    // Any exception in the comparison, such as a null installed version, shows the
                    // up-to-date state with the button disabled.
                    findVersion.setText(getApplicationContext().getResources().getString(R.string.buttonUpdatechange));
                    update.setClickable(false);
                    update.setBackground(ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                    checkLunch.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                    checkLunch.setTextColor(ContextCompat.getColor(DownLoadAppDetails.this,R.color.black));
                }

            } else {
                findVersion.setText(getApplicationContext().getResources().getString(R.string.buttonCheckFailed));
                checkLunch.setText(getApplicationContext().getResources().getString(R.string.updateversionText));
                checkLunch.setTextColor(ContextCompat.getColor(DownLoadAppDetails.this,R.color.black));
                update.setBackground(ContextCompat.getDrawable(DownLoadAppDetails.this, R.drawable.round_button_change));
                update.setClickable(false);
            }
        }

    }
}
