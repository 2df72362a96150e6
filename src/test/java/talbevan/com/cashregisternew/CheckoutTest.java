/*
 * Rings up sales on the Checkout screen of the CheckoutTestBase shop and checks what the screen
 * shows, what the payment screen adds and what reaches the database. Products enter the order by
 * tap, search or barcode; quantities, line and order discounts, the customer and the location are
 * then set through the fragment's dialogs. Payment runs through PaymentActivity, whose result is
 * handed back to Checkout. The saved order is then read through the Order, OrderDetail and Payment
 * lookups or through db() queries. Further tests cover no-sale logging, auto print, stock limits
 * and the free version's ad banner.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import talbevan.com.object.Customer;
import talbevan.com.object.Location;
import talbevan.com.object.NoSale;
import talbevan.com.object.Order;
import talbevan.com.object.OrderDetail;
import talbevan.com.object.Payment;
import talbevan.com.object.Setting;

public class CheckoutTest extends CheckoutTestBase {

    /**
     * The shop also has the customer Ann Lee and the location Front.
     */
    private void open_checkout_with_ann_and_front() {
        open_checkout();
        // Both records are inserted after Checkout has opened, yet the customer and location
        // dialogs still list them, so those dialogs read the database when they open.
        Location front = new Location();
        front.setShortName("Front");
        front.setAddress("");
        front.insert();
        Customer ann = new Customer();
        ann.setFirstName("Ann");
        ann.setLastName("Lee");
        ann.setEmail("ann@shop.test");
        ann.setPhoneNumber("555");
        ann.insert();
    }

    @Test
    public void a_sale_is_rung_up_by_tap_search_and_barcode_with_discounts_and_tax() {
        open_checkout();
        // The title counts the three products in Drinks.
        assertEquals(String.format(string(R.string.products_of_1_s), "Drinks", 3), shown_text(R.id.txt_title_product));
        tap_product("Tea");
        tap_product("Tea");
        // The search leaves only Coffee in the gallery, so tap_product can find it there, while
        // Tea would now fail.
        search("cof");
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.gallery_product)).getAdapter().getItemCount());
        tap_product("Coffee");
        // Barcode 333 is Water, added as the third line; 999 matches no product and adds nothing.
        scan("333");
        assertEquals(string(R.string.added), toast());
        scan("999");
        assertEquals(string(R.string.not_found_barcode), toast());
        assertEquals(3, lines().getAdapter().getCount());

        // Coffee has only 2 in stock, so 3 is refused and the line keeps its quantity until 2 is
        // entered.
        set_quantity(1, "3");
        assertEquals(string(R.string.over_qty), toast());
        set_quantity(1, "2");
        assertEquals(2, ((OrderDetail) lines().getAdapter().getItem(1)).getQuantity());

        // On Tea's line, 150 % is over 100 %. An amount of 3 is refused even though the line holds
        // 4, because amounts count per unit of 2.00, so 0.5 is kept. For the order, 100 is over
        // its total, and an empty value asks for an amount.
        discount(0, true, "150");
        assertEquals(string(R.string.over_percent), toast());
        discount(0, false, "3");
        assertEquals(string(R.string.over_amount), toast());
        discount(0, false, "0.5");
        discount(-1, false, "100");
        assertEquals(string(R.string.over_total), toast());
        discount(-1, false, "");
        assertEquals(string(R.string.enter_the_amount), toast());
        discount(-1, true, "10");

        // subtotal 4 + 6 + 1 = 11, line discount 1, tax 10 % of 3 and 6, order discount 10 % of 10
        assertEquals(money(11), shown_text(R.id.txt_subtotal_value));
        assertEquals(money(1), shown_text(R.id.txt_discount_value));
        assertEquals(money(0.9), shown_text(R.id.txt_tax_value));
        assertEquals(money(1), shown_text(R.id.txt_discount_order_value));
        assertEquals(money(9.9), shown_text(R.id.txt_total_value));
        // The tax label shows the rate with two decimals.
        assertEquals(String.format(string(R.string.tax_1_s), "10.00", "%"), shown_text(R.id.txt_tax));
    }

    @Test
    public void the_customer_is_chosen_or_added_and_the_location_chosen() {
        open_checkout_with_ann_and_front();

        click(R.id.btn_customer);
        Dialog customers = dialog();
        // The search narrows the list, so Ann is at position 0.
        type(customers, R.id.edtSearch, "ann");
        shadowOf((ListView) customers.findViewById(R.id.listview)).performItemClick(0);
        assertEquals("Ann Lee", shown_text(R.id.txt_customer_value));

        click(R.id.btn_location);
        // Position 0 is the no-location choice, as the no-sale test shows, so position 1 picks
        // Front.
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(1);
        idle();
        assertEquals("Location Front", shown_text(R.id.btn_location));
        int order = sell("Tea");
        // The order stores ids: its customer id leads back to Ann's email, and its location id
        // equals Front's.
        assertEquals("ann@shop.test", Customer.get_customer(Integer.parseInt(db("select CustomerID from tb_Order where OrderID=" + order))).getEmail());
        assertEquals(db("select LocationTrackerID from tb_LocationTracker where ShortName='Front'"),
                db("select LocationTrackerID from tb_Order where OrderID=" + order));

        click(R.id.btn_customer);
        click(dialog(), R.id.btn_add_new_customer);
        // The add button starts AddEditCustomerActivity for a result; the test builds it from that
        // intent, fills and saves it, and passes its result back, after which Checkout shows the
        // new customer.
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        AddEditCustomerActivity screen = Robolectric.buildActivity(AddEditCustomerActivity.class, add.intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_firstname)).setText("Bob");
        ((EditText) screen.findViewById(R.id.edt_lastname)).setText("Ray");
        ((EditText) screen.findViewById(R.id.edt_phone)).setText("556");
        ((EditText) screen.findViewById(R.id.edt_email)).setText("bob@shop.test");
        screen.findViewById(R.id.btn_right).performClick();
        shadowOf(activity).receiveResult(add.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        assertEquals("Bob Ray", shown_text(R.id.txt_customer_value));
    }

    @Test
    public void a_paid_sale_is_saved_and_lowers_the_stock() {
        open_checkout();
        tap_product("Tea");
        tap_product("Tea");
        // Two Teas make 4.00, and 10 % tax brings that to 4.40.
        PaymentActivity screen = pay();
        assertEquals(money(4.4), ((TextView) screen.findViewById(R.id.txt_total)).getText().toString());
        // Saving with nothing paid is refused.
        keys(screen, R.id.btn_right);
        assertEquals(string(R.string.not_enough_payment), toast());

        // The 2 goes to cash and the 3 to the gift card. tip5 adds 5 % of 4.40, which is 0.22, so
        // the grand total is 4.62 and the 5.00 paid leaves 0.38.
        keys(screen, R.id.btn_number2);
        add_gift_card(screen);
        keys(screen, R.id.btn_number3, R.id.btn_tip5);
        assertEquals(money(4.62), ((TextView) screen.findViewById(R.id.txt_grand_total)).getText().toString());
        assertEquals(money(0.38), ((TextView) screen.findViewById(R.id.txt_balance)).getText().toString());
        int order = save_payment(screen);

        assertEquals(4.62, Order.getOrder(order).getTotal(), 0.001);
        assertEquals(0.22, Order.getOrder(order).getTip(), 0.001);
        assertEquals(2, OrderDetail.getOderDetails(order).get(0).getQuantity());
        assertEquals(2.0, Payment.get_cash_payment(order), 0.001);
        assertEquals(3.0, Payment.get_giftcard_payment(order), 0.001);
        // Stock was 5 and 2 were sold, leaving 3; Checkout also empties for the next sale.
        assertEquals(3, product("Tea").getQty());
        assertEquals(0, lines().getAdapter().getCount());
        assertEquals(money(0), shown_text(R.id.txt_total_value));
    }

    @Test
    public void the_total_button_pays_the_total_with_the_tip_and_a_typed_tip_keeps_its_decimals() {
        open_checkout();
        tap_product("Coffee");
        PaymentActivity screen = pay();
        // Tapping the tip field points the keypad at it, so 1.5 is typed as the tip. Coffee's 3.00
        // with tax is 3.30, so the total button pays 3.30 + 1.50 = 4.80 in cash.
        keys(screen, R.id.txt_tip, R.id.btn_number1, R.id.btn_dot, R.id.btn_number5);
        assertEquals(money(1.5), ((TextView) screen.findViewById(R.id.txt_tip)).getText().toString());
        keys(screen, R.id.btn_total_value);
        int order = save_payment(screen);
        assertEquals(1.5, Order.getOrder(order).getTip(), 0.001);
        assertEquals(4.8, Payment.get_cash_payment(order), 0.001);
    }

    @Test
    public void clearing_a_typed_tip_takes_it_off_the_total_and_the_sale() {
        open_checkout();
        tap_product("Tea");
        PaymentActivity screen = pay();
        // A tip of 1 typed and then cleared leaves Tea's 2.20 as the grand total, and the saved
        // tip is 0.
        keys(screen, R.id.txt_tip, R.id.btn_number1, R.id.btn_clear_number, R.id.btn_total_value);
        assertEquals(money(2.2), ((TextView) screen.findViewById(R.id.txt_grand_total)).getText().toString());
        assertEquals(0, Order.getOrder(save_payment(screen)).getTip(), 0.001);
    }

    @Test
    public void removing_the_active_payment_takes_its_amount_off_the_balance() {
        open_checkout();
        tap_product("Tea");
        PaymentActivity screen = pay();
        ListView payments = add_gift_card(screen);
        // The gift card is the active payment, so it takes the 5; tapping its name and confirming
        // removes it, and the balance falls back to -2.20, nothing paid against 2.20.
        keys(screen, R.id.btn_number5);
        payments.getAdapter().getView(1, null, payments).findViewById(R.id.txt_name).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(money(-2.2), ((TextView) screen.findViewById(R.id.txt_balance)).getText().toString());
        // A further 1 is still short of 2.20, so saving is refused.
        keys(screen, R.id.btn_number1, R.id.btn_right);
        assertEquals(string(R.string.not_enough_payment), toast());
    }

    @Test
    public void auto_print_opens_the_receipt_of_the_saved_sale() {
        open_checkout();
        // With auto print on, saving starts ReceiptActivity with the new order's id.
        Setting.SET(Setting.AUTO_PRINT_KEY, "1");
        int order = sell("Tea");
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals(order, receipt.getIntExtra("OrderID", 0));
    }

    @Test
    public void removed_lines_and_no_sale_are_logged_with_the_user() {
        open_checkout();
        tap_product("Tea");
        tap_product("Coffee");
        tap_product("Coffee");
        // Deleting Tea's line logs 1 Tea, and no sale then clears the order and logs the 2
        // Coffees. The queries expect user id 1 on both, the Admin logged in by open().
        line(0).findViewById(R.id.btn_delete_order_item).performClick();
        idle();
        assertEquals(1, lines().getAdapter().getCount());
        click(R.id.btn_nosale);
        assertEquals(0, lines().getAdapter().getCount());
        ArrayList<NoSale> logged = NoSale.get_all_nosale();
        assertEquals(2, logged.size());
        assertEquals("1", db("select count(*) from tb_NoSale where Quantity=2 and ProductID=? and UserIDNoSale=1",
                String.valueOf(product("Coffee").getProductID())));
        assertEquals("1", db("select count(*) from tb_NoSale where Quantity=1 and ProductID=? and UserIDNoSale=1",
                String.valueOf(product("Tea").getProductID())));
    }

    @Test
    public void no_sale_and_the_none_location_start_the_next_sale_afresh() {
        open_checkout_with_ann_and_front();
        // Front is chosen and then position 0, which leaves no location; a 50 % order discount and
        // a customer are set before no sale.
        click(R.id.btn_location);
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(1);
        click(R.id.btn_location);
        shadowOf(((AlertDialog) dialog()).getListView()).performItemClick(0);
        idle();
        tap_product("Tea");
        discount(-1, true, "50");
        click(R.id.btn_customer);
        shadowOf((ListView) dialog().findViewById(R.id.listview)).performItemClick(1);
        click(R.id.btn_nosale);

        // The next sale carries none of them: Tea's 2.20 in full, with customer and location ids
        // of 0.
        int order = sell("Tea");
        assertEquals(2.2, Order.getOrder(order).getTotal(), 0.001);
        assertEquals("0", db("select CustomerID from tb_Order where OrderID=" + order));
        assertEquals("0", db("select LocationTrackerID from tb_Order where OrderID=" + order));
    }

    @Test
    public void an_amount_discount_follows_a_quantity_change_in_the_totals_shown_and_paid() {
        open_checkout();
        tap_product("Tea");
        discount(0, false, "0.5");
        set_quantity(0, "3");
        // 3 x 2 - 3 x 0.5 = 4.5, with 10 % tax
        assertEquals(money(4.95), shown_text(R.id.txt_total_value));
        // The payment screen and the saved order carry the same 4.95, so the per-unit discount
        // follows the quantity there too.
        PaymentActivity screen = pay();
        assertEquals(money(4.95), ((TextView) screen.findViewById(R.id.txt_total)).getText().toString());
        keys(screen, R.id.btn_total_value);
        assertEquals(4.95, Order.getOrder(save_payment(screen)).getTotal(), 0.001);
    }

    @Test
    public void a_scanned_unlimited_product_passes_its_stored_quantity_and_a_limited_one_stops_there() {
        open_checkout();
        // Water is unlimited with only 1 stored, so a second scan still makes the quantity 2.
        scan("333");
        scan("333");
        assertEquals(2, ((OrderDetail) lines().getAdapter().getItem(0)).getQuantity());
        // Coffee has 2 in stock, so its third scan is refused, and a tap after that is refused
        // too.
        scan("222");
        scan("222");
        scan("222");
        assertEquals(string(R.string.out_of_stock), toast());
        assertEquals(2, ((OrderDetail) lines().getAdapter().getItem(1)).getQuantity());
        tap_product("Coffee");
        assertEquals(string(R.string.out_of_stock), toast());
    }

    @Test
    public void the_free_version_shows_the_ad_banner() {
        open_checkout();
        // No paid flag is set, so the banner's layout shows an AdView.
        LinearLayout ads = activity.findViewById(R.id.adMobView);
        assertTrue(ads.isShown());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // Opening the sort dialog empties the banner's layout, and the dialog's left button puts
        // the ad back.
        click(R.id.btn_sort);
        assertEquals(0, ads.getChildCount());
        click(dialog(), R.id.btn_left);
        assertEquals(1, ads.getChildCount());
    }
}
