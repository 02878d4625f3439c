/*
 * Shows the icon, label and package name of the package held in Myapplication.packageInfo, which
 * must be set before this activity starts. It then reads a version string from that package's
 * store page in a background task. onPostExecute compares that string with the installed
 * versionName and sets the status text, button label and card colour. For the Play Store package
 * the page of com.google.android.gms is checked instead, and onCreate returns before any click
 * listener is set. Store links try the market: scheme first and fall back to the web page when no
 * app handles it.
 */
package softwareupdate.osupdate.delita.vilato.llc.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import softwareupdate.osupdate.delita.vilato.llc.AdsData.Myapplication;
import softwareupdate.osupdate.delita.vilato.llc.R;

public class SystemAppDetailsActivity extends AppCompatActivity {
    KProgressHUD kProgressHUD;

    ImageView icon;
    TextView title, tvPackageName;
    TextView notetv, checkbtn;
    LinearLayout checkup,card_view_play,card_view_launch;
    String storeVersion;
    String PackageName;
    Document doc;
    int UNINSTALL_REQUEST_CODE = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_new);
        icon = (ImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.app_name);
        tvPackageName = (TextView) findViewById(R.id.tvPackageName);
        notetv = (TextView) findViewById(R.id.download4);
        checkup = (LinearLayout) findViewById(R.id.check_view1);
        checkbtn = (TextView) findViewById(R.id.download1);
        card_view_play = (LinearLayout) findViewById(R.id.check_view2);
        card_view_launch = (LinearLayout) findViewById(R.id.check_view3);

        PackageManager packageManager = getPackageManager();
        // Icon and label both come from the same ApplicationInfo through the package manager.
        Drawable drawable = packageManager.getApplicationIcon(Myapplication.packageInfo.applicationInfo);
        String str = packageManager.getApplicationLabel(Myapplication.packageInfo.applicationInfo).toString();
        icon.setImageDrawable(drawable);
        title.setText(str);
        tvPackageName.setText(Myapplication.packageInfo.applicationInfo.packageName);

        // The Play Store itself is checked through the gms page, and the early return leaves both
        // the store card and the launch card without a listener.
        if (Myapplication.packageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")) {
            new getVersionname().execute("com.google.android.gms");
            return;
        } else {
            new getVersionname().execute(Myapplication.packageInfo.applicationInfo.packageName);
            // Pressing the store card opens this package's store page.
            card_view_play.setOnClickListener(new StoreClickListener());
        }
        card_view_launch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final PackageManager packageManager = getPackageManager();
                    // getLaunchIntentForPackage returns null for a package without a launcher
                    // activity; throwing lands in the empty catch, so such a tap does nothing.
                    final Intent intent = packageManager.getLaunchIntentForPackage(Myapplication.packageInfo.applicationInfo.packageName);
                    if (intent == null) {
                        throw new PackageManager.NameNotFoundException();
                    }
                    startActivity(intent);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        });

    }

    class StoreClickListener implements View.OnClickListener {
        StoreClickListener() {
        }

        @Override
        public void onClick(View view) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + Myapplication.packageInfo.applicationInfo.packageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + Myapplication.packageInfo.applicationInfo.packageName)));
            }
        }
    }

    public class getVersionname extends AsyncTask<String, Void, String> {
        /**
         * pack is the package of this request; appPackageName starts as the gms package and is
         * overwritten by UpdateClickListener.
         */
        String pack;
        String appPackageName = "com.google.android.gms";
        /**
         * Starts empty for each check, since each check constructs a new task.
         */
        ArrayList<String> divHtmls = new ArrayList<String>();

        public getVersionname() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Not cancellable; it stays until onPostExecute dismisses it.
            kProgressHUD = KProgressHUD.create(SystemAppDetailsActivity.this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setLabel("Please wait")
                    .setDetailsLabel("Checking...")
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f)
                    .show();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                pack = params[0];
                // The fetched page is kept in the activity field doc.
                doc = Jsoup.connect(Myapplication.storeDetailsUrl() + pack).get();
                Elements divs = doc.select("div");
                for (Element div : divs) {
                    // Nested divs are all collected, so a parent's HTML also contains its
                    // children's.
                    divHtmls.add(div.html());
                }
                // the version text is in the div right after the "Current Version" label
                int pos = divHtmls.indexOf("Current Version");
                // without the label, no version can be read
                if (pos < 0) {
                    return null;
                }
                // indexOf needs a div whose whole inner HTML equals the label exactly. Example:
                // with "Current Version" followed by <span class="htlgb">1.2.3</span>, the two
                // replace calls leave 1.2.3. If the label is the last div, get(pos + 1) throws,
                // and the catch turns that into null.
                storeVersion = divHtmls.get(pos + 1);
                storeVersion = storeVersion.replace("</span>", "");
                storeVersion = storeVersion.replace("<span class=\"htlgb\">", "");

            } catch (Exception e) {
                e.printStackTrace();
                // Only the store's 404 says the package is not published; any other failure, such
                // as no network, leaves the version unknown.
                storeVersion = e instanceof HttpStatusException && ((HttpStatusException) e).getStatusCode() == 404 ? "App not found" : null;
            }
            // Returns the activity field, which holds the stripped version text, the not-found
            // text or null.
            return storeVersion;
        }

        @Override
        public void onPostExecute(String str) {
            super.onPostExecute(str);
            // Once the activity is destroyed, as when the screen turns, Android has closed the
            // HUD, and the new activity checks again.
            if (isDestroyed()) {
                return;
            }
            // The HUD closes before any branch runs, so it closes whatever the result.
            kProgressHUD.dismiss();
            if (str == null) {
                notetv.setText("Store version could not be read");
                checkbtn.setText("Check Failed");
            } else if (str.equalsIgnoreCase(Myapplication.packageInfo.versionName)) {
                notetv.setText("Latest Version Installed");
                checkbtn.setText("App is Up to date");
                checkup.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_bg));
            } else if (str.equalsIgnoreCase(Myapplication.packageInfo.versionName) || TextUtils.isEmpty(Myapplication.packageInfo.versionName)) {
            } else {
                // The text set in doInBackground's catch means the store has no page for the
                // package, and it is shown as unpublished in red.
                if (str.equalsIgnoreCase("App not found")) {
                    notetv.setVisibility(View.VISIBLE);
                    notetv.setText("App package not found on playstore");
                    checkbtn.setText("App is Unpublished");
                    checkup.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
                } else if (str.equalsIgnoreCase("Varies with device")) {
                    notetv.setVisibility(View.VISIBLE);
                    notetv.setText("( New Version : " + str + " )");
                    checkbtn.setText("Check Update");
                    checkbtn.setOnClickListener(new StoreClickListener());
                    checkup.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_bg));
                } else if (str.equalsIgnoreCase("Varies with device")) {
                    notetv.setVisibility(View.VISIBLE);
                    notetv.setText("( New Version : " + str + " )");
                    checkbtn.setText("Update Available");
                    checkup.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_bg));
                    checkbtn.setOnClickListener(new StoreClickListener());
                    checkup.setOnClickListener(new UpdateClickListener());
                } else {
                    notetv.setVisibility(View.VISIBLE);
                    notetv.setText("( New Version : " + str + " )");
                    checkbtn.setText("Update Available");
                    checkbtn.setOnClickListener(new StoreClickListener());
                    checkup.setBackgroundDrawable(getResources().getDrawable(R.drawable.red_bg));
                }
            }
        }

        /**
         * For the Play Store package it opens the gms store page; for any other package it opens
         * that package's page. Each tries market: first and falls back to the web URL, and the
         * slide animation is applied only after the market link starts.
         */
        class UpdateClickListener implements View.OnClickListener {
            UpdateClickListener() {
            }

            @Override
            public void onClick(View view) {
                if (Myapplication.packageInfo.applicationInfo.packageName.equalsIgnoreCase("com.android.vending")) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.gms")));
                        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        return;
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                        return;
                    }
                }
                // The package name is copied into the task's appPackageName before the links are
                // built.
                getVersionname.this.appPackageName = Myapplication.packageInfo.applicationInfo.packageName;
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getVersionname.this.appPackageName)));
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getVersionname.this.appPackageName)));
                }
            }
        }
    }

    /**
     * Only forwards to super; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
