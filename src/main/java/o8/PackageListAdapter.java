/*
 * Lists installed packages in a ListView, binding each row's label, icon, package name and
 * installed version from its PackageInfo through the PackageManager. A tap stores the row's
 * PackageInfo in Myapplication and its package name in the static AppPackage, then opens
 * SystemAppDetailsActivity, which receives no intent extras.
 */
package o8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.List;

import q8.PackInfo;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.Myapplication;
import softwareupdate.osupdate.delita.vilato.llc.R;
import softwareupdate.osupdate.delita.vilato.llc.system.SystemAppDetailsActivity;

/**
 * Shows installed packages from PackInfo entries, each wrapping a PackageInfo. The caller's list is
 * held without copying, so later changes to it show after a refresh.
 */
public class PackageListAdapter extends BaseAdapter {

    Context context1;
    KProgressHUD kProgressHUD;
    List<PackInfo> packageList;
    PackInfo packInfo;
    Activity context;
    PackageManager packageManager;
    public static int position;
    /**
     * Package name of the last tapped row, set just before SystemAppDetailsActivity starts.
     */
    public static String AppPackage;
    public static List<String> stringList;

    public PackageListAdapter(Activity context, ArrayList<PackInfo> packInfoList, PackageManager packageManager) {
        this.context = context;
        this.packageList = packInfoList;
        this.packageManager = packageManager;
    }

    @Override
    public int getCount() {
        return packageList.size();
    }

    @Override
    public Object getItem(int pos) {
        return packageList.get(pos);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        ViewHolder holder;
        if (view == null) {
            // Uses the same backup_cell layout as BackupPackageAdapter and inflates it with no
            // parent, so the root's XML layout parameters are not applied.
            view = layoutInflater.inflate(R.layout.backup_cell, null);
            holder = new ViewHolder();
            holder.appName = (TextView) view.findViewById(R.id.app_name);
            holder.appPackage = (TextView) view.findViewById(R.id.tvPackage);
            holder.appInstall = (TextView) view.findViewById(R.id.tvInstall);
            holder.appLatest = (TextView) view.findViewById(R.id.tvLatest);
            // Hidden once when the cell is created; binding only updates its text, so the server
            // version stays out of view on new and recycled rows alike.
            holder.appLatest.setVisibility(View.GONE);
            holder.iconImage = (ImageView) view.findViewById(R.id.app_icon);
            holder.rippleView = (LinearLayout) view.findViewById(R.id.check_view);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // packInfo is a field overwritten on each bind; the listener captures the local
        // packageInfo and packageName, so each row opens its own app.
        packInfo = (PackInfo) this.getItem(pos);
        final PackageInfo packageInfo = packInfo.getPackageInfo();
        Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
        final String appname = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        // tvPackage and AppPackage receive the package name.
        final String packageName = packageInfo.applicationInfo.packageName;
        holder.iconImage.setImageDrawable(icon);
        holder.appName.setText(appname);
        // A null versionName shows as "null" through string concatenation.
        holder.appInstall.setText("Installed Version :\n" + packageInfo.versionName);
        holder.appLatest.setText("Latest Version :\n" + packInfo.getServer_version());
        holder.appPackage.setText(packageName);
        holder.rippleView.setTag(packageInfo.applicationInfo.packageName);
        // The plain tag carries the package name and the tag keyed by check_view carries "check",
        // both reset on every bind.
        holder.rippleView.setTag(R.id.check_view, "check");
        holder.rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both static fields are written before the activity starts, so the next screen
                // sees this tap's package rather than an earlier one.
                Myapplication.packageInfo = packageInfo;
                AppPackage = packageName;
                context.startActivity(new Intent(context, SystemAppDetailsActivity.class));
            }
        });

        return view;
    }

    private class ViewHolder {
        TextView appName, appPackage, appLatest, appInstall;
        ImageView iconImage;
        LinearLayout rippleView;
        ImageView rpText;

    }
}
