/*
 * Home screen. onCreate wires each button to the screen it opens, through the helper opens.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import softwareupdate.osupdate.delita.vilato.llc.scan.ScanActivity;
import softwareupdate.osupdate.delita.vilato.llc.system.SystemAppActivity;

/**
 * The home screen: one button for each of the app's screens.
 */
public class MainActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        opens(R.id.btnScan, ScanActivity.class);
        opens(R.id.btnAppUpdates, AppUpdaterActivity.class);
        opens(R.id.btnSystemApps, SystemAppActivity.class);
        opens(R.id.btnBulkUninstaller, BulkUninstaller.class);
        opens(R.id.btnDownloadedApps, DownloadedAppsActivity.class);
    }

    /**
     * The screen class is final so the anonymous click listener can capture it; every click starts
     * a new Intent for that screen.
     */
    private void opens(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
