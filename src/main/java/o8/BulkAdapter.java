/*
 * Shows AppModel rows in a RecyclerView, each with icon, name, size, date and a check box, and
 * records the ticks in one set of package names shared by every row. Each bind sets its box from
 * that set and then installs a listener that updates it. initDelete later walks the list in order
 * and starts one uninstall request per package found in the set.
 */
package o8;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import softwareupdate.osupdate.delita.vilato.llc.AppModel;
import softwareupdate.osupdate.delita.vilato.llc.R;

/**
 * Rows of the bulk uninstaller, each with a tick box. The ticked packages are kept by name, so a
 * row bound again keeps its tick.
 */
public class BulkAdapter extends RecyclerView.Adapter<BulkAdapter.ViewHolder> {
    private Context context;
    private List<AppModel> list;
    /**
     * Package names of the ticked rows. Duplicates collapse, so ticking the same package twice
     * still gives one entry and one uninstall request; nothing in this class clears it after
     * initDelete.
     */
    private Set<String> checked = new HashSet<>();

    public BulkAdapter(Context context, List<AppModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout params from bulk_app_item are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.bulk_app_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppModel app = list.get(position);
        holder.ivIcon.setImageDrawable(app.icon);
        holder.tvName.setText(app.name);
        holder.tvSize.setText(app.size);
        holder.tvDate.setText(app.date);
        // The holder may be recycled with the previous row's listener still set, so it is removed
        // before setChecked; otherwise restoring this row's state would fire the old listener and
        // add or remove the previous row's package.
        holder.cbSelect.setOnCheckedChangeListener(null);
        // The box comes from the set, never from the recycled view, so a row scrolled off and back
        // shows the same tick.
        holder.cbSelect.setChecked(checked.contains(app.pkg_name));
        // The listener captures this bind's app, so a tick always updates the package of the row
        // currently shown in this holder.
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checked.add(app.pkg_name);
                } else {
                    checked.remove(app.pkg_name);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Asks Android to uninstall each ticked app; Android asks the user about each one.
     */
    public void initDelete() {
        // Walks the full list rather than the set, so requests start in list order and a ticked
        // package that is no longer in the list starts nothing; with no ticks, nothing starts.
        for (AppModel app : list) {
            if (checked.contains(app.pkg_name)) {
                Intent intent = new Intent(Intent.ACTION_DELETE);
                // The "package:" URI tells ACTION_DELETE which package to remove.
                intent.setData(Uri.parse("package:" + app.pkg_name));
                context.startActivity(intent);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName, tvSize, tvDate;
        CheckBox cbSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvSize = (TextView) itemView.findViewById(R.id.tvSize);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cbSelect);
        }
    }
}
