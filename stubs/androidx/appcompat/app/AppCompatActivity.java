/*
 * Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat), which no registry
 * here serves: the app's screens run on the plain framework Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
