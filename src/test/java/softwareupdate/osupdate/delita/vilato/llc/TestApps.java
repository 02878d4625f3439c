/*
 * Helpers shared by the activity tests. install and uninstall register fake launchable apps with
 * Robolectric's package manager. store and page start local HTTP servers and point the app at them
 * through the store.details.url system property, so the last of them to be called wins.
 * rotateWhileLoading recreates an activity while its AsyncTask is held back, and waitFor drives
 * the main looper until a condition holds.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import playstore.StoreServer;

/**
 * Fake installed apps, the store stand-in, and waiting for the app's AsyncTasks.
 */
final class TestApps {

    /** Installs a launchable app whose APK is a real file of apkBytes bytes. */
    static PackageInfo install(String packageName, CharSequence label, String version, int flags, int apkBytes, String... permissions) throws IOException {
        // A real file is written so that the path and size of the APK are real; deleteOnExit
        // removes it only when the JVM exits, not between tests.
        File apk = File.createTempFile(packageName, ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), new byte[apkBytes]);
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = version;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        // The launcher activity is named PACKAGE.Main with a MAIN/LAUNCHER filter; uninstall
        // rebuilds the same name to remove it.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, launcher);
        return info;
    }

    /** Removes an app that install added, with its launcher activity. */
    static void uninstall(String packageName) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.removeActivity(new ComponentName(packageName, packageName + ".Main"));
        packageManager.removePackage(packageName);
    }

    /** Starts the store stand-in with PACKAGE, VERSION pairs and points the app at it. */
    static StoreServer store(String... pairs) throws IOException {
        Map<String, String> versions = new HashMap<>();
        // Pairs are read two at a time, so an odd count throws on the last key, and a repeated
        // package keeps its last version; store("a","1.1","b","2.0") maps a to 1.1 and b to 2.0.
        for (int i = 0; i < pairs.length; i += 2) {
            versions.put(pairs[i], pairs[i + 1]);
        }
        // Port 0 lets the system pick a free port, which detailsUrl reports.
        StoreServer store = new StoreServer(0, versions);
        System.setProperty("store.details.url", store.detailsUrl());
        return store;
    }

    /** Serves html as every store page, as a store that shows no version would, and points the app at it. */
    static HttpServer page(String html) throws IOException {
        // Port 0 on loopback avoids clashes between runs; the context at / matches every path,
        // each answered 200 with the same body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = html.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("store.details.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/details?id=");
        return server;
    }

    /**
     * Starts the activity and turns the screen while its AsyncTask still works. As Android does
     * when it destroys an activity, the windows the old one left open are closed. Returns the new
     * activity, whose own task runs next.
     */
    static <T extends Activity> T rotateWhileLoading(ActivityController<T> controller) {
        // The serial executor runs one task at a time, so this blocking task keeps any AsyncTask
        // queued on it by execute from starting until hold is released.
        CountDownLatch hold = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        try {
            controller.setup();
            // The dialog is taken before recreate because it belongs to the first activity; its
            // view is then removed by hand.
            Dialog progress = ShadowDialog.getLatestDialog();
            controller.recreate();
            if (progress != null) {
                progress.getWindow().getWindowManager().removeViewImmediate(progress.getWindow().getDecorView());
            }
        } finally {
            // Releasing in finally frees the executor even if setup or recreate throws; otherwise
            // every later serial AsyncTask in the JVM would block.
            hold.countDown();
        }
        return controller.get();
    }

    /** Runs the main looper until done holds: AsyncTasks post their results there. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The 10-second deadline turns a hang into a failed assertion; each round sleeps 10 ms for
        // background work, then runs the messages queued on the main looper.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
