/*
 * Lists packages in a ListView, looking up each row's label and icon from the PackageManager on
 * every bind. Tapping a row stores that package's PackageInfo in a static field of Myapplication
 * and opens SystemAppDetailsActivity with a slide animation.
 */
package o8;

import android.app.Activity;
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

import java.util.ArrayList;
import java.util.List;

import q8.PackInfo;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.Myapplication;
import softwareupdate.osupdate.delita.vilato.llc.R;
import softwareupdate.osupdate.delita.vilato.llc.system.SystemAppDetailsActivity;

/**
 * Binds only name and icon from PackInfo entries wrapping a PackageInfo. The caller's list is held
 * without copying.
 */
public class BackupPackageAdapter extends BaseAdapter {
    List<PackInfo> packageList;
    PackInfo packInfo;
    Activity context;
    PackageManager packageManager;

    public BackupPackageAdapter(Activity context, ArrayList<PackInfo> packInfoList, PackageManager packageManager) {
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
            // Inflated with no parent, so the inflater does not apply the cell root's XML layout
            // parameters.
            view = layoutInflater.inflate(R.layout.backup_cell, null);
            holder = new ViewHolder();
            holder.appName = (TextView) view.findViewById(R.id.app_name);
            holder.iconImage = (ImageView) view.findViewById(R.id.app_icon);
            holder.rippleView = (LinearLayout) view.findViewById(R.id.check_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // packInfo is a shared field overwritten on each bind; the click listener captures the
        // local packageInfo instead, so each row opens its own package.
        packInfo = (PackInfo) this.getItem(pos);
        final PackageInfo packageInfo = packInfo.getPackageInfo();
        Drawable icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
        String appname = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
        holder.iconImage.setImageDrawable(icon);
        holder.appName.setText(appname);
        // The plain tag holds the package name and the tag keyed by check_view holds "check"; both
        // are overwritten when a recycled row is bound again.
        holder.rippleView.setTag(packageInfo.applicationInfo.packageName);
        holder.rippleView.setTag(R.id.check_view, "check");
        holder.rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The details screen gets the package through this static field rather than intent
                // extras, so only the most recent tap is kept.
                Myapplication.packageInfo = packageInfo;
                context.startActivity(new Intent(context, SystemAppDetailsActivity.class));
                context.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView appName;
        ImageView iconImage;
        LinearLayout rippleView;
    }
}
