/*
 * Robolectric tests of the receipt screen reached from checkout, with the PrintHost shadows
 * installed. Each test builds an order through the base class helpers, opens ReceiptActivity with
 * receipt(), and then checks one result: the HTML the WebView was loaded with, the file written
 * and shared for email, the job handed to PrintManager, or the cancel flow guarded by the admin
 * password. html() returns the data of the last loadDataWithBaseURL call, so it reflects whatever
 * the receipt rendered most recently.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintAttributes;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Printer;
import talbevan.com.object.Order;
import talbevan.com.object.Payment;
import talbevan.com.object.Setting;

/**
 * Without these shadows WebView could not produce a print adapter, and PrintManager.print would
 * not record the job these tests inspect.
 */
@Config(shadows = {PrintHost.Renderer.class, PrintHost.Service.class})
public class ReceiptTest extends CheckoutTestBase {

    // Clicks the email/print button on the current checkout screen and returns the ReceiptActivity
    // that the click started.
    private ReceiptActivity receipt() {
        click(R.id.btn_email_print);
        return started(ReceiptActivity.class);
    }

    // Reads the HTML the receipt's WebView was last loaded with.
    private static String html(ReceiptActivity receipt) {
        return shadowOf((WebView) receipt.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void the_receipt_shows_the_order_small_or_large_by_the_paper_width() {
        open_checkout();
        int order = sell("Tea", "Coffee");
        ReceiptActivity small = receipt();
        assertEquals(Printer.create_small_receipt(order), html(small));
        assertTrue(html(small).contains("Coffee"));
        // With the default paper width the receipt is the small layout in an 80 mm frame. The 80
        // mm is converted to pixels with the display metrics and truncated to int to match the
        // layout width.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 80, small.getResources().getDisplayMetrics()),
                small.findViewById(R.id.frameLayout).getLayoutParams().width);

        // A paper width of 210 switches to the large layout. A new receipt screen is opened after
        // the change, and its HTML must equal create_large_receipt for the same order.
        Setting.SET(Setting.SHOP_WIDTH_PAPER_KEY, "210");
        assertEquals(Printer.create_large_receipt(order), html(receipt()));
    }

    @Test
    public void the_small_receipt_marks_only_the_taxed_lines() {
        open_checkout();
        sell("Tea", "Water");
        String html = html(receipt());
        // The taxed Tea line has "T" in the cell before its name, and the untaxed Water line has a
        // space there. The leading "'>" anchors each match to the end of that cell's opening tag.
        assertTrue(html.contains("'>T</td><td>Tea</td>"));
        assertTrue(html.contains("'> </td><td>Water</td>"));
    }

    @Test
    public void two_other_payments_are_summed_on_the_receipt() {
        new Payment("Card").insert();
        new Payment("Voucher").insert();
        open_checkout();
        tap_product("Coffee");
        PaymentActivity screen = pay();
        // Positions 2 and 3 of the new-payment dialog's list are clicked, adding two payment rows.
        // After each click, idle lets the dialog close and the list refresh.
        for (int type : new int[]{2, 3}) {
            keys(screen, R.id.txt_new_payment);
            shadowOf((ListView) dialog().findViewById(R.id.listview_payment)).performItemClick(type);
            idle();
        }
        ListView payments = screen.findViewById(R.id.listview_payment);
        // Row 1 is given 1 and row 2 is given 2.3, so the other-payment total is 1 + 2.3 = 3.3.
        // The receipt must show that total formatted by money.
        payments.getAdapter().getView(1, null, payments).findViewById(R.id.txt_payment_value).performClick();
        keys(screen, R.id.btn_number1);
        payments.getAdapter().getView(2, null, payments).findViewById(R.id.txt_payment_value).performClick();
        keys(screen, R.id.btn_number2, R.id.btn_dot, R.id.btn_number3);
        int order = save_payment(screen);
        assertEquals(3.3, Payment.get_other_payment(order), 0.001);
        assertTrue(html(receipt()).contains(money(3.3)));
    }

    @Test
    public void email_writes_the_receipt_pdf_and_shares_it() throws Exception {
        open_checkout();
        sell("Tea");
        ReceiptActivity receipt = receipt();
        // Write permission is granted before the email button, so the file can be written to the
        // PDF folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        receipt.findViewById(R.id.btn_right2).performClick();
        // The activity is still open right after the click because the write is posted to the main
        // looper. idle runs the write; only then is the chooser started and the activity
        // finishing.
        assertFalse(receipt.isFinishing());
        idle();
        String pdf_text = new String(Files.readAllBytes(new File(FileUtils.getPDFDir(), "Receipt.pdf").toPath()), StandardCharsets.UTF_8);
        assertEquals(html(receipt), pdf_text);
        Intent chooser = shadowOf(receipt).getNextStartedActivity();
        // The started intent is a chooser, and the ACTION_SEND intent is its EXTRA_INTENT. The
        // send intent carries the file as a content URI whose path ends in Receipt.pdf.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(string(R.string.receipt), send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri pdf = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", pdf.getScheme());
        assertTrue(pdf.getPath().endsWith("Receipt.pdf"));
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void print_sends_the_receipt_to_the_print_framework() {
        open_checkout();
        sell("Tea");
        ReceiptActivity receipt = receipt();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        receipt.findViewById(R.id.btn_right).performClick();
        idle();
        assertEquals(string(R.string.app_name) + " Document", PrintHost.Service.job);
        // The job is named after the app plus " Document" and asks for ISO B7 media.
        assertEquals(PrintAttributes.MediaSize.ISO_B7, PrintHost.Service.attributes.getMediaSize());
        // Service.print only records the adapter, so the test calls onStart and onFinish itself.
        // The receipt is expected to close after onFinish.
        PrintHost.Service.adapter.onStart();
        PrintHost.Service.adapter.onFinish();
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void cancelling_an_order_needs_the_admin_password_and_restores_the_stock() {
        open_checkout();
        // Selling two Tea drops its stock to 3, so a successful cancel must bring it back to 5.
        int order = sell("Tea", "Tea");
        assertEquals(3, product("Tea").getQty());
        ReceiptActivity receipt = receipt();
        receipt.findViewById(R.id.btn_left2).performClick();
        // The password "4321" is refused with a toast and the order stays. The same dialog then
        // accepts "1234".
        type(dialog(), R.id.edt_admin_password, "4321");
        click(dialog(), R.id.btn_right);
        assertEquals(string(R.string.wrong_admin_password), toast());
        assertTrue(Order.getOrder(order) != null);

        type(dialog(), R.id.edt_admin_password, "1234");
        click(dialog(), R.id.btn_right);
        assertEquals(string(R.string.cancel_order_success), toast());
        assertTrue(receipt.isFinishing());
        assertEquals(5, product("Tea").getQty());
        // Cancelling removes the order, its detail lines and its payment rows, and the dialog is
        // closed.
        assertEquals("0", db("select count(*) from tb_Order where OrderID=" + order));
        assertEquals("0", db("select count(*) from tb_OrderDetail where OrderID=" + order));
        assertEquals("0", db("select count(*) from tb_OrderPayment where OrderID=" + order));
        assertFalse(dialog().isShowing());
    }
}
