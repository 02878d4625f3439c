/*
 * Shows ScanActivity.updateList in a vertical RecyclerView. The list is read once at creation, so
 * later changes reach the screen only through that same list object.
 */
package softwareupdate.osupdate.delita.vilato.llc.scan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import o8.InstalledAppAdapter;
import softwareupdate.osupdate.delita.vilato.llc.R;

/**
 * Lists the apps that the last scan found with a newer store version.
 */
public class InstalledActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_installed);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new InstalledAppAdapter(this, ScanActivity.updateList));
    }
}
