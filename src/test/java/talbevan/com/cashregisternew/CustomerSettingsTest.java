/*
 * Robolectric tests that drive the Customers section of the settings screen and check the list
 * adapter and the tb_Customer table through db. They cover adding, searching, editing and deleting
 * customers through the AddEditCustomerActivity form, the form's validation toasts, refusing to
 * delete a customer who has an order, CSV export gated on the storage permission, and importing,
 * sharing and deleting files from the customer folder. open_customers prepares every test with one
 * stored customer and the section shown. tap_in_row and file_action press buttons inside
 * adapter-built rows and dialogs, then idle so the screen's handlers have run before each
 * assertion.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import talbevan.com.Utils.FileUtils;
import talbevan.com.object.Customer;
import talbevan.com.object.Order;

public class CustomerSettingsTest extends SettingsTestBase {

    /** Bob Ray (555 2, bob@shop.test) is stored, and the Customers section is shown. */
    private void open_customers() {
        // The app is started before the insert, and section 2 is opened after it, so the section's
        // list is built with Bob already stored.
        start();
        customer("Bob", "Ray", "555 2", "bob@shop.test");
        section(2);
    }

    /**
     * Writes straight to the database, skipping the form and its checks, so tests can create the
     * records that the form must later treat as duplicates.
     */
    private static void customer(String first, String last, String phone, String email) {
        Customer customer = new Customer();
        customer.setFirstName(first);
        customer.setLastName(last);
        customer.setPhoneNumber(phone);
        customer.setEmail(email);
        customer.insert();
    }

    private ListView rows() {
        return settings.findViewById(R.id.listview_customer_setting);
    }

    /**
     * Reads the Customer at that adapter position and returns its getName, which the tests expect
     * as "first last", e.g. "Ann Lee".
     */
    private String row(int position) {
        return ((Customer) rows().getAdapter().getItem(position)).getName();
    }

    /**
     * Asks the adapter for a fresh row view (no recycled view) and clicks the child with the given
     * id, so the row need not be laid out on screen; idle lets the list refresh that the click
     * posts run.
     */
    private void tap_in_row(int position, int id) {
        rows().getAdapter().getView(position, null, rows()).findViewById(id).performClick();
        idle();
    }

    /**
     * Sets only the four fields passed and then presses save, so fields such as the city must be
     * set by the caller first and keep their value.
     */
    private static void fill(Activity form, String first, String last, String phone, String email) {
        ((EditText) form.findViewById(R.id.edt_firstname)).setText(first);
        ((EditText) form.findViewById(R.id.edt_lastname)).setText(last);
        ((EditText) form.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.edt_email)).setText(email);
        form.findViewById(R.id.btn_right).performClick();
        idle();
    }

    /** Types the query into the section's search box; submit presses the search key. */
    private void search(String query, boolean submit) {
        ((SearchView) settings.findViewById(R.id.search_view)).setQuery(query, submit);
        // Idling lets the filter result reach the list adapter before the row count is read.
        idle();
    }

    /** Opens the customer-file list, taps the file's name, and presses the action in the dialog that opens. */
    private void file_action(String name, int action) {
        // The import button opens a dialog that lists the customer files; after idle, dialog()
        // returns that list.
        settings.findViewById(R.id.btn_import_customer).performClick();
        idle();
        ListView files = find(dialog(), ListView.class);
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            // Files are matched by exact name against the adapter items, which are file-name
            // strings.
            if (name.equals(files.getAdapter().getItem(i))) {
                files.getAdapter().getView(i, null, files).findViewById(R.id.txt_file_name).performClick();
                idle();
                // Tapping the name opens a second dialog, so dialog() now returns the action
                // dialog rather than the file list.
                click(dialog(), action);
                return;
            }
        }
        // Failing here names the missing file instead of letting the test break later on a missing
        // dialog.
        throw new AssertionError(name + " is not listed");
    }

    private static String[] customer_files() {
        return FileUtils.getCustomerDir().list();
    }

    @Test
    public void customers_are_added_searched_edited_and_deleted_in_the_section() {
        open_customers();
        // The add button starts AddEditCustomerActivity, and started returns that new activity.
        settings.findViewById(R.id.btn_add_new_customer).performClick();
        Activity form = started(settings, AddEditCustomerActivity.class);
        ((EditText) form.findViewById(R.id.edt_city)).setText("Leeds");
        fill(form, "Ann", "Lee", "555 1", "ann@shop.test");
        // A successful save finishes the form with RESULT_OK.
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        back_to_settings();
        // Ann is shown after Bob, so the list is not ordered by first name.
        assertEquals(2, rows().getAdapter().getCount());
        assertEquals("Ann Lee", row(1));
        assertEquals("Leeds", db("select City from tb_Customer where Email='ann@shop.test'"));

        // The submitted query "ann" matches only Ann, giving one row.
        search("ann", true);
        assertEquals(1, rows().getAdapter().getCount());
        // Clearing the query without submitting is enough to bring back both rows.
        search("", false);
        assertEquals(2, rows().getAdapter().getCount());

        // The edit icon of row 1 opens the form filled from Ann's stored record, including the
        // city that fill never touches.
        tap_in_row(1, R.id.btn_edit_customer);
        form = started(settings, AddEditCustomerActivity.class);
        assertEquals("Leeds", ((EditText) form.findViewById(R.id.edt_city)).getText().toString());
        fill(form, "Anne", "Lee", "555 1", "ann@shop.test");
        assertTrue(form.isFinishing());
        back_to_settings();
        assertEquals("Anne Lee", row(1));

        // Deleting Bob in row 0 removes him from both the list and the table, so Anne moves up to
        // row 0.
        tap_in_row(0, R.id.btn_delete_customer);
        assertEquals(1, rows().getAdapter().getCount());
        assertEquals("Anne Lee", row(0));
        assertEquals("0", db("select count(*) from tb_Customer where Email='bob@shop.test'"));
    }

    @Test
    public void a_new_customer_needs_names_email_and_phone_unused_and_a_valid_email() {
        open_customers();
        settings.findViewById(R.id.btn_add_new_customer).performClick();
        Activity form = started(settings, AddEditCustomerActivity.class);
        // Each fill presses save again on the same form: a missing last name, Bob's email, Bob's
        // phone "555 2", and finally an email with no domain suffix ("ann@shop"). Each attempt is
        // refused with its own toast.
        fill(form, "Ann", "", "555 1", "ann@shop.test");
        assertEquals(string(R.string.requested_infor_user), toast());
        fill(form, "Ann", "Lee", "555 1", "bob@shop.test");
        assertEquals(string(R.string.mail_used), toast());
        fill(form, "Ann", "Lee", "555 2", "ann@shop.test");
        assertEquals(string(R.string.phone_used), toast());
        fill(form, "Ann", "Lee", "555 1", "ann@shop");
        assertEquals(string(R.string.invalid_email), toast());
        // Because all four saves were refused, the form stays open and Bob remains the only stored
        // customer.
        assertFalse(form.isFinishing());
        assertEquals("1", db("select count(*) from tb_Customer"));
    }

    @Test
    public void an_edit_refused_for_a_phone_in_use_leaves_the_customer_unchanged() {
        open_customers();
        // Ann is inserted while the section is showing, so returning to settings is what brings
        // her into row 1.
        customer("Ann", "Lee", "555 1", "ann@shop.test");
        back_to_settings();
        tap_in_row(1, R.id.btn_edit_customer);
        Activity form = started(settings, AddEditCustomerActivity.class);
        // The edit tries to take Bob's phone; it is refused and the stored phone stays "555 1".
        fill(form, "Ann", "Lee", "555 2", "ann@shop.test");
        assertEquals(string(R.string.phone_used), toast());
        assertFalse(form.isFinishing());
        assertEquals("555 1", db("select Phone from tb_Customer where Email='ann@shop.test'"));
    }

    @Test
    public void the_edit_icon_opens_the_row_tapped_while_a_search_is_typed_but_not_submitted() {
        open_customers();
        customer("Ann", "Lee", "555 1", "ann@shop.test");
        back_to_settings();
        // The query is typed but not submitted, so both rows stay in the list. Row 0 is still Bob,
        // and his edit icon opens Bob.
        search("ann", false);
        assertEquals(2, rows().getAdapter().getCount());
        tap_in_row(0, R.id.btn_edit_customer);
        Activity form = started(settings, AddEditCustomerActivity.class);
        assertEquals("Bob", ((EditText) form.findViewById(R.id.edt_firstname)).getText().toString());
    }

    @Test
    public void a_customer_with_an_order_is_not_deleted() {
        open_customers();
        Order order = new Order();
        // The order refers to the customer in row 0 (Bob), which is what blocks his deletion.
        order.setCustomerID(((Customer) rows().getAdapter().getItem(0)).getCustomerID());
        order.insert();
        tap_in_row(0, R.id.btn_delete_customer);
        assertEquals(string(R.string.cant_delete_customer), toast());
        assertEquals(1, rows().getAdapter().getCount());
        assertEquals("1", db("select count(*) from tb_Customer"));
    }

    @Test
    public void export_asks_for_storage_and_runs_only_when_it_is_granted() throws Exception {
        open_customers();
        // Without the permission, export only asks for it, using request code 1.
        settings.findViewById(R.id.btn_export_customer).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(settings).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        int denied = PackageManager.PERMISSION_DENIED;
        // Denial shows export_fail and writes no file.
        settings.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{denied, denied});
        idle();
        assertEquals(string(R.string.export_fail), toast());
        assertEquals(0, customer_files().length);

        int granted = PackageManager.PERMISSION_GRANTED;
        // Granting runs the export. The success toast is awaited because it may arrive after later
        // looper work, and the single new file is named "Customers_", eight digits, "_", six
        // digits, ".csv".
        settings.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{granted, granted});
        wait_for_toast(string(R.string.export_customer_success));
        assertEquals(1, customer_files().length);
        assertTrue(customer_files()[0].matches("Customers_\\d{8}_\\d{6}\\.csv"));
    }

    @Test
    public void importing_an_exported_file_restores_deleted_customers_and_skips_those_still_stored() throws Exception {
        open_customers();
        customer("Ann", "Lee", "555 1", "ann@shop.test");
        // The permission is granted in advance, so the export button exports at once without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.btn_export_customer).performClick();
        wait_for_toast(string(R.string.export_customer_success));
        back_to_settings();
        // Ann is deleted after the export, so the file holds her record but the table does not.
        tap_in_row(1, R.id.btn_delete_customer);
        assertEquals(1, rows().getAdapter().getCount());

        // The import action in the customer file dialog uses the id btn_import_product.
        file_action(customer_files()[0], R.id.btn_import_product);
        wait_for_toast(string(R.string.import_customer_success));
        assertEquals(2, rows().getAdapter().getCount());
        assertEquals("Ann Lee", row(1));
        // Bob was both in the file and still stored, and he still appears exactly once, so stored
        // customers are skipped rather than duplicated.
        assertEquals("1", db("select count(*) from tb_Customer where Email='bob@shop.test'"));
        assertEquals("1", db("select count(*) from tb_Customer where Email='ann@shop.test' and Phone='555 1'"));
    }

    @Test
    public void an_import_refuses_files_without_the_header_and_skips_short_rows() throws Exception {
        open_customers();
        // There are four files: one empty, one with only a "Name" header, one with "Surname" where
        // "LastName" is expected, and one with the expected header, a full Ann row, a two-field
        // "Al,Day" row and a blank line.
        String[] files = {"", "Name\n", "FirstName,Surname\nAl,Day,,,,,0,555 3,al@shop.test\n",
                "FirstName,LastName\nAnn,Lee,,,,,0,555 1,ann@shop.test\nAl,Day\n\n"};
        for (int i = 0; i < files.length; i++) {
            try (FileWriter out = new FileWriter(new File(FileUtils.getCustomerDir(), "Customers_" + i + ".csv"))) {
                out.write(files[i]);
            }
            // Toasts are reset before each import so wait_for_toast matches this file's toast, not
            // the previous one.
            ShadowToast.reset();
            file_action("Customers_" + i + ".csv", R.id.btn_import_product);
            // Files 0 to 2 are refused with import_fail, and file 3 succeeds.
            wait_for_toast(string(i < 3 ? R.string.import_fail : R.string.import_customer_success));
        }
        assertEquals("1", db("select count(*) from tb_Customer where Email='ann@shop.test'"));
        // The count is 2: Bob plus Ann. Both Al rows are absent, the first because its file was
        // refused and the second because the row is short.
        assertEquals("2", db("select count(*) from tb_Customer"));
    }

    @Test
    public void a_customer_file_is_shared_or_deleted_from_its_dialog() throws Exception {
        open_customers();
        File old = new File(FileUtils.getCustomerDir(), "Customers_old.csv");
        File kept = new File(FileUtils.getCustomerDir(), "Customers_kept.csv");
        for (File file : new File[]{old, kept}) {
            // Both files hold only the header; the share and delete actions do not depend on their
            // contents.
            try (FileWriter out = new FileWriter(file)) {
                out.write("FirstName,LastName\n");
            }
        }
        file_action(old.getName(), R.id.btn_share);
        // Sharing starts a chooser wrapping an ACTION_SEND of type application/csv, whose stream
        // is the FileProvider URI for the file under the authority package name + ".provider".
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/csv", share.getType());
        assertEquals(FileProvider.getUriForFile(settings, settings.getPackageName() + ".provider", old), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting removes only the chosen file, and the file list dialog stays open with its
        // adapter reduced to the one remaining file.
        file_action(old.getName(), R.id.btn_delete);
        assertFalse(old.exists());
        assertArrayEquals(new String[]{kept.getName()}, customer_files());
        Dialog files = dialog();
        assertTrue(files.isShowing());
        assertEquals(1, find(files, ListView.class).getAdapter().getCount());
    }
}
