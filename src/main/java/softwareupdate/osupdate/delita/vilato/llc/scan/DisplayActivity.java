/*
 * Detail screen for one app that needs an update. It reads the app's package, icon, label and
 * version from InstalledAppAdapter's static fields when it is created, so those fields must be set
 * before it starts. One button opens the store page and another launches the app. The status text
 * always reads "Update Available", because only the update list leads here.
 */
package softwareupdate.osupdate.delita.vilato.llc.scan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import o8.InstalledAppAdapter;
import softwareupdate.osupdate.delita.vilato.llc.R;

/**
 * Shows the app clicked in InstalledActivity, handed over in InstalledAppAdapter's static fields.
 */
public class DisplayActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_new);
        // Copied into a final local so both click listeners use the package from creation time,
        // even if the static field changes later.
        final String packageName = InstalledAppAdapter.AppPackage;
        ((ImageView) findViewById(R.id.image)).setImageDrawable(InstalledAppAdapter.AppLogo);
        ((TextView) findViewById(R.id.app_name)).setText(InstalledAppAdapter.AppName);
        ((TextView) findViewById(R.id.tvPackageName)).setText(packageName);
        ((TextView) findViewById(R.id.download4)).setText("Current Version : " + InstalledAppAdapter.AppVersion);
        ((TextView) findViewById(R.id.download1)).setText("Update Available");

        findViewById(R.id.check_view2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The market: scheme opens the store app. When no activity handles it, the
                    // catch falls back to the same page over https in a browser.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        findViewById(R.id.check_view3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                // Packages without a launcher activity give a null intent, and then the click does
                // nothing.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
