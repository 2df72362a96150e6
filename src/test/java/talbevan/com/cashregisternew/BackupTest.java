/*
 * Drives the backup section of the settings screen from end to end. It makes and restores a zip
 * backup, shares and deletes backup files, follows the storage-permission path, and exports and
 * imports products as CSV, in both the paid and the free state. Each test grants storage through
 * the shadow application, opens settings and picks section 7, whose screen holds the backup list
 * and buttons. It then clicks the section's buttons and waits for the toast that the work off the
 * main thread posts, before it checks the files under FileUtils' folders or the database. Tests
 * that need restore or product files set the paid flag, because the free state answers those
 * buttons with an upgrade dialog.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.android.vending.billing.PaidStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import talbevan.com.Utils.App;
import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Sort;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Category;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;

public class BackupTest extends SettingsTestBase {

    /**
     * Grants both storage permissions on the shadow application, so the section can read and write
     * its folders without asking; the permission test calls this only after it has checked the
     * request.
     */
    private static void grant_storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ListView backups() {
        return settings.findViewById(R.id.listview_backup_files);
    }

    /**
     * Taps a file of a list of the backup screen, which opens its action dialog.
     */
    private static void tap_file(ListView files, int position) {
        // getView builds a fresh row from the adapter, so the click reaches the listener the
        // adapter sets on the file name, whatever rows the ListView itself has laid out.
        View row = files.getAdapter().getView(position, null, files);
        row.findViewById(R.id.txt_file_name).performClick();
        idle();
    }

    private void back_up() throws InterruptedException {
        // The backup runs off the main thread, so its end is known only from its toast;
        // wait_for_toast polls for it 100 times, 100 ms apart, so for about ten seconds.
        settings.findViewById(R.id.btn_backup).performClick();
        wait_for_toast(settings.getString(R.string.backup_success));
    }

    private static void insert_product(String name) {
        // The Drinks category must already exist, since its id is looked up by name; short and
        // long name are both set to name.
        Product product = new Product(Category.getCategoryIDFromDataBase("Drinks"));
        product.setShortName(name);
        product.setLongName(name);
        product.setBarcode("");
        product.insert();
    }

    @Test
    public void a_backup_is_made_and_restored_with_the_data_and_settings_it_holds() throws Exception {
        // Restore is refused in the free state, as the last test shows, so this test runs paid.
        PaidStore.set_paid(true);
        grant_storage();
        start();
        new Category("Drinks").insert();
        Setting.SET(Setting.SHOP_NAME_KEY, "Corner Shop");
        section(7);
        back_up();
        assertEquals(1, backups().getAdapter().getCount());
        // The list holds file names, which resolve against the backup folder.
        File zip = new File(FileUtils.getBackupDir(), (String) backups().getAdapter().getItem(0));
        try (ZipFile entries = new ZipFile(zip)) {
            // The zip must hold Cash.sqlite, the same database file that the db() helper opens.
            assertTrue(entries.getEntry("Cash.sqlite") != null);
        }

        // These changes come after the backup, so the restore has to undo them and leave one
        // category and the old shop name.
        new Category("Food").insert();
        Setting.SET(Setting.SHOP_NAME_KEY, "Other Shop");
        tap_file(backups(), 0);
        click(dialog(), R.id.btn_restore);
        wait_for_toast(settings.getString(R.string.restore_success));
        assertEquals(1, Category.Get_All_category(false).size());
        assertEquals("Corner Shop", Setting.getShopName());
    }

    @Test
    public void backups_are_shared_and_deleted() throws Exception {
        // No paid flag is set: backing up, sharing and deleting all still work in the free state.
        grant_storage();
        open_settings();
        section(7);
        back_up();
        String name = (String) backups().getAdapter().getItem(0);
        tap_file(backups(), 0);
        click(dialog(), R.id.btn_share);
        // The started intent wraps the share intent in its EXTRA_INTENT, so the type and the
        // stream are read from that inner intent.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/zip", share.getType());
        // The stream must be the FileProvider uri for the zip, under the authority made of the
        // package name plus .provider.
        assertEquals(FileProvider.getUriForFile(settings, settings.getPackageName() + ".provider", new File(FileUtils.getBackupDir(), name)),
                share.getParcelableExtra(Intent.EXTRA_STREAM));

        tap_file(backups(), 0);
        // Delete removes both the list row and the file itself.
        click(dialog(), R.id.image_delete);
        assertEquals(0, backups().getAdapter().getCount());
        assertFalse(new File(FileUtils.getBackupDir(), name).exists());
    }

    @Test
    public void the_storage_grant_reaches_the_backup_screen_and_starts_the_backup() throws Exception {
        open_settings();
        section(7);
        // Opening the section without storage granted makes it ask, with request code 1.
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        grant_storage();
        // The grant is delivered by hand with both permissions granted; the section then starts a
        // backup with no button pressed, which the toast and the one file in the folder prove.
        settings.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        wait_for_toast(settings.getString(R.string.backup_success));
        assertEquals(1, FileUtils.getBackupDir().list().length);
    }

    @Test
    public void a_backup_that_ends_after_another_section_was_chosen_still_tells_it() throws Exception {
        grant_storage();
        open_settings();
        section(7);
        List<Runnable> running = new ArrayList<>();
        // The executor adds each AsyncTask's runnable to this list instead of running it, so the
        // backup can be held until another section has been chosen.
        ShadowPausedAsyncTask.overrideExecutor(running::add);
        settings.findViewById(R.id.btn_backup).performClick();
        section(2);
        // Runs the held backup only now; its toast must still appear and its zip must still be
        // written.
        running.get(0).run();
        wait_for_toast(settings.getString(R.string.backup_success));
        assertEquals(1, FileUtils.getBackupDir().list().length);
    }

    @Test
    public void products_are_exported_to_a_csv_and_imported_from_it_while_paid() throws Exception {
        PaidStore.set_paid(true);
        grant_storage();
        start();
        new Category("Drinks").insert();
        insert_product("Tea");
        insert_product("Coffee");
        section(7);
        settings.findViewById(R.id.btn_export_product).performClick();
        // Export writes one CSV into the product folder.
        wait_for_toast(settings.getString(R.string.export_product_success));
        assertEquals(1, FileUtils.getProductDir().list().length);

        // clean_data empties the data, leaving 0 products, so the import has to bring both of them
        // back.
        Utils.mDatabaseHelper.clean_data();
        assertEquals(0, Product.get_total_numbers_product());
        // The import button opens a dialog that lists the CSV files; tapping a file opens a second
        // dialog with import and delete buttons.
        settings.findViewById(R.id.btn_import_product).performClick();
        tap_file(find(dialog(), ListView.class), 0);
        click(dialog(), R.id.btn_import_product);
        wait_for_toast(settings.getString(R.string.import_product_success));
        assertEquals(2, Product.Get_All_product(Category.getCategoryIDFromDataBase("Drinks"), Sort.SORT_PRODUCT_BY_NAME, Sort.SORT_PRODUCT_ASCENDING, false).size());

        settings.findViewById(R.id.btn_import_product).performClick();
        tap_file(find(dialog(), ListView.class), 0);
        // Deleting through the same dialog removes the file from the folder.
        click(dialog(), R.id.btn_delete);
        assertEquals(0, FileUtils.getProductDir().list().length);
    }

    @Test
    public void a_product_import_refuses_files_without_the_header_and_skips_short_rows() throws Exception {
        PaidStore.set_paid(true);
        grant_storage();
        start();
        section(7);
        // Only the third file has the ShortName,LongName header and is accepted, so the first two
        // fail. In the third file Tea has every column, while the lone Coffee and the blank line
        // are skipped.
        String[] files = {"Name\n", "ShortName,Name\nCake,Cake,1,2,Drinks,1,5,,0,0\n",
                "ShortName,LongName\nTea,Tea,1,2,Drinks,1,5,,0,0\nCoffee\n\n"};
        for (int i = 0; i < files.length; i++) {
            // Each round overwrites the same Products.csv, so the list holds one file and position
            // 0 is always it.
            try (FileWriter out = new FileWriter(new File(FileUtils.getProductDir(), "Products.csv"))) {
                out.write(files[i]);
            }
            // Without the reset, the second round would find the first round's import_fail toast
            // still latest and pass at once.
            ShadowToast.reset();
            settings.findViewById(R.id.btn_import_product).performClick();
            tap_file(find(dialog(), ListView.class), 0);
            click(dialog(), R.id.btn_import_product);
            wait_for_toast(settings.getString(i < 2 ? R.string.import_fail : R.string.import_product_success));
        }
        // Only Tea, from the third file, is stored.
        assertEquals(1, Product.get_total_numbers_product());
    }

    @Test
    public void the_free_version_refuses_restore_and_product_files_and_buy_goes_to_the_store() throws Exception {
        grant_storage();
        open_settings();
        section(7);
        back_up();
        String upgrade = settings.getString(R.string.upgrade_full_version_use_this_feature);
        // Both product buttons answer with the upgrade message; the negative button only dismisses
        // it, and no product file is written.
        for (int button : new int[]{R.id.btn_export_product, R.id.btn_import_product}) {
            settings.findViewById(button).performClick();
            idle();
            assertEquals(upgrade, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
            press(AlertDialog.BUTTON_NEGATIVE);
        }
        assertEquals(0, FileUtils.getProductDir().list().length);
        tap_file(backups(), 0);
        click(dialog(), R.id.btn_restore);
        assertEquals(upgrade, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());

        // The positive button finishes settings with RESULT_OK, and MainActivity then starts an
        // activity for a result. Answering that with RESULT_OK but no data leaves App.IS_PURCHASED
        // false, and the Account screen still shows the buy entry.
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        idle();
        assertFalse(App.IS_PURCHASED);
        click(R.id.nav_account);
        assertTrue(shown(R.id.txt_buy_full_version));
    }
}
