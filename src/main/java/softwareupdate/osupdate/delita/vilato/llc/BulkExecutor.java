/*
 * Collects the user apps that can be launched and passes them to whatever BulkListener it was
 * given. For each entry from AppUtils.getAllDownloadedApps, it loads the PackageInfo and fills an
 * AppModel with the icon, the label, the first install time in raw and formatted form, the base
 * APK size and a running id. An exception for one app drops only that app. A ProgressDialog opened
 * in onPreExecute stays up until the sorted list has reached the listener.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Builds one AppModel per launchable app, skipping system apps and this app, on a background
 * thread. It then sorts them by name on the main thread and hands them to the listener.
 */
public class BulkExecutor extends AsyncTask<Void, Void, List<AppModel>> {
    /**
     * Must be an Activity: onPostExecute casts it to check isDestroyed, and ProgressDialog.show
     * uses it as the dialog's context.
     */
    private Context mContext;
    private List<AppModel> mList;
    private BulkListener mListener;
    private boolean isError;
    private ProgressDialog progress=null;
    private SimpleDateFormat dateFormatter;

    public BulkExecutor(Activity mContext, BulkListener mListener) {
        this.mContext = mContext;

        // Two-digit day, two-digit month and four-digit year, separated by slashes.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy");

        mList = new ArrayList<>();
        this.mListener = mListener;
    }

    @Override
    public List<AppModel> doInBackground(Void... voidArr) {
        for (ResolveInfo appInfo : AppUtils.getAllDownloadedApps(mContext)) {
            try {
                final PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(appInfo.activityInfo.packageName, PackageManager.GET_META_DATA);
                // skip system apps and this app itself
                if (packageInfo != null && !AppUtils.isSystemPackage(packageInfo.applicationInfo) && !packageInfo.packageName.equals(mContext.getPackageName())) {
                    AppModel mAppModel = new AppModel();
                    mAppModel.icon = packageInfo.applicationInfo.loadIcon(mContext.getPackageManager());
                    mAppModel.pkg_name = packageInfo.packageName;

                    mAppModel.name = packageInfo.applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                    mAppModel.actualdate = packageInfo.firstInstallTime;
                    mAppModel.date = dateFormatter.format(new Date(mAppModel.actualdate));
                    // The id is the position at insertion: the first kept app gets 0, the second
                    // 1, and so on. After the name sort in onPostExecute, the ids no longer match
                    // list positions.
                    mAppModel.id = mList.size();
                    long mApkSize;
                    // The size is the length of the base APK at sourceDir, read through its file
                    // channel. Try-with-resources closes the stream, and an unreadable file
                    // throws, which skips the app.
                    try (FileInputStream mApkStream = new FileInputStream(packageInfo.applicationInfo.sourceDir)) {
                        mApkSize = mApkStream.getChannel().size();
                    }

                    mAppModel.actualSize = mApkSize;
                    // For a zero-length file, size stays unset while actualSize is 0.
                    if (mApkSize > 0) {
                        mAppModel.size = AppUtils.getFormattedSize(mApkSize);
                    }
                    mList.add(mAppModel);

                }
            } catch (NoSuchFieldError err) {

                // Unlike other exceptions, this error is recorded in isError; the app is still
                // skipped.
                isError = true;
            } catch (Exception e) {

            }
        }
        return mList;
    }

    @Override
    public void onPostExecute(List<AppModel> list) {
        super.onPostExecute(list);
        // Once the activity is destroyed, as when the screen turns, Android has closed its dialog,
        // and the new activity runs its own fetch.
        if (((Activity) mContext).isDestroyed()) {
            return;
        }
        // A case-insensitive sort on the main thread: "apple" comes before "Banana", where a plain
        // compareTo would put "Banana" first.
        Collections.sort(list, new NameComparator());
        mListener.onBulkFetched(list);
        // Dismissed after the listener runs, so the dialog still covers the screen while the
        // listener builds its adapter.
        progress.dismiss();
        return;

    }

    @Override
    public void onPreExecute() {
        progress = ProgressDialog.show(mContext, null,
                "Please Wait...");
        super.onPreExecute();

    }

    public class NameComparator implements Comparator<AppModel> {

        @Override

        public int compare(AppModel o1, AppModel o2) {

            return o1.name.compareToIgnoreCase(o2.name);

        }

    }
}
