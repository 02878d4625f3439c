/*
 * Pairs an installed package's PackageInfo with the store's version string for it; the store
 * version is only read here, never set.
 */
package q8;

import android.content.pm.PackageInfo;

/**
 * One installed package in the app lists, with the version the store gives for it, when known.
 */
public class PackInfo {
    private PackageInfo packageInfo;
    private String server_version;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getServer_version() {
        return server_version;
    }
}
