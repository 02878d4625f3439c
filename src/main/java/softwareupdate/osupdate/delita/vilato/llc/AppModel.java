/*
 * Plain data for one app: raw numbers in actualdate and actualSize, and the display text beside
 * them in date and size.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.graphics.drawable.Drawable;

/**
 * One app in the bulk uninstaller, filled by BulkExecutor.
 */
public class AppModel {
    public Drawable icon;
    public String pkg_name;
    public String name;
    public long actualdate;
    public String date;
    public int id;
    public long actualSize;
    public String size;
}
