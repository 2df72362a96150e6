/*
 * Robolectric tests of the settings screen, built on SettingsTestBase, whose open_settings and
 * section(i) open the screen and show the i-th section. The tests check three things. First, the
 * list has eight entries, each tied to its fragment class. Second, general settings are written
 * when that fragment pauses, not while they are typed, and values stored while it was away are
 * shown when it returns. Third, cleaning data and clearing orders each ask for the admin password.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import talbevan.com.Utils.FileUtils;
import talbevan.com.object.Category;
import talbevan.com.object.Order;
import talbevan.com.object.Setting;

public class SettingsTest extends SettingsTestBase {

    @Test
    public void settings_list_the_eight_sections_and_show_the_one_chosen() {
        // Before logging in, the settings item only shows the please_log_in toast. open_settings
        // then reaches the screen.
        start();
        click(R.id.nav_settings);
        assertEquals(string(R.string.please_log_in), toast());
        open_settings();
        ListView list = settings.findViewById(R.id.settings_list);
        assertEquals(8, list.getAdapter().getCount());
        String[] names = settings.getResources().getStringArray(R.array.List_Setting);
        Class<?>[] sections = {FragmentGeneralSetting.class, FragmentUserSetting.class, FragmentCustomerSetting.class,
                FragmentLocationSetting.class, FragmentCurrencySetting.class, FragmentPaymentSetting.class,
                FragmentPrinterSetting.class, FragmentBackupRestore.class};
        for (int i = 0; i < 8; i++) {
            // Each entry's text follows R.array.List_Setting in order, and selecting it shows the
            // fragment class at the same position.
            assertEquals(names[i], list.getAdapter().getItem(i).toString());
            Fragment shown = section(i);
            assertTrue(sections[i].isInstance(shown));
            assertTrue(shown.getView().isShown());
        }
        assertTrue(section(7).getView().isShown());
    }

    @Test
    public void general_settings_are_saved_when_the_screen_pauses_and_the_logo_is_picked() throws Exception {
        open_settings();
        Fragment general = section(0);
        ((EditText) settings.findViewById(R.id.edt_tax_rate)).setText("7.5");
        ((EditText) settings.findViewById(R.id.edt_store_name)).setText("Corner Shop");
        ((EditText) settings.findViewById(R.id.edt_store_address)).setText("1 Main St");
        ((EditText) settings.findViewById(R.id.edt_store_phone)).setText("555 0100");
        ((EditText) settings.findViewById(R.id.edt_store_website)).setText("shop.test");
        // Camera permission is granted before the logo is tapped. The pick request is then
        // answered with a 30x30 JPEG file URI, and the app must store the image as logo.png.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        settings.findViewById(R.id.img_logo).performClick();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(new File(FileUtils.get_File_Folder(), "logo.png").isFile());

        // Tax is still "0" before onPause, which shows the typed values are saved only when the
        // fragment pauses.
        assertEquals("0", Setting.GET(Setting.TAX_KEY));
        general.onPause();
        assertEquals(7.5, Setting.getTax(), 0);
        assertEquals("Corner Shop", Setting.getShopName());
        // The website is checked against the raw tb_Setting row under the key SHOP_WEBSITE.
        assertEquals("1", db("select count(*) from tb_Setting where SettingKey='SHOP_WEBSITE' and SettingValue='shop.test'"));
        assertEquals("555 0100", Setting.getShopPhone());
    }

    @Test
    public void general_shows_and_keeps_the_settings_stored_while_it_was_away() {
        open_settings();
        section(0);
        // Switching to section 1 takes the general section away, so the value below is stored
        // while it is not shown.
        section(1);
        // as a restore of a backup does
        Setting.SET(Setting.SHOP_NAME_KEY, "Restored Shop");
        section(0);
        // Returning shows the stored value. Leaving again must not write the old text back over
        // it.
        assertEquals("Restored Shop", ((EditText) settings.findViewById(R.id.edt_store_name)).getText().toString());
        section(1);
        assertEquals("Restored Shop", Setting.getShopName());
    }

    @Test
    public void cleaning_data_and_clearing_orders_need_the_admin_password() {
        open_settings();
        new Category("Drinks").insert();
        section(0);
        settings.findViewById(R.id.btn_clean_data).performClick();
        Dialog dialog = dialog();
        // The password "0000" is refused with a toast and the category stays. The same dialog then
        // takes "1234", removes every category and closes.
        type(dialog, R.id.edt_admin_password, "0000");
        click(dialog, R.id.btn_right);
        assertEquals(string(R.string.wrong_admin_password), toast());
        assertEquals(1, Category.Get_All_category(false).size());
        type(dialog, R.id.edt_admin_password, "1234");
        click(dialog, R.id.btn_right);
        assertEquals(string(R.string.clean_data_success), toast());
        assertEquals(0, Category.Get_All_category(false).size());
        assertFalse(dialog.isShowing());

        // An empty order row is inserted so that clearing orders has a row to delete.
        new Order().insert();
        settings.findViewById(R.id.btn_clear_all_order).performClick();
        type(dialog(), R.id.edt_admin_password, "1234");
        click(dialog(), R.id.btn_right);
        assertEquals(string(R.string.order_data_delete_success), toast());
        assertEquals("0", db("select count(*) from tb_Order"));
    }
}
