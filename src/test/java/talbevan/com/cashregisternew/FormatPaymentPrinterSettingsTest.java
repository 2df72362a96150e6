/*
 * Robolectric tests for three settings sections. Section 4 covers locale and decimal places with
 * their previews, section 5 covers payment methods, and section 6 covers the receipt printer
 * setup, whose HTML preview and preview frame width follow the saved paper and font choices. Each
 * check reads the widgets of SettingActivity, the Setting values and the tb_Setting or tb_Payment
 * tables. The local helpers idle after every click or spinner selection so that posted handlers
 * have run before the next assertion.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;

import talbevan.com.object.Order;
import talbevan.com.object.OrderPayment;
import talbevan.com.object.Payment;
import talbevan.com.object.Setting;

public class FormatPaymentPrinterSettingsTest extends SettingsTestBase {

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a view of the settings screen and idles so the work that the click posts has run.
     */
    private static void click(SettingActivity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the spinner position and idles so the item-selected handling, which saves the choice
     * and redraws the previews, runs before the checks.
     */
    private void select(View spinner, int position) {
        ((Spinner) spinner).setSelection(position);
        idle();
    }

    // ---- currency and number format

    @Test
    public void choosing_a_locale_and_decimal_places_saves_them_and_redraws_the_previews() {
        // The defaults give a dollar currency and two decimal places: the sample number is shown
        // as 12,345.68.
        section(4);
        assertEquals("$12,345.68", text(R.id.txt_currency_preview));
        assertEquals("12,345.68", text(R.id.txt_number_preview));

        // Position 5 of the locale spinner is de_DE and position 1 of the decimal spinner is three
        // places; both are saved to tb_Setting at once.
        select(settings.findViewById(R.id.spinner_locale), 5);
        select(settings.findViewById(R.id.spinner_decimal), 1);
        assertEquals("de_DE", db("select SettingValue from tb_Setting where SettingKey='LOCALE'"));
        assertEquals("3", db("select SettingValue from tb_Setting where SettingKey='NUMBER_OF_DECIMAL'"));
        // With three places the same sample rounds to 12.345,679 under German separators, so the
        // sample carries at least three decimals.
        assertEquals("12.345,679", text(R.id.txt_number_preview));
        // Any Unicode separator space in the currency text is turned into a plain space, since the
        // currency suffix may be preceded by a no-break space.
        assertEquals("12.345,679 €", text(R.id.txt_currency_preview).replaceAll("\\p{Z}", " "));
        assertEquals(Setting.dateFormat.format(new java.util.Date()), text(R.id.txt_date_preview));
    }

    @Test
    public void the_section_shows_the_stored_choices_after_they_changed_elsewhere_and_places_not_offered_become_2() {
        section(4);
        // Switching to section 3 and back to 4 makes the format section be shown anew after the
        // settings change below.
        section(3);
        // a restored backup reloads the settings while the Settings screen stays open
        Setting.set_locale("vi_VN");
        Setting.set_decimal_place(5);
        section(4);
        // The stored vi_VN is found at spinner position 11. Five places is not offered, so the
        // spinner falls back to position 0 and the stored value is rewritten as "2".
        assertEquals(11, ((Spinner) settings.findViewById(R.id.spinner_locale)).getSelectedItemPosition());
        assertEquals("vi_VN", Setting.getLocale());
        assertEquals(0, ((Spinner) settings.findViewById(R.id.spinner_decimal)).getSelectedItemPosition());
        assertEquals("2", Setting.GET(Setting.NUMBER_OF_DECIMAL_KEY));
        assertEquals("12.345,68", text(R.id.txt_number_preview));
    }

    // ---- payment methods

    private ListView payments() {
        // Rows are built fresh from the adapter, as in the other tests, so no layout pass is
        // needed.
        return settings.findViewById(R.id.listview_payment_setting);
    }

    private View row(int position) {
        return payments().getAdapter().getView(position, null, payments());
    }

    private void tap(int position, int button) {
        row(position).findViewById(button).performClick();
        idle();
    }

    private String name(int position) {
        return ((TextView) row(position).findViewById(R.id.txt_payment_name)).getText().toString();
    }

    @Test
    public void a_payment_method_is_added_renamed_and_deleted() {
        section(5);
        // The list starts with two default payment methods, so a new one lands at position 2.
        assertEquals(2, payments().getAdapter().getCount());
        click(settings, R.id.btn_add_new_payment);
        // The add dialog holds one EditText; the positive button saves the typed name.
        find(dialog(), EditText.class).setText("Card");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Card", name(2));

        // The edit dialog opens with the current name filled in, and saving renames the same row
        // in place.
        tap(2, R.id.btn_edit_payment);
        EditText edit = find(dialog(), EditText.class);
        assertEquals("Card", edit.getText().toString());
        edit.setText("Credit Card");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Credit Card", name(2));
        assertEquals("1", db("select count(*) from tb_Payment where Name='Credit Card'"));

        tap(2, R.id.btn_delete_payment);
        assertEquals(2, payments().getAdapter().getCount());
        assertEquals("0", db("select count(*) from tb_Payment where Name='Credit Card'"));
    }

    @Test
    public void the_default_payments_cannot_be_renamed_or_deleted() {
        section(5);
        for (int i = 0; i < 2; i++) {
            // The dialog captured before the edit tap must still be the newest one after it, which
            // shows that a refused edit opens no rename dialog.
            Dialog before = dialog();
            tap(i, R.id.btn_edit_payment);
            assertEquals(string(R.string.cant_edit_default_payment_method), toast());
            assertSame(before, dialog());
            tap(i, R.id.btn_delete_payment);
            assertEquals(string(R.string.cant_delete_default_payment_method), toast());
        }
        assertEquals("Cash", name(0));
        assertEquals("Gift Card", name(1));
        // Both default rows, stored under PaymentIDs 9 and 11, are still in the table.
        assertEquals("2", db("select count(*) from tb_Payment where PaymentID in (9, 11)"));
    }

    @Test
    public void a_payment_used_by_an_order_is_kept_and_an_empty_rename_keeps_its_name() {
        start();
        new Payment("Check").insert();
        // Check is the third payment (index 2), and linking it to an order is what blocks its
        // deletion.
        new OrderPayment(new Order().insert(), Payment.get_all_payment().get(2)).intsert();
        section(5);
        tap(2, R.id.btn_delete_payment);
        assertEquals(string(R.string.cant_delete_payment_method), toast());
        assertEquals("Check", name(2));
        assertEquals("1", db("select count(*) from tb_Payment where Name='Check'"));

        tap(2, R.id.btn_edit_payment);
        // An empty name is saved as no change: the row and the table keep "Check".
        find(dialog(), EditText.class).setText("");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Check", name(2));
        assertEquals("1", db("select count(*) from tb_Payment where Name='Check'"));
    }

    // ---- printer and receipt

    private String preview() {
        // Returns the HTML most recently loaded into the receipt WebView through
        // loadDataWithBaseURL.
        return shadowOf((WebView) settings.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private int frame_width() {
        return settings.findViewById(R.id.frameLayout).getLayoutParams().width;
    }

    private int mm(int width) {
        // Converts millimetres to pixels with the screen's display metrics, giving the expected
        // width of the preview frame.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, width, settings.getResources().getDisplayMetrics());
    }

    private static SwitchCompat switch_of(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    /** Opens the receipt setup, picks the paper size at the position, types the font size and saves. */
    private Dialog setup(int paper, String font_size) {
        // Opens the receipt setup dialog, selects the paper spinner position and types the font
        // size. Callers may change further fields before pressing btn_right to save.
        click(settings, R.id.btn_edit_printer_setting);
        Dialog dialog = dialog();
        select(dialog.findViewById(R.id.spinner_page_size), paper);
        type(dialog, R.id.edt_font_size, font_size);
        return dialog;
    }

    @Test
    public void the_receipt_setup_is_saved_and_the_preview_follows_it() {
        section(6);
        // Defaults: a TAX column, a 14px font and an 80 mm preview frame.
        assertTrue(preview().contains(">TAX</th>"));
        assertTrue(preview().contains("font-size: 14px"));
        assertEquals(mm(80), frame_width());

        // Paper position 0 is saved as width 58. The typed font size 30 is stored as 25, so larger
        // values are capped.
        Dialog dialog = setup(0, "30");
        type(dialog, R.id.edt_header, "Welcome");
        type(dialog, R.id.edt_footer, "Thank you");
        switch_of(dialog, R.id.sw_add_logo).setChecked(true);
        switch_of(dialog, R.id.sw_show_discounts).setChecked(false);
        switch_of(dialog, R.id.sw_auto_print).setChecked(true);
        click(dialog, R.id.btn_right);
        assertFalse(dialog.isShowing());

        assertEquals("58", Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY));
        assertEquals("25", db("select SettingValue from tb_Setting where SettingKey='SHOP_FONT_SIZE_PAPER'"));
        assertEquals("1", Setting.GET(Setting.AUTO_PRINT_KEY));
        String html = preview();
        // The preview is redrawn from the saved setup: header in a table cell, footer in a div,
        // the logo image, and no promotion line now that discounts are hidden.
        assertTrue(html.contains("font-size: 25px"));
        assertTrue(html.contains(">Welcome</td>"));
        assertTrue(html.contains(">Thank you</div>"));
        assertTrue(html.contains("logo.png"));
        assertFalse(html.contains("Promotion"));
        assertEquals(mm(58), frame_width());

        click(settings, R.id.btn_edit_printer_setting);
        dialog = dialog();
        // Reopening shows the saved choices. btn_left closes the dialog; only the closing is
        // checked here.
        assertEquals(0, ((Spinner) dialog.findViewById(R.id.spinner_page_size)).getSelectedItemPosition());
        assertEquals("Welcome", ((EditText) dialog.findViewById(R.id.edt_header)).getText().toString());
        assertTrue(switch_of(dialog, R.id.sw_add_logo).isChecked());
        assertFalse(switch_of(dialog, R.id.sw_show_discounts).isChecked());
        click(dialog, R.id.btn_left);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void a_font_size_under_10_or_left_empty_is_saved_as_10() {
        section(6);
        // Paper position 3 with font 8 stores 10, and an empty font field also stores 10 while the
        // dialog still closes.
        click(setup(3, "8"), R.id.btn_right);
        assertEquals("10", Setting.GET(Setting.SHOP_FONT_SIZE_PAPER_KEY));
        assertTrue(preview().contains("font-size: 10px"));
        Dialog dialog = setup(3, "");
        click(dialog, R.id.btn_right);
        assertFalse(dialog.isShowing());
        assertEquals("10", Setting.GET(Setting.SHOP_FONT_SIZE_PAPER_KEY));
    }

    @Test
    public void wide_paper_gives_the_large_receipt_across_the_whole_preview() {
        section(6);
        // Paper position 5 is width 210. It switches the preview to the large layout, with a "No"
        // column and no TAX column, stretched to MATCH_PARENT.
        click(setup(5, "14"), R.id.btn_right);
        assertEquals("210", Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY));
        assertTrue(preview().contains(">No</th>"));
        assertFalse(preview().contains(">TAX</th>"));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, frame_width());

        // Going back to paper position 1 (70 mm) restores the narrow layout with its TAX column
        // and a 70 mm frame.
        click(setup(1, "14"), R.id.btn_right);
        assertTrue(preview().contains(">TAX</th>"));
        assertEquals(mm(70), frame_width());
    }
}
