/*
 * Robolectric tests of the Report screen, run on orders made through the checkout and payment
 * screens. two_sales_then_report builds the common fixture and stores the two order IDs in first
 * and second. report(index) switches the report type spinner: 0 is the order report, 1 to 4 are
 * the time reports, 5 is inventory, 6 is no-sale and 7 is trash. choose(item) picks an entry in
 * the showing dialog's list, and filters and periods are set through it. shared_csv clicks email
 * and checks the chooser's send intent. csv does the same, then reads the CSV file the report
 * wrote.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.MyApp;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Customer;
import talbevan.com.object.Order;
import talbevan.com.object.Payment;
import talbevan.com.object.Product;
import talbevan.com.object.User;

public class ReportTest extends CheckoutTestBase {
    /**
     * IDs of the Tea order and the Coffee order, set by two_sales_then_report. Tests compare them
     * with list items and intent extras.
     */
    private int first, second;

    /**
     * Two sales through Checkout: Tea paid in cash, then Coffee with a 0.25 line discount for Bob
     * paid by gift card; then the Report screen.
     */
    private void two_sales_then_report() {
        open_checkout();
        // Both customers are inserted after checkout opens. Position 2 of the customer dialog's
        // list is clicked later to attach Bob to the second order, so this insert order matters.
        for (String[] c : new String[][]{{"Ann", "Lee", "555"}, {"Bob", "Ray", "556"}}) {
            Customer customer = new Customer();
            customer.setFirstName(c[0]);
            customer.setLastName(c[1]);
            customer.setPhoneNumber(c[2]);
            customer.setEmail(c[0] + "@shop.test");
            customer.insert();
        }
        first = sell("Tea");
        tap_product("Coffee");
        discount(0, false, "0.25");
        click(R.id.btn_customer);
        shadowOf((ListView) dialog().findViewById(R.id.listview)).performItemClick(2);
        PaymentActivity screen = pay();
        add_gift_card(screen);
        // The whole total is paid with the gift card added just above.
        keys(screen, R.id.btn_total_value);
        second = save_payment(screen);
        click(R.id.nav_report);
    }

    /**
     * Selecting a spinner item only reaches its listener once the looper runs, hence the idle.
     */
    private void report(int index) {
        ((Spinner) activity.findViewById(R.id.spinner_type_report)).setSelection(index);
        idle();
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    private static void choose(int item) {
        // Clicks an item in the showing AlertDialog's list, then idles so the filter or period is
        // applied.
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(item);
        idle();
    }

    private String csv() throws IOException {
        shared_csv();
        // create_order_report_file gives the path the email click wrote to, so shared_csv must run
        // before the file is read.
        return new String(Files.readAllBytes(Paths.get(FileUtils.create_order_report_file())), StandardCharsets.UTF_8);
    }

    private Intent shared_csv() {
        click(R.id.btn_email);
        // The next started activity is the chooser. The send intent inside it must attach a .csv
        // file and use the report subject.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri csv = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(csv.getPath().endsWith(".csv"));
        assertEquals(string(R.string.report), send.getStringExtra(Intent.EXTRA_SUBJECT));
        return send;
    }

    @Test
    public void the_order_report_filters_sorts_totals_opens_receipts_and_mails_its_csv() {
        two_sales_then_report();
        ListView orders = list(R.id.listview_order_report);
        // Both sales appear in the order report before any filter is set.
        assertEquals(2, orders.getAdapter().getCount());
        // Tea 2.20 and Coffee 3 - 0.25 + 0.275 tax
        assertEquals(money(5), shown_text(R.id.txt_subtotal_value));
        assertEquals(money(0.25), shown_text(R.id.txt_discount_value));
        // The total is 5 - 0.25 + 0.20 + 0.275 = 5.225, with 0.20 being the Tea tax and 0.275 the
        // Coffee tax.
        assertEquals(money(5.225), shown_text(R.id.txt_total_value));

        click(R.id.txt_payment_value);
        // Item 1 of the payment chooser is Gift Card, so only the Coffee order is left. Reset
        // brings both orders back.
        choose(1);
        assertEquals("Gift Card", shown_text(R.id.txt_payment_value));
        assertEquals(1, orders.getAdapter().getCount());
        click(R.id.txt_reset);
        assertEquals(2, orders.getAdapter().getCount());

        click(R.id.txt_salesperson_values);
        // Picking salesperson item 0 keeps both orders listed.
        choose(0);
        assertEquals(2, orders.getAdapter().getCount());

        click(R.id.txt_customer_values);
        // Searching "bob" narrows the customer dialog so that item 0 is Bob Ray, which leaves only
        // the second order.
        type(dialog(), R.id.edtSearch, "bob");
        shadowOf((ListView) dialog().findViewById(R.id.listview)).performItemClick(0);
        idle();
        assertEquals("Bob Ray", shown_text(R.id.txt_customer_values));
        assertEquals(1, orders.getAdapter().getCount());
        assertEquals(second, ((Order) orders.getAdapter().getItem(0)).getOrderID());
        click(R.id.txt_reset);

        // The descending sort puts the second order first. Position 1 is then the first order, and
        // clicking it opens its receipt with the OrderID extra.
        click(R.id.btn_sort_order_report);
        click(dialog(), R.id.radio_descending);
        click(dialog(), R.id.btn_right);
        assertEquals(second, ((Order) orders.getAdapter().getItem(0)).getOrderID());

        shadowOf(orders).performItemClick(1);
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(first, receipt.getIntExtra("OrderID", 0));
        shared_csv();
    }

    @Test
    public void a_percent_order_discount_is_taken_after_the_line_discounts() {
        open_checkout();
        tap_product("Tea");
        // Index 0 is the Tea line with 10 percent off. The following call with index -1 sets the 4
        // percent order discount the test name refers to.
        discount(0, true, "10");
        discount(-1, true, "4");
        PaymentActivity screen = pay();
        keys(screen, R.id.btn_total_value);
        save_payment(screen);
        click(R.id.nav_report);
        // 4 % of 2.00 - 0.20, as the receipt shows it
        assertEquals(money(0.072), shown_text(R.id.txt_discount_order_value));
    }

    @Test
    public void the_payment_filter_takes_whole_names_and_passes_over_orders_paid_with_nothing() {
        // A Card payment type exists, but no order is paid with it.
        new Payment("Card").insert();
        two_sales_then_report();
        click(R.id.nav_checkout);
        tap_product("Water");
        // A 100 percent line discount makes the Water order free. Saving it records no PaymentID,
        // as the assert below checks.
        discount(0, true, "100");
        assertEquals(null, db("select PaymentID from tb_OrderPayment where OrderID=?", String.valueOf(save_payment(pay()))));
        click(R.id.nav_report);
        click(R.id.txt_payment_value);
        // Item 2 is Card. No order has that payment, so the list must be empty, and that includes
        // the order paid with nothing.
        choose(2);
        assertEquals("Card", shown_text(R.id.txt_payment_value));
        assertEquals(0, list(R.id.listview_order_report).getAdapter().getCount());
    }

    @Test
    public void time_reports_sum_only_the_orders_paid_by_the_chosen_payment() {
        two_sales_then_report();
        click(R.id.txt_payment_value);
        choose(1);
        // With the Gift Card filter, report 2 sums only the Coffee order: 3 - 0.25 + 0.275 =
        // 3.025.
        report(2);
        assertEquals(money(3.025), shown_text(R.id.txt_total_time_report_total));
    }

    @Test
    public void report_hours_run_on_the_24_hour_clock() throws Exception {
        open_checkout();
        Calendar day = Calendar.getInstance();
        // Opens the app's SQLite file directly so the order times can be rewritten.
        SQLiteDatabase database = SQLiteDatabase.openDatabase(FileUtils.get_File_Folder() + "/Cash.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        for (int hour : new int[]{9, 21}) {
            int order = sell("Tea");
            day.set(Calendar.HOUR_OF_DAY, hour);
            day.set(Calendar.MINUTE, 46);
            // DateT is stored in seconds, so milliseconds are divided by 1000. Both orders end up
            // on the same day, at 9:46 and 21:46.
            database.execSQL("update tb_Order set DateT=? where OrderID=?", new Object[]{day.getTimeInMillis() / 1000, order});
        }
        database.close();
        // This is the date part of each label as Utils.FormatDate prints it, with a leading space.
        String date = " " + Utils.FormatDate((int) (day.getTimeInMillis() / 1000));
        click(R.id.nav_report);
        ListView orders = list(R.id.listview_order_report);
        // The evening order must read 21:46 on the 24-hour clock, both in the list row and,
        // quoted, in the CSV.
        assertEquals("21:46" + date, ((TextView) orders.getAdapter().getView(1, null, orders).findViewById(R.id.txt_date)).getText().toString());
        assertTrue(csv().contains("\"21:46" + date + "\""));
        report(1);
        ListView hours = list(R.id.listview_time_report);
        Set<String> labels = new HashSet<>();
        // The two hour rows are gathered into a set, so the check does not depend on their order.
        for (int i = 0; i < 2; i++) {
            labels.add(((TextView) hours.getAdapter().getView(i, null, hours).findViewById(R.id.txt_time)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("9h" + date, "21h" + date)), labels);
        assertTrue(csv().contains("\"21h" + date + "\""));
    }

    @Test
    public void a_custom_range_of_one_day_holds_that_days_sales() {
        two_sales_then_report();
        click(R.id.txt_time_period_values);
        // Item 4 opens the date picker for a custom range. Confirming it with the positive button
        // gives a one-day range shown as today - today.
        choose(4);
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        ((android.app.AlertDialog) picker.getDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The one-day range is expected to hold both of today's sales.
        idle();
        assertEquals(Utils.FormatDate(new Date()) + " - " + Utils.FormatDate(new Date()), shown_text(R.id.txt_time_period_values));
        assertEquals(2, list(R.id.listview_order_report).getAdapter().getCount());
    }

    @Test
    public void this_week_and_this_month_run_from_midnight_to_the_last_second() {
        Calendar noon = Calendar.getInstance();
        // The sample instant is a Wednesday. The month is expected to start on the 1st at
        // midnight, and the week to run from the Sunday before at midnight to the Saturday after
        // at 23:59:59.
        noon.set(2026, Calendar.DECEMBER, 16, 12, 30, 0);
        Date date = noon.getTime();
        Calendar expected = Calendar.getInstance();
        // clear() drops the current time and milliseconds, so each expected value is exact to the
        // second before being divided by 1000.
        expected.clear();
        expected.set(2026, Calendar.DECEMBER, 1, 0, 0, 0);
        assertEquals(expected.getTimeInMillis() / 1000, Utils.firstDayOfMonth(date));
        expected.set(2026, Calendar.DECEMBER, 13, 0, 0, 0);
        assertEquals(expected.getTimeInMillis() / 1000, Utils.firstDayOfWeek(date));
        expected.set(2026, Calendar.DECEMBER, 19, 23, 59, 59);
        assertEquals(expected.getTimeInMillis() / 1000, Utils.lastDayOfWeek(date));
    }

    @Test
    public void this_weeks_report_holds_todays_sales_where_weeks_start_on_monday() {
        two_sales_then_report();
        Locale locale = Locale.getDefault();
        // Locale.UK starts weeks on Monday. The old default is restored in finally so later tests
        // keep their locale.
        Locale.setDefault(Locale.UK);
        try {
            click(R.id.txt_time_period_values);
            // Item 1 of the period chooser is this week, and it must still hold both of today's
            // sales.
            choose(1);
            assertEquals(2, list(R.id.listview_order_report).getAdapter().getCount());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void time_reports_sum_the_sales_with_their_cents() {
        two_sales_then_report();
        // Each of the time reports 1 to 4 shows one row, because both sales fall in the same
        // period. Each shows a 0.25 discount and a 5.225 total with the cents kept.
        for (int report = 1; report <= 4; report++) {
            report(report);
            assertEquals(1, list(R.id.listview_time_report).getAdapter().getCount());
            assertEquals(money(0.25), ((TextView) activity.findViewById(R.id.txt_total_discount_time_report_total)).getText().toString());
            assertEquals(money(5.225), ((TextView) activity.findViewById(R.id.txt_total_time_report_total)).getText().toString());
        }
        shared_csv();
    }

    @Test
    public void the_inventory_report_counts_sold_items_by_category() {
        two_sales_then_report();
        // Report 5 is inventory and lists three products. The database check shows Tea's stock at
        // 4 after one sale.
        report(5);
        ListView products = list(R.id.listview_inventory);
        assertEquals(3, products.getAdapter().getCount());
        assertEquals("1", db("select count(*) from tb_Product where ShortName='Tea' and Qty=4"));
        click(R.id.txt_category_value);
        // Item 1 is the Drinks category. Across its three products the sold quantities add up to
        // 2, one Tea and one Coffee.
        choose(1);
        assertEquals("Drinks", shown_text(R.id.txt_category_value));
        assertEquals(3, products.getAdapter().getCount());
        int sold = 0;
        for (int i = 0; i < 3; i++) {
            sold += ((Product) products.getAdapter().getItem(i)).getSoldQty();
        }
        assertEquals(2, sold);
        shared_csv();
    }

    @Test
    public void the_no_sale_report_lists_and_clears() {
        open_checkout();
        tap_product("Tea");
        // Pressing no-sale after tapping Tea records one no-sale entry. Clearing the entries needs
        // confirmation.
        click(R.id.btn_nosale);
        click(R.id.nav_report);
        report(6);
        assertEquals(1, list(R.id.listview_nosale).getAdapter().getCount());
        click(R.id.btn_clear_nosale);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list(R.id.listview_nosale).getAdapter().getCount());
    }

    @Test
    public void trashed_orders_keep_their_figures_and_are_restored_or_deleted_by_admin_only() {
        two_sales_then_report();
        // A confirmed long-click on row 1 trashes the second order. The trashing user and the
        // order's customer and discount are kept.
        list(R.id.listview_order_report).getOnItemLongClickListener().onItemLongClick(null, null, 1, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, list(R.id.listview_order_report).getAdapter().getCount());
        assertEquals("1", db("select count(*) from tb_Order where IsTrash=1 and UserIDMoveToTrash=1 and CustomerID>0 and ToTalDiscount=0.25 and OrderID=" + second));

        report(7);
        ListView trash = list(R.id.listview_trash_report);
        assertEquals(1, trash.getAdapter().getCount());
        // Restoring sets IsTrash and UserIDMoveToTrash back to 0 and leaves the total and tax as
        // they were sold.
        trash.getAdapter().getView(0, null, trash).findViewById(R.id.btn_restore_trash).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, trash.getAdapter().getCount());
        assertEquals("1", db("select count(*) from tb_Order where IsTrash=0 and UserIDMoveToTrash=0 and SalesPersonID=1 and CustomerID>0 and abs(Total-3.025)<0.001 and abs(Tax-0.275)<0.001 and OrderID=" + second));

        report(0);
        // Row 0 of the order report is now the first order, which goes to the trash next.
        list(R.id.listview_order_report).getOnItemLongClickListener().onItemLongClick(null, null, 0, 0);
        press(AlertDialog.BUTTON_POSITIVE);
        report(7);
        User clerk = new User();
        clerk.setName("Clerk");
        // A user that has only a name is refused with the request_admin toast. After switching
        // back to the admin user, the confirmed delete removes the order row.
        MyApp.current_user = clerk;
        trash.getAdapter().getView(0, null, trash).findViewById(R.id.btn_delete_trash).performClick();
        idle();
        assertEquals(string(R.string.request_admin), toast());
        MyApp.current_user = User.getAdminUser();
        trash.getAdapter().getView(0, null, trash).findViewById(R.id.btn_delete_trash).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, trash.getAdapter().getCount());
        assertEquals("0", db("select count(*) from tb_Order where OrderID=" + first));
    }
}
