/*
 * Builds the shop described below and drives the Checkout fragment and PaymentActivity as a
 * cashier would. open_checkout must run first. It starts the app, sets the tax, inserts the
 * category and products, and opens Checkout through open(), which logs Admin in. The other helpers
 * act on MainActivity's live views: gallery rows are found among the laid-out children, order rows
 * are built from the list's adapter, and dialogs are reached as the latest dialog. A payment
 * screen is built from the intent Checkout started for a result, and its result is handed back by
 * hand, after which the newest OrderID is the sale just saved.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import talbevan.com.Utils.Utils;
import talbevan.com.object.Category;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;

/**
 * A shop with drinks: Tea 2.00 (5 in stock), Coffee 3.00 (2 in stock, barcode 222) and Water 1.00
 * (unlimited, 1 stored, barcode 333, not taxable), a tax of 10 %, and the Checkout screen open.
 */
public abstract class CheckoutTestBase extends AppTestBase {
    /**
     * Set by open_checkout; scan() calls it directly.
     */
    protected FragmentCheckOut checkout;

    protected void open_checkout() {
        start();
        // The tax is set before Checkout opens, so its totals use 10 %.
        Setting.setTax("10");
        int drinks = new Category("Drinks").insert();
        insert_product("Tea", 2, 5, "", 1, 0, drinks);
        insert_product("Coffee", 3, 2, "222", 1, 0, drinks);
        insert_product("Water", 1, 1, "333", 0, 1, drinks);
        checkout = (FragmentCheckOut) open(R.id.nav_checkout);
        frame();
    }

    /**
     * Returns what Product.insert returns. taxable and unlimited are 0 or 1 flags, and both names
     * are set to name, which product() relies on.
     */
    protected static int insert_product(String name, double price, int qty, String barcode, int taxable, int unlimited, int category) {
        Product product = new Product(category);
        product.setShortName(name);
        product.setLongName(name);
        product.setPrice(price);
        product.setQty(qty);
        product.setBarcode(barcode);
        product.setTaxable(taxable);
        product.setIsNoLimitQty(unlimited);
        return product.insert();
    }

    protected static Product product(String name) {
        // Looks the id up by short and long name, which insert_product makes equal.
        return Product.get_infor_from_database(Product.getProductIDFromDataBase(name, name));
    }

    /**
     * Lets the RecyclerViews lay their rows out.
     */
    protected static void frame() {
        // idle() runs only the tasks that are due now; idleFor also moves the main looper's clock
        // 100 ms ahead and runs the tasks posted with a delay in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected void tap_product(String name) {
        RecyclerView gallery = activity.findViewById(R.id.gallery_product);
        frame();
        // Only the children the RecyclerView has laid out are searched, so a product filtered out
        // by a search, or lying beyond the laid-out rows, ends in the AssertionError.
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View row = gallery.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_short_name)).getText().toString().equals(name)) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError(name + " is not in the gallery");
    }

    protected void search(String query) {
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery(query, true);
        frame();
    }

    protected void scan(String barcode) {
        // Builds a zxing Result with only the text and the EAN-13 format, no raw bytes and no
        // result points, and hands it to Checkout as a scan.
        checkout.handleResult(new com.google.zxing.Result(barcode, null, null, com.google.zxing.BarcodeFormat.EAN_13));
        idle();
    }

    protected ListView lines() {
        return activity.findViewById(R.id.list_order_detail);
    }

    /**
     * A row of the order list, as its adapter shows it.
     */
    protected View line(int position) {
        // getView builds a fresh row bound to that line, so its listeners act on the order as the
        // shown row's would.
        return lines().getAdapter().getView(position, null, lines());
    }

    protected void set_quantity(int position, String quantity) {
        EditText edt = line(position).findViewById(R.id.edt_qty);
        edt.setText(quantity);
        // The done action is what submits the typed quantity to the line.
        edt.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    /**
     * Enters a discount for a line, or for the order with position -1.
     */
    protected void discount(int position, boolean percent, String value) {
        if (position < 0) {
            click(R.id.btn_discount);
        } else {
            line(position).findViewById(R.id.txt_discount).performClick();
            idle();
        }
        // Without the percent radio, the value is taken as an amount.
        if (percent) {
            click(dialog(), R.id.radioPercent);
        }
        type(dialog(), R.id.edt_enter_value, value);
        click(dialog(), R.id.btn_right);
    }

    protected String shown_text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String money(double value) {
        // Uses the app's own formatting, so the expected strings match the shown text whatever
        // format that gives.
        return Utils.FormatCurrency(value);
    }

    protected PaymentActivity pay() {
        click(R.id.btn_pay);
        // peek leaves the intent queued, so save_payment can take it with get later.
        ShadowActivity.IntentForResult pay = shadowOf(activity).peekNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
        PaymentActivity screen = Robolectric.buildActivity(PaymentActivity.class, pay.intent).setup().get();
        idle();
        return screen;
    }

    protected static void keys(Activity screen, int... ids) {
        for (int id : ids) {
            screen.findViewById(id).performClick();
        }
        idle();
    }

    /**
     * Adds a gift card payment on the payment screen and makes it the one the keypad fills.
     */
    protected static ListView add_gift_card(PaymentActivity screen) {
        keys(screen, R.id.txt_new_payment);
        // Position 1 of the payment-type list is the gift card.
        shadowOf((ListView) dialog().findViewById(R.id.listview_payment)).performItemClick(1);
        idle();
        ListView payments = screen.findViewById(R.id.listview_payment);
        // Row 1 is the new gift card, and row 0 is the payment the keypad filled before; tapping a
        // row's value makes the keypad fill that row.
        payments.getAdapter().getView(1, null, payments).findViewById(R.id.txt_payment_value).performClick();
        return payments;
    }

    /**
     * Presses Save on the payment screen and hands its result back to Checkout, which saves the
     * order; returns the new order's id.
     */
    protected int save_payment(PaymentActivity screen) {
        // btn_right is Save.
        keys(screen, R.id.btn_right);
        ShadowActivity.IntentForResult pay = shadowOf(activity).getNextStartedActivityForResult();
        // The result goes back against the intent that Checkout started, so Checkout's result
        // handling saves the order.
        shadowOf(activity).receiveResult(pay.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        frame();
        // The newest OrderID is the sale just saved.
        return last_order_id();
    }

    protected static int last_order_id() {
        // On an empty order table the query gives null, and parseInt then throws.
        return Integer.parseInt(db("select max(OrderID) from tb_Order"));
    }

    /**
     * Rings up the given products by tapping them and pays the total in cash.
     */
    protected int sell(String... names) {
        for (String name : names) {
            tap_product(name);
        }
        PaymentActivity screen = pay();
        // The total button pays the whole total in cash, so the save goes through.
        keys(screen, R.id.btn_total_value);
        return save_payment(screen);
    }
}
