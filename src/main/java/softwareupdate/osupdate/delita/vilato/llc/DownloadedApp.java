/*
 * Mutable row model for the downloaded-apps list, filled through its setters by
 * DownloadedAppsActivity.onBulkFetched. appSize is display text, and apklength holds the raw size
 * it was formatted from, both copied from AppModel. The version field has a setter only.
 */
package softwareupdate.osupdate.delita.vilato.llc;

import android.graphics.drawable.Drawable;

/**
 * One row of the downloaded-apps list.
 */
public class DownloadedApp {
    private String appName;
    private String installDate;
    private String appSize;
    private String pkgName;
    private Drawable image;
    private long apklength;
    private String version;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getInstallDate() {
        return installDate;
    }

    public void setInstallDate(String installDate) {
        this.installDate = installDate;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public long getApklength() {
        return apklength;
    }

    public void setApklength(long apklength) {
        this.apklength = apklength;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
