/*
 * Feeds a ListView of downloaded apps, padding the shown list with placeholder rows at fixed
 * positions and letting the user filter by name prefix. The constructor and setListMenu both build
 * dataList, the list actually shown, by copying an input list and inserting placeholders; dummy
 * keeps the constructor's unpadded copy, which the filter always searches. AppFilter builds
 * searchList on the filtering thread and publishResults swaps it in through setListMenu, so
 * filtered rows are padded the same way. getItemViewType reports placeholder positions with the
 * same rule as the padding loop. Tapping a row or its update button opens DownLoadAppDetails for
 * that row's package when a network is connected.
 */
package o8;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import softwareupdate.osupdate.delita.vilato.llc.DownLoadAppDetails;
import softwareupdate.osupdate.delita.vilato.llc.DownloadedApp;
import softwareupdate.osupdate.delita.vilato.llc.R;

public class AppListAdapter extends BaseAdapter implements Filterable {

    public Context context;
    public List<DownloadedApp> dataList;
    /**
     * Unpadded copy of the constructor's list; the filter reads only this, so typing and then
     * clearing a query brings back entries that a filtered view dropped.
     */
    public List<DownloadedApp> dummy;
    /**
     * Results of the latest filter pass, written in performFiltering and then padded into dataList
     * by publishResults.
     */
    public ArrayList<DownloadedApp> searchList;
    /**
     * View type codes from getItemViewType: placeholder positions get 0 and real rows 1, matching
     * the count of 2 in getViewTypeCount.
     */
    private final int TYPE_VIEW_ADS = 0;
    private final int TYPE_VIEW_LIST = 1;
    private LayoutInflater inflater;
    private PackageManager packageManager;
    private String type;

    public AppListAdapter(Context context, List<DownloadedApp> dataList, String type) {

        this.context = context;
        // Copied so that placeholder inserts do not change the caller's list.
        this.dataList = new ArrayList<>(dataList);
        this.dummy = new ArrayList<>(dataList);
        this.type = type;

        // Insert placeholder entries at position 5 and at every tenth position past 10
        for (int i = 0; i < this.dataList.size(); i++) {
            // The loop bound is re-read after each insert, so a 25-item list gets a placeholder at
            // 5 (size 26) and at 20 (size 27); position 10 is skipped by i > 10, and a list of 5
            // or fewer items gets none.
            if (i == 5 && i != 0) {
                this.dataList.add(i, getDummyApp());
            } else if (((i % 10) == 0) && i > 10 && i != 0) {
                this.dataList.add(i, getDummyApp());
            }
        }
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    /**
     * Placeholder row with "demo" in every text field, the icon128 drawable and an APK length of
     * 1; a tap on such a row sends "demo" as the package name.
     */
    public DownloadedApp getDummyApp() {
        DownloadedApp obj = new DownloadedApp();

        obj.setAppName("demo");
        obj.setInstallDate("demo");
        obj.setAppSize("demo");
        obj.setPkgName("demo");
        obj.setImage(context.getResources().getDrawable(R.drawable.icon128));
        obj.setApklength(1L);
        obj.setVersion("demo");


        return obj;
    }

    @Override
    public Filter getFilter() {
        // A new AppFilter on each call; all of them write the shared searchList and dataList
        // fields.
        Filter filter = new AppFilter();
        return filter;
    }

    @Override
    public Object getItem(final int position) {

        return this.dataList.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the insertion rule: position 5 and multiples of 10 above 10 (20, 30, ...) are
        // placeholder types, so with 25 original items positions 5 and 20 report TYPE_VIEW_ADS.
        if (position == 0)
            return TYPE_VIEW_LIST;
        else if (position == 5)// for native ad
            return TYPE_VIEW_ADS;
        else if ((position % 10 == 0) && position > 10 && position != 0)
            return TYPE_VIEW_ADS;
        else
            return TYPE_VIEW_LIST;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;

        View rowView = convertView;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // ViewHolder stored as its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            this.inflater = LayoutInflater.from(this.context);
            rowView = inflater.inflate(R.layout.updatedownloadedapplistview_new, parent, false);
            holder.imageView = (ImageView) rowView.findViewById(R.id.iconList);
            holder.appName = (TextView) rowView.findViewById(R.id.listViewAppDisplay);
            holder.apkSize = (TextView) rowView.findViewById(R.id.listViewApkSize);
            holder.installDate = (TextView) rowView.findViewById(R.id.listViewInstallationDate);
            holder.appUpdateButton = (LinearLayout) rowView.findViewById(R.id.listViewClickUpdate);
            holder.txt_update = rowView.findViewById(R.id.txt_update);
            holder.layout = rowView.findViewById(R.id.holeLayoutClick);
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        // Placeholder rows are bound here like real rows, showing their "demo" text and icon.
        holder.imageView.setImageDrawable(this.dataList.get(position).getImage());
        holder.appName.setText(this.dataList.get(position).getAppName());
        holder.apkSize.setText(String.valueOf(this.dataList.get(position).getAppSize()));
        holder.installDate.setText(this.dataList.get(position).getInstallDate());
        // type must not be null or this throws NullPointerException; for any other type value
        // txt_update keeps whatever text it already has, including on a recycled row.
        if (type.equalsIgnoreCase("Update Found")) {
            holder.txt_update.setText("Update Now");
        }
        // position is captured at bind time but dataList is read at click time, so after a filter
        // swap the index points into the current list.
        holder.appUpdateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a connected active network only a toast appears; with one,
                // DownLoadAppDetails returns its result to the Activity under request code 74, and
                // the cast needs context to be an Activity.
                if (isInternetConnected()) {
                    Intent intent1 = new Intent(context, DownLoadAppDetails.class);
                    intent1.putExtra("PackageName", dataList.get(position).getPkgName());
                    ((Activity) context).startActivityForResult(intent1, 74);
                } else {
                    Toast.makeText(context, "internet Required", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tap anywhere on the row does the same as the update button.
        holder.layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isInternetConnected()) {
                    Intent intent1 = new Intent(context, DownLoadAppDetails.class);
                    intent1.putExtra("PackageName", dataList.get(position).getPkgName());
                    ((Activity) context).startActivityForResult(intent1, 74);
                } else {
                    Toast.makeText(context, "internet Required", Toast.LENGTH_SHORT).show();
                }

            }

        });

        return rowView;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two view type codes, 0 and 1.
        return 2;
    }

    /**
     * False when there is no active network, since getActiveNetworkInfo then returns null, or when
     * that network is not connected.
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null && activeNetInfo.isConnected();
    }

    /**
     * Rebuilds dataList from a fresh copy of mainList with the constructor's placeholder rule,
     * then refreshes the list; dummy is left as it is, so later filters still search the
     * constructor's items.
     */
    public void setListMenu(List<DownloadedApp> mainList) {
        this.dataList = new ArrayList<DownloadedApp>(mainList);

        for (int i = 0; i < this.dataList.size(); i++) {
            if (i == 5 && i != 0) {
                this.dataList.add(i, getDummyApp());
            } else if (((i % 10) == 0) && i > 10 && i != 0) {
                this.dataList.add(i, getDummyApp());
            }
        }

        notifyDataSetChanged();
    }

    private class ViewHolder {
        public LinearLayout layout;
        TextView txt_update;
        public ImageView imageView;
        public TextView appName;
        public TextView apkSize;
        public TextView installDate;
        private TextView version;
        public LinearLayout appUpdateButton;
    }

    class AppFilter extends Filter {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            searchList = new ArrayList<DownloadedApp>();
            // An empty query hands back the whole unpadded list; setListMenu pads it again.
            if (constraint == null || constraint.length() == 0) {

                searchList.addAll(dummy);
                results.count = searchList.size();
                results.values = searchList;
            }
            //execute only when constraints are not null
            else {

                System.out.println("here is the final 0432  else " + constraint + "  " + dataList.size());

                // Matching is a case-insensitive prefix test on the app name; a null name becomes
                // "null" through String.valueOf, so a query such as "nu" would match it.
                String filterPattern = constraint.toString().toLowerCase();
                for (int i = 0; i < dummy.size(); i++) {

                    System.out.println("here is the final dummy" + dummy.size());

                    if (String.valueOf(dummy.get(i).getAppName()).toLowerCase().startsWith(filterPattern.toString())) {

                        // Each match is copied into a new object carrying name, size, APK length,
                        // install date, package and icon; version is not copied.
                        DownloadedApp app = new DownloadedApp();
                        app.setAppName(dummy.get(i).getAppName());
                        app.setAppSize(dummy.get(i).getAppSize());
                        app.setApklength(dummy.get(i).getApklength());
                        app.setInstallDate(dummy.get(i).getInstallDate());
                        app.setPkgName(dummy.get(i).getPkgName());
                        app.setImage(dummy.get(i).getImage());

                        searchList.add(app);


                        System.out.println("here is the final data " + searchList.size());

                        // count and values are set only once something matches, so with no match
                        // the results keep their defaults of 0 and null.
                        results.count = searchList.size();
                        results.values = searchList;
                    }

                }
            }

            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {


            System.out.println("here if the final result value " + results.values);
            System.out.println("here is final  result count " + results.count);

            System.out.println("here is the final count " + results.count);

            // No-match case: dataList is emptied, but it is the adapter's own copy, so dummy and
            // the caller's list keep their items.
            if (results.values == null && results.count <= 0) {
                dataList.clear();
                notifyDataSetChanged();
                System.out.println("here is the final count array " + dataList.size());
            } else {
                dataList = (ArrayList<DownloadedApp>) results.values;
                // Pads the matches like the initial list, so a query matching six or more apps
                // shows a placeholder at position 5.
                setListMenu(searchList);
            }


        }

    }
}
