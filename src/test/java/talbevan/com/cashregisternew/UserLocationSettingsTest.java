/*
 * Tests for the user section (list position 1) and the location section (position 3) of Settings
 * under Robolectric. Each test opens a section, clicks an add or edit button, types into the
 * add/edit activity, saves with its right-hand button, then calls back_to_settings before reading
 * rows and database tables. Rows come from the list's adapter rather than from a laid-out list.
 * One user test goes back to MainActivity and reads the login spinner to see which users it
 * offers.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import talbevan.com.Utils.MyApp;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Location;
import talbevan.com.object.Order;
import talbevan.com.object.User;

public class UserLocationSettingsTest extends SettingsTestBase {
    /** The add or edit screen has closed: Settings resumes and its section reloads. */
    private void back_to_settings(Activity closed) {
        // A save that validation rejected leaves the screen open, so the test stops here rather
        // than reading a list that was never reloaded.
        assertTrue(closed.isFinishing());
        back_to_settings();
    }

    /** Back from Settings to MainActivity, whose Account screen is still shown. */
    private void leave_settings() {
        settings.onBackPressed();
        // onBackPressed alone does not run Settings' lifecycle, so its controller tears it down;
        // pausing and resuming MainActivity's controller then lets its Account screen refresh,
        // such as its user spinner.
        settings_screen.pause().stop().destroy();
        controller.pause().resume();
        idle();
    }

    private ListView list(int id) {
        return settings.findViewById(id);
    }

    /**
     * getView with no recycled view builds a fresh row from the adapter's current data, and clicks
     * on its buttons reach the listeners getView attached.
     */
    private View row(int list_id, int position) {
        ListView list = list(list_id);
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Looks through the whole window's decor view, so any id on the screen can be found.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private static void save(Activity screen) {
        // btn_right is the save button on both the user and the location add/edit screens; idle
        // lets the toast or finish that saving posts run before anything is asserted.
        screen.findViewById(R.id.btn_right).performClick();
        idle();
    }

    /**
     * Does not check that the screen closed, so callers can also use it to try input that should
     * be rejected.
     */
    private AddEditUserActivity add_user(String name, String password) {
        settings.findViewById(R.id.btn_add_new_user).performClick();
        AddEditUserActivity screen = started(settings, AddEditUserActivity.class);
        type(screen, R.id.edt_user_name, name);
        type(screen, R.id.edt_user_password, password);
        save(screen);
        return screen;
    }

    @Test
    public void admin_adds_a_user_with_type_and_birthday_and_edits_him() {
        section(1);
        // Admin already exists (the count check in the next test finds one row in tb_User), yet
        // the list is empty, so the list does not show Admin.
        assertEquals(0, list(R.id.listview_user_setting).getAdapter().getCount());
        settings.findViewById(R.id.btn_add_new_user).performClick();
        AddEditUserActivity add = started(settings, AddEditUserActivity.class);
        type(add, R.id.edt_user_name, "Ann");
        type(add, R.id.edt_user_password, "5555");
        type(add, R.id.edt_user_fullname, "Ann Lee");
        ((Spinner) add.findViewById(R.id.spinner_user_type)).setSelection(1);
        idle();
        add.findViewById(R.id.txt_birthday).performClick();
        idle();
        // The birthday field opens a DialogFragment tagged datePicker whose dialog is the platform
        // DatePickerDialog; the test sets its date and presses OK as a user would.
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) add.getFragmentManager().findFragmentByTag("datePicker")).getDialog();
        picker.updateDate(1990, Calendar.MAY, 17);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Keeps the date text the screen shows, so the checks after editing compare against it
        // without hard-coding a date format.
        String birthday = text(add, R.id.txt_birthday);
        save(add);
        back_to_settings(add);

        View ann = row(R.id.listview_user_setting, 0);
        assertEquals("Ann", text(ann, R.id.txt_user_name));
        assertEquals("Admin", text(ann, R.id.txt_user_type));
        // The row's id text is the database id, used to load the stored User directly.
        int id = Integer.parseInt(text(ann, R.id.txt_user_id));
        Calendar born = Calendar.getInstance();
        // getBirthday is in seconds, so it is multiplied by 1000 for Calendar's milliseconds; 17
        // May 1990 is checked in the default time zone.
        born.setTimeInMillis(1000L * User.getUser(id).getBirthday());
        assertEquals(1990, born.get(Calendar.YEAR));
        assertEquals(Calendar.MAY, born.get(Calendar.MONTH));
        assertEquals(17, born.get(Calendar.DAY_OF_MONTH));

        ann.findViewById(R.id.btn_edit_user).performClick();
        AddEditUserActivity edit = started(settings, AddEditUserActivity.class);
        // The same activity serves editing, titled with the edit_user string and filled with the
        // stored fields.
        assertEquals(string(R.string.edit_user), text(edit, R.id.tille));
        assertEquals("Ann Lee", text(edit, R.id.edt_user_fullname));
        assertEquals(birthday, text(edit, R.id.txt_birthday));
        type(edit, R.id.edt_user_name, "Anna");
        save(edit);
        back_to_settings(edit);
        assertEquals("Anna", text(row(R.id.listview_user_setting, 0), R.id.txt_user_name));
        // Only the name was changed, so type, password and birthday must come back unchanged.
        User anna = User.getUser(id);
        assertEquals("Admin", anna.getType());
        assertEquals("5555", anna.getPassword());
        assertEquals(birthday, Utils.FormatDate(anna.getBirthday()));
    }

    @Test
    public void a_user_name_must_be_given_and_not_be_another_users() {
        section(1);
        AddEditUserActivity add = add_user("", "1");
        assertEquals(string(R.string.please_enter_username), toast());
        assertFalse(add.isFinishing());
        type(add, R.id.edt_user_name, "Admin");
        save(add);
        assertEquals(string(R.string.username_used), toast());
        assertFalse(add.isFinishing());
        // Still only Admin's row, so neither rejected save wrote anything.
        assertEquals("1", db("select count(*) from tb_User"));
        type(add, R.id.edt_user_name, "Bob");
        save(add);
        back_to_settings(add);

        // Bob is the only row the list shows, so he is at position 0.
        row(R.id.listview_user_setting, 0).findViewById(R.id.btn_edit_user).performClick();
        AddEditUserActivity edit = started(settings, AddEditUserActivity.class);
        type(edit, R.id.edt_user_name, "Admin");
        save(edit);
        assertEquals(string(R.string.username_used), toast());
        assertFalse(edit.isFinishing());
        type(edit, R.id.edt_user_name, "");
        save(edit);
        assertEquals(string(R.string.please_enter_username), toast());
        type(edit, R.id.edt_user_name, "Bob");
        type(edit, R.id.edt_user_password, "2");
        save(edit);
        assertTrue(edit.isFinishing());
        // Keeping his own name is not treated as a used name, and the new password is stored.
        assertEquals("2", db("select Password from tb_User where Name='Bob'"));
    }

    @Test
    public void a_deactivated_user_is_not_offered_at_login() {
        // Bob is inserted directly as an active Salesperson, so no Settings screen is needed to
        // create him.
        start();
        User bob = new User();
        bob.setName("Bob");
        bob.setPassword("2222");
        bob.setType("Salesperson");
        bob.setIsActive(1);
        bob.insert();
        click(R.id.nav_account);
        assertEquals(List.of("Admin", "Bob"), offered());
        section(1);
        // Clicking the row's checkbox writes IsActive to the table at once, without any save
        // button.
        row(R.id.listview_user_setting, 0).findViewById(R.id.cb_user_active).performClick();
        assertEquals("0", db("select IsActive from tb_User where Name='Bob'"));
        leave_settings();
        // Logging out brings back the login spinner, which now lists only active users.
        click(R.id.btn_logout);
        assertEquals(List.of("Admin"), offered());

        // Admin was logged out, so open_settings logs him in again.
        open_settings();
        section(1);
        View row = row(R.id.listview_user_setting, 0);
        assertFalse(((CheckBox) row.findViewById(R.id.cb_user_active)).isChecked());
        row.findViewById(R.id.cb_user_active).performClick();
        leave_settings();
        click(R.id.btn_logout);
        assertEquals(List.of("Admin", "Bob"), offered());
        ((Spinner) activity.findViewById(R.id.spinner_user)).setSelection(1);
        idle();
        login("2222");
        assertEquals("Bob", MyApp.current_user.getName());
    }

    /**
     * Collects the login spinner's items as strings, in adapter order, for list comparisons.
     */
    private List<String> offered() {
        Spinner spinner = activity.findViewById(R.id.spinner_user);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            names.add(spinner.getAdapter().getItem(i).toString());
        }
        return names;
    }

    @Test
    public void admin_adds_edits_and_deletes_a_location() {
        section(3);
        settings.findViewById(R.id.btn_add_new_location).performClick();
        AddEditLocationActivity add = started(settings, AddEditLocationActivity.class);
        type(add, R.id.edt_location_name, "Front");
        type(add, R.id.edt_location_address, "Hall A");
        save(add);
        back_to_settings(add);
        View front = row(R.id.listview_location_setting, 0);
        assertEquals("Front", text(front, R.id.txt_location_name));
        assertEquals("Hall A", text(front, R.id.txt_location_address));

        front.findViewById(R.id.btn_edit_location).performClick();
        AddEditLocationActivity edit = started(settings, AddEditLocationActivity.class);
        assertEquals("Front", text(edit, R.id.edt_location_name));
        type(edit, R.id.edt_location_address, "Hall B");
        save(edit);
        back_to_settings(edit);
        assertEquals("Hall B", text(row(R.id.listview_location_setting, 0), R.id.txt_location_address));

        // Deleting needs no confirmation: the row and its tb_LocationTracker record are gone at
        // once.
        row(R.id.listview_location_setting, 0).findViewById(R.id.btn_delete_location).performClick();
        assertEquals(0, list(R.id.listview_location_setting).getAdapter().getCount());
        assertEquals("0", db("select count(*) from tb_LocationTracker"));
    }

    @Test
    public void a_location_without_a_name_is_not_stored() {
        Location front = new Location();
        front.setShortName("Front");
        front.insert();
        section(3);
        settings.findViewById(R.id.btn_add_new_location).performClick();
        AddEditLocationActivity add = started(settings, AddEditLocationActivity.class);
        type(add, R.id.edt_location_address, "Hall A");
        save(add);
        // back_to_settings asserts that the screen finished, so a nameless location closes the
        // screen yet stores nothing, and the count stays at the one inserted above.
        back_to_settings(add);
        assertEquals("1", db("select count(*) from tb_LocationTracker"));

        row(R.id.listview_location_setting, 0).findViewById(R.id.btn_edit_location).performClick();
        AddEditLocationActivity edit = started(settings, AddEditLocationActivity.class);
        // Blanking the name while editing also closes the screen, and the stored name is kept.
        type(edit, R.id.edt_location_name, "");
        save(edit);
        back_to_settings(edit);
        assertEquals("Front", text(row(R.id.listview_location_setting, 0), R.id.txt_location_name));
    }

    @Test
    public void a_location_used_by_an_order_is_not_deleted() {
        for (String name : new String[]{"Front", "Back"}) {
            Location location = new Location();
            location.setShortName(name);
            location.insert();
        }
        section(3);
        Order order = new Order();
        // The order points to the location at index 1 of get_all_location, which the test takes to
        // be list row 1, the row whose delete button is clicked below.
        order.setLocationTrackerID(Location.get_all_location().get(1).getLocationTrackerID());
        order.insert();

        row(R.id.listview_location_setting, 1).findViewById(R.id.btn_delete_location).performClick();
        assertEquals(string(R.string.cant_delete_location), toast());
        // Deletion is refused with a toast, and both the list and the table keep two locations.
        assertEquals(2, list(R.id.listview_location_setting).getAdapter().getCount());
        assertEquals("2", db("select count(*) from tb_LocationTracker"));
    }
}
