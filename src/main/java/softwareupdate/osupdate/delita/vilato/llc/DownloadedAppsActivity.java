/*
 * Loads the app list once in onCreate through BulkExecutor, which calls back onBulkFetched. That
 * callback turns each AppModel into a DownloadedApp and either creates the AppListAdapter or hands
 * the existing one the new rows. The search field filters through that adapter. A reload runs only
 * when a result says an app was removed.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import o8.AppListAdapter;

/**
 * Lists the apps that BulkExecutor finds, with a search field over their names. A row opens
 * DownLoadAppDetails; when it reports the app uninstalled, the list is loaded again.
 */
public class DownloadedAppsActivity extends Activity implements BulkListener {
    ListView listView;
    EditText etSearch;
    AppListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_apps);
        listView = (ListView) findViewById(R.id.listview);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing before the first load reaches onBulkFetched finds no adapter and filters
                // nothing.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The listener argument is this activity, so the loaded list comes back to onBulkFetched.
        new BulkExecutor(this, this).execute();
    }

    @Override
    public void onBulkFetched(List<AppModel> list) {
        List<DownloadedApp> rows = new ArrayList<>();
        for (AppModel app : list) {
            DownloadedApp row = new DownloadedApp();
            row.setAppName(app.name);
            row.setAppSize(app.size);
            row.setApklength(app.actualSize);
            row.setInstallDate(app.date);
            row.setPkgName(app.pkg_name);
            row.setImage(app.icon);
            rows.add(row);
        }
        // On a reload after an uninstall the adapter already exists, so setListMenu replaces its
        // rows and the ListView keeps the same adapter.
        if (adapter == null) {
            adapter = new AppListAdapter(this, rows, "Downloaded");
            listView.setAdapter(adapter);
        } else {
            adapter.setListMenu(rows);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 74 is DownLoadAppDetails; "data" is true when the app was uninstalled there
        if (requestCode == 74 && data != null && data.getBooleanExtra("data", false)) {
            new BulkExecutor(this, this).execute();
        }
    }
}
