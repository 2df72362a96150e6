/*
 * Tests what launching the app does and the paths leading out of the Account screen. A first start
 * puts Cash.sqlite in the files folder, sets the locale to en_US and shows the login layout with
 * Admin selected and the default-password hint. The other screens stay closed until someone is
 * logged in, the help button starts HelpActivity, and both buy paths leave IS_PURCHASED false
 * while the store answers unpaid.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

import talbevan.com.Utils.App;
import talbevan.com.Utils.FileUtils;
import talbevan.com.object.Setting;

public class AppStartTest extends AppTestBase {

    @Test
    public void opening_the_app_copies_the_database_and_shows_the_account_screen() {
        start();
        assertTrue(new File(FileUtils.get_File_Folder(), "Cash.sqlite").isFile());
        assertEquals("en_US", Setting.getLocale());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentAcount);
        assertTrue(shown(R.id.layout_login));
        assertEquals("Admin", ((Spinner) activity.findViewById(R.id.spinner_user)).getSelectedItem());
        assertTrue(shown(R.id.txt_default_pass));
    }

    @Test
    public void the_other_screens_open_only_for_a_logged_in_user() {
        start();
        click(R.id.nav_inventory);
        assertEquals(string(R.string.please_log_in), toast());
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof FragmentAcount);
        assertTrue(open(R.id.nav_inventory) instanceof FragmentInventory);
        click(R.id.nav_account);
        assertTrue(shown(R.id.layout_logout));
    }

    @Test
    public void help_opens_the_help_text() {
        start();
        click(R.id.btn_help);
        // Robolectric records started activities instead of launching them, so the test builds
        // HelpActivity from the recorded intent itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Lets the pending fragment transaction run before the fragment manager is checked.
        idle();
        assertTrue(help.getFragmentManager().findFragmentById(android.R.id.content) instanceof FragmentHelp);
        // The help fragment's view is a container whose first child is the text view that holds
        // the help text.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(help.getString(R.string.help_text), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    @Test
    public void buying_with_the_store_answering_unpaid_keeps_the_free_version() {
        start();
        assertTrue(shown(R.id.txt_buy_full_version));
        click(R.id.txt_buy_full_version);
        assertFalse(App.IS_PURCHASED);
        assertTrue(shown(R.id.txt_buy_full_version));

        // Opens the buy dialog straight away on the activity. Its positive button ends in
        // purchase_click, which the comment in MainActivity says runs on an instance the system
        // never started.
        talbevan.com.Utils.Dialog.showDialog_buy(activity, "upgrade");
        AlertDialog dialog = (AlertDialog) dialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work before the purchase state and the buy text are checked.
        idle();
        assertFalse(App.IS_PURCHASED);
        assertTrue(shown(R.id.txt_buy_full_version));
    }
}
