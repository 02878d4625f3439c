/*
 * Shows installed apps in a RecyclerView from a list of package names, looking up each app's name,
 * version and icon through ApkInfo when a row is bound. The list and the clicked app's details sit
 * in static fields, so every instance shares them and they can be read outside the adapter. A
 * click records the app's name, package, icon, version and position statically before starting
 * DisplayActivity.
 */
package o8;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import p8.ApkInfo;
import softwareupdate.osupdate.delita.vilato.llc.R;
import softwareupdate.osupdate.delita.vilato.llc.scan.DisplayActivity;
import softwareupdate.osupdate.delita.vilato.llc.scan.InstalledActivity;

public class InstalledAppAdapter extends RecyclerView.Adapter<InstalledAppAdapter.ViewHolder> {
    Context context;

    /**
     * Static, so constructing a new adapter replaces the list that every existing instance reads
     * as well.
     */
    public static List<String> stringList;
    public static String packageinfo;
    public static String AppName;
    /**
     * Adapter position of the last clicked row, set when the click handler runs.
     */
    public static int pos;
    public static String AppVersion;
    public static Drawable AppLogo;
    public static String AppPackage;

    public InstalledAppAdapter(Context context, List<String> stringList) {
        this.context = context;
        InstalledAppAdapter.stringList = stringList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.app_list_item_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A new ApkInfo is created on every bind.
        ApkInfo apkInfo = new ApkInfo(context);
        final String packageName = stringList.get(position);
        // Holds the package most recently bound, not the one clicked, since binds happen as rows
        // scroll into view.
        packageinfo = packageName;
        final String appName = apkInfo.GetAppName(packageName);
        final String appVersion = apkInfo.GetAppVersion(packageName);
        final Drawable appIconByPackageName = apkInfo.getAppIconByPackageName(packageName);
        holder.tvName.setText(appName);
        // tvPackage shows the version string here, not the package name.
        holder.tvPackage.setText(appVersion);
        holder.ivLogo.setImageDrawable(appIconByPackageName);
        // The clicked app is handed to DisplayActivity through static fields, and position is the
        // value captured at bind time. context must be an InstalledActivity for the cast, and the
        // result returns with request code 100.
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InstalledAppAdapter.AppName = appName;
                InstalledAppAdapter.AppPackage = packageName;
                InstalledAppAdapter.AppLogo = appIconByPackageName;
                InstalledAppAdapter.AppVersion = appVersion;
                pos = position;
                Intent intent = new Intent(context, DisplayActivity.class);
                ((InstalledActivity) context).startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the static list, so the count follows whichever list the latest constructor
        // stored.
        return stringList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout cardView;
        public ImageView ivLogo;
        public TextView tvName, tvPackage;

        /**
         * Child views are looked up once per holder and reused on every later bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (LinearLayout) itemView.findViewById(R.id.card_view1);
            ivLogo = (ImageView) itemView.findViewById(R.id.ivLogo);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPackage = (TextView) itemView.findViewById(R.id.tvPackage);
        }
    }
}
