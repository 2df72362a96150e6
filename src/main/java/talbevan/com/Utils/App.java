/*
 * Keeps app-wide version flags: a constant Kindle flag, and pro and purchased flags that start
 * false. A private helper reports whether a package is installed.
 */
package talbevan.com.Utils;

import android.content.pm.PackageManager;

public class App {
    public static final boolean IS_KINDLE_VERSION = false;
    public static boolean IS_PRO_VERSION;
    public static boolean IS_PURCHASED;

    private static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // A NameNotFoundException from this lookup is the only case that returns false.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
