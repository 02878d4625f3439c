/*
 * Checks each installed package against its store page, one package per background task, and
 * collects in the static updateList every package whose store version text differs from the
 * installed one. The current package's name, label, version and icon live in fields that the UI
 * thread fills before each task starts. The task reads those fields, and onPostExecute loads the
 * next package and starts the next task. progressbar holds the index of that next package and also
 * drives the bar. After the last package the activity opens InstalledActivity and finishes.
 */
package softwareupdate.osupdate.delita.vilato.llc.scan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.skyfishjy.library.RippleBackground;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import p8.ApkInfo;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.AdsHelper;
import softwareupdate.osupdate.delita.vilato.llc.AdsData.Myapplication;
import softwareupdate.osupdate.delita.vilato.llc.R;
import softwareupdate.osupdate.delita.vilato.llc.numberProgressBar.NumberProgressBar;

public class ScanActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity; onCreate replaces it with a fresh empty list each time
     * a scan starts.
     */
    public static List<String> updateList;
    List<String> stringList;
    String Avail;
    String ApplicationVersionCode;
    String ApplicationPackageName;
    String ApplicationLabelName;
    /**
     * Index of the next package to load; it starts at 1 because onCreate loads index 0 itself.
     */
    int progressbar=1;
    ApkInfo apkInfo;
    ImageView centerImage;
    RippleBackground rippleBackground;
    Drawable drawable;
    TextView tvname,tvScan;
    NumberProgressBar number_progress_bar;
    TextView tvTotal;

    @Override
    public void onBackPressed() {
        // Without a call to super, back does nothing but show this toast while the scan runs.
        Toast.makeText(this, "Let Scanning Finish...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        this.stringList = new ArrayList();
        updateList = new ArrayList();
        updateList.clear();

        apkInfo = new ApkInfo(ScanActivity.this);
        stringList = apkInfo.GetAllInstalledApkInfo();

        rippleBackground = findViewById(R.id.content);
        centerImage = findViewById(R.id.centerImage);
        tvname = findViewById(R.id.tvname);
        tvScan = findViewById(R.id.tvScan);
        number_progress_bar = (NumberProgressBar) findViewById(R.id.number_progress_bar);
        tvTotal = findViewById(R.id.tvTotal);
        // The bar runs from 1 to the package count, so the last package fills it.
        number_progress_bar.setMax(stringList.size());
        tvTotal.setText("("+stringList.size()+")");

        rippleBackground.startRippleAnimation();
        // Index 0 is read unguarded, so the installed list must hold at least one package.
        ApplicationPackageName = stringList.get(0);
        drawable = apkInfo.getAppIconByPackageName(ApplicationPackageName);
        ApplicationLabelName = apkInfo.GetAppName(ApplicationPackageName);
        ApplicationVersionCode = apkInfo.GetAppVersion(ApplicationPackageName);


        try {
            // Starts the chain; each task's onPostExecute starts the next one.
            new CheckVersion().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class CheckVersion extends AsyncTask<String, String, String> {

        @Override
        public String doInBackground(String... voids) {
            {
                try {
                    // Fetches the English store page for the current package, giving up after
                    // 30000 ms. The package name and version read here were set on the UI thread
                    // before execute(), and they change only in onPostExecute, after this task is
                    // done.
                    Document doc = Jsoup.connect(Myapplication.storeDetailsUrl() + ApplicationPackageName + "&hl=en").timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();

                    if (doc == null)
                        return null;
                    // Matches every element whose own text contains the label; the text of all its
                    // sibling elements is then compared.
                    Elements elements = doc.getElementsContainingOwnText("Current Version");

                    for (Element ele : elements) {
                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();
                            for (Element sibElemet : sibElemets) {
                                // A sibling whose text differs from the installed version adds the
                                // package, once.
                                Avail = sibElemet.text();
                                if (!Avail.equals(ApplicationVersionCode) && !updateList.contains(ApplicationPackageName)) {
                                    updateList.add(ApplicationPackageName);
                                }
                            }
                        }
                    }
                } catch (IOException e) {
                    // A failed fetch leaves the package out of updateList, and the scan goes on
                    // with the next package.
                    e.printStackTrace();
                }
            }
                    // The result is unused; onPostExecute only drives the chain.
                    return null;
        }

        @Override
        public void onPostExecute(String aVoid) {
            // Tasks run strictly one after another, because the next starts only when the previous
            // posts its result. With 3 packages, index 0 comes from onCreate, 1 and 2 are loaded
            // here, and then progressbar is 3 and the scan ends.
            // Once the activity is destroyed, as when the screen turns, its chain stops here; the
            // new activity scans again.
            if (isDestroyed()) {
                return;
            }
            if (progressbar < stringList.size()) {
                ApplicationPackageName = stringList.get(progressbar);
                ApplicationLabelName = apkInfo.GetAppName(ApplicationPackageName);
                ApplicationVersionCode = apkInfo.GetAppVersion(ApplicationPackageName);
                drawable = apkInfo.getAppIconByPackageName(ApplicationPackageName);
                // The new task's onPreExecute runs inside execute() and shows progressbar, so it
                // moves on first: the bar counts the package being checked, and the last fills it.
                progressbar++;
                try {
                     new CheckVersion().execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // After the last package the view shows the done state, then InstalledActivity is
                // opened and this activity finishes.
                centerImage.setImageResource(R.drawable.img_done);
                tvScan.setText("Scan Complete");
                rippleBackground.stopRippleAnimation();
                tvname.setVisibility(View.GONE);
                startActivity(new Intent(ScanActivity.this, InstalledActivity.class));
                finish();
                AdsHelper.showGInterstitial(ScanActivity.this);
            }
        }

        /**
         * Runs on the UI thread inside execute(), before the fetch, so it shows the package that
         * this task will check.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            centerImage.setImageDrawable(drawable);
            tvname.setText(ApplicationLabelName);
            number_progress_bar.setProgress(progressbar);

        }
    }
}
