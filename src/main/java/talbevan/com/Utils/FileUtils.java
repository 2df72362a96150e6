/*
 * Resolves the app's external files folder and the named folders inside it, builds the paths for
 * CSV exports and reports, and moves the database and pictures into and out of a zip. Every folder
 * getter creates its folder on each call. Backup and restore both close the shared database helper
 * before touching any file, then reopen it afterwards, even when the zip work failed; restore also
 * reloads the settings.
 */
package talbevan.com.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import talbevan.com.object.Setting;

/**
 * The app's files. The database, logo.png and the product pictures (ProductID.jpg) lie in the
 * app's own external files folder, which needs no permission; backups, CSV exports, receipts and
 * reports lie in folders inside it.
 */
public class FileUtils {

    public static String get_File_Folder() {
        return Utils.AppContext.getExternalFilesDir(null).getAbsolutePath();
    }

    private static File get_dir(String name) {
        File dir = new File(get_File_Folder(), name);
        // Callers can write into the folder right away; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    public static File getBackupDir() {
        return get_dir("Backup");
    }

    public static File getProductDir() {
        return get_dir("Product");
    }

    public static File getCustomerDir() {
        return get_dir("Customer");
    }

    public static File getPDFDir() {
        return get_dir("PDF");
    }

    private static String time_stamp() {
        // Four-digit year, month and day, an underscore, then 24-hour hour, minute and second;
        // Locale.US keeps ASCII digits whatever the device language. Two exports within the same
        // second get the same name, and the second one replaces the first.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }

    public static String create_export_product_file() {
        return new File(getProductDir(), "Products_" + time_stamp() + ".csv").getPath();
    }

    public static String create_export_customer_file() {
        return new File(getCustomerDir(), "Customers_" + time_stamp() + ".csv").getPath();
    }

    public static String create_order_report_file() {
        // A fixed name, so each order report replaces the previous one, and the same holds for the
        // inventory report.
        return new File(get_dir("Report"), "Report.csv").getPath();
    }

    public static String create_inventory_report_file() {
        return new File(get_dir("Report"), "InventoryReport.csv").getPath();
    }

    public static void copyFile(InputStream in, File dst) throws IOException {
        // Try-with-resources closes both the caller's stream and the new file, even when copy
        // throws.
        try (InputStream input = in; OutputStream output = new FileOutputStream(dst)) {
            copy(input, output);
        }
    }

    private static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; only the bytes actually
        // read are written.
        while ((length = input.read(buffer)) > 0) {
            output.write(buffer, 0, length);
        }
    }

    /**
     * Zips Cash.sqlite, logo.png and the product pictures. The database is closed meanwhile, so
     * the file holds every change.
     */
    public static void backup_database(String zipPath) {
        Utils.mDatabaseHelper.close();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // Only the direct children are looked at, so the Backup, Product and other folders,
            // and the files inside them, stay out of the zip.
            for (File file : new File(get_File_Folder()).listFiles()) {
                String name = file.getName();
                // Exact names for the database and the logo; any name ending in lowercase .jpg
                // counts as a product picture.
                if (name.equals("Cash.sqlite") || name.equals("logo.png") || name.endsWith(".jpg")) {
                    zip.putNextEntry(new ZipEntry(name));
                    try (InputStream input = new FileInputStream(file)) {
                        copy(input, zip);
                    }
                    zip.closeEntry();
                }
            }
        } catch (IOException e) {
            // The error is only printed; the reopen below still runs, so the app keeps a usable
            // database.
            e.printStackTrace();
        }
        reopen_database();
    }

    /**
     * Puts the files of a backup zip back, then reopens the database and reloads the settings.
     */
    public static void restore_database(String zipPath) {
        Utils.mDatabaseHelper.close();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Only the last part of the entry name is kept, so every entry lands directly in
                // the files folder; for example, pics/12.jpg becomes 12.jpg. A file with that name
                // is overwritten.
                try (OutputStream output = new FileOutputStream(new File(get_File_Folder(), new File(entry.getName()).getName()))) {
                    // A ZipInputStream reports the end at the end of the current entry, so each
                    // output file receives exactly one entry's bytes.
                    copy(zip, output);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        reopen_database();
        Setting.get_all_setting();
    }

    /**
     * Shared by backup and restore; a failure to open is printed and not thrown.
     */
    private static void reopen_database() {
        try {
            Utils.mDatabaseHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
