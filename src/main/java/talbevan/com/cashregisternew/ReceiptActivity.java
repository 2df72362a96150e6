/*
 * Shows an order's receipt as HTML in a WebView and lets the user print it, email it as a PDF, or
 * cancel the order. onCreate reads the order ID from the intent, picks the view width and receipt
 * template from the stored paper width, and then wires up four buttons. Printing and the PDF both
 * take a print adapter from the same WebView and get their media size from get_media_size, so the
 * stored width must parse as an integer wherever it is read. Email and print first check the
 * storage write permission, and if it is not granted they only request it. Closing, printing,
 * emailing and a confirmed cancel each end the activity.
 */
package talbevan.com.cashregisternew;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Printer;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Order;
import talbevan.com.object.Setting;
import talbevan.com.object.User;

import java.io.File;

public class ReceiptActivity extends AppCompatActivity {
    private WebView wv;
    /**
     * Both storage permissions are requested together whenever the check fails, though only the
     * write permission is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static int PERMISSIONS_STORAGE_CODE = 1;
    /**
     * Defaults to 0 when the intent has no "OrderID" extra. The same ID drives both the Order
     * lookup and the receipt HTML.
     */
    private int OrderID;
    /**
     * Looked up once in onCreate and may be null. The email path checks for null and then leaves
     * the recipient empty.
     */
    private Order mOrder;
    private String path_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_receipt);
        // A touch outside the activity's window finishes it, just as the close button does.
        setFinishOnTouchOutside(true);
        OrderID = getIntent().getIntExtra("OrderID",0);
        mOrder = Order.getOrder(OrderID);
        Utils.Log("OrderID" + OrderID);
        path_image = FileUtils.get_File_Folder() + "/logo.png";
        Button btn_receipt_email = findViewById(R.id.btn_right2);
        Button btn_receipt_print = findViewById(R.id.btn_right);
        Button btn_recript_close = findViewById(R.id.btn_left);
        Button btn_receipt_cancel_order = findViewById(R.id.btn_left2);

        TextView tv_tile = findViewById(R.id.tille);

        tv_tile.setText(getString(R.string.receipt));
        btn_receipt_email.setText(getString(R.string.email));
        btn_receipt_print.setText(getString(R.string.print));
        btn_recript_close.setText(getString(R.string.close));
        btn_receipt_cancel_order.setText(getString(R.string.cancel_order));
        wv = findViewById(R.id.webview);
        // Widths below 150 count as a narrow roll, so the frame is set to the paper's physical
        // width. For example, a value of 80 becomes the pixel count of 80 mm at this display's
        // density. Wider paper keeps the layout's own width. parseInt throws if the setting is not
        // a whole number.
        if (Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY)) < 150) {
            FrameLayout frameLayout = findViewById(R.id.frameLayout);
            float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY)), getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)frameLayout.getLayoutParams();
            params.width = (int)pixels;
            frameLayout.setLayoutParams(params);
        }

        String html;
        // The same threshold of 150 chooses the template, so the narrow frame always shows the
        // small receipt and the wider layout the large one.
        if (Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY)) < 150) {
            html = Printer.create_small_receipt(OrderID);
        } else {
            html = Printer.create_large_receipt(OrderID);
        }
        // The base URL and history URL are empty, so the generated HTML is shown as-is and decoded
        // as UTF-8.
        wv.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        btn_receipt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without write permission, this click only asks for it: no PDF is written or sent
                // in this pass.
                if(ContextCompat.checkSelfPermission(ReceiptActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(ReceiptActivity.this, PERMISSIONS_STORAGE,PERMISSIONS_STORAGE_CODE);
                } else {
                    // The PDF is written through the print adapter, and the attachment is built
                    // from the same directory and file name once the writing has finished. Both
                    // places must use "Receipt.pdf" in FileUtils.getPDFDir().
                    createWebPrintJob_email(wv, new Runnable() {
                        @Override
                        public void run() {
                            File myDir =FileUtils.getPDFDir();
                            String fname = "Receipt.pdf";
                            File fileWithinMyDir = new File(myDir, fname);
                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                            // If the order was not found, the recipient is left out and the
                            // chooser still opens.
                            if(mOrder!=null){
                                emailIntent.putExtra(Intent.EXTRA_EMAIL,  new String[]{mOrder.getCustomerEmail()});
                            }
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.receipt));
                            // The PDF is shared through a FileProvider whose authority is the
                            // package name plus ".provider". getUriForFile throws if the PDF
                            // directory is not one of that provider's configured paths.
                            emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName()+ ".provider",fileWithinMyDir));
                            emailIntent.setType("text/plain");
                            startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
                            // The activity finishes right after starting the chooser and does not
                            // wait for the mail client.
                            finish();
                        }
                    });
                }
            }
        });

        btn_receipt_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same permission gate as the email button. Once permission is
                // granted, printing goes through the system PrintManager.
                if(ContextCompat.checkSelfPermission(ReceiptActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(ReceiptActivity.this, PERMISSIONS_STORAGE,PERMISSIONS_STORAGE_CODE);
                } else {
                    doPrint();
                }
            }
        });

        btn_recript_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_receipt_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReceiptActivity.this.dialog_cornfirm_cancel_order();
            }
        });
    }

    /**
     * Sends the WebView to the system print dialog with the configured media size and no minimum
     * margins. Unlike doPrint, nothing here closes the activity when the job ends.
     */
    private void createWebPrintJob(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(get_media_size());
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);


        PrintDocumentAdapter printAdapter;

        // Pass in the WebView's document adapter
        printAdapter  = webView.createPrintDocumentAdapter();


        // Create a print job with name and adapter instance
        String jobName = this.getString(R.string.app_name) + " Document";
        printManager.print(jobName, printAdapter,
                builder.build());
    }

    /**
     * Renders the WebView into a PDF at 600 dpi with no margins, using the same media size as
     * printing. The file name matches the one the email button attaches, and written runs once
     * the PDF is written, since the WebView may write it later.
     */
    private void createWebPrintJob_email(WebView webView, final Runnable written) {

        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(get_media_size())
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        File myDir =FileUtils.getPDFDir();
        String fname = "Receipt.pdf";
        PdfPrint pdfPrint = new PdfPrint(attributes);
        pdfPrint.print(webView.createPrintDocumentAdapter(), myDir, fname, written);
    }



    /**
     * Asks for the admin password before cancelling the current order. A match cancels mOrder,
     * shows a success toast, and closes both the dialog and the activity. A mismatch only shows an
     * error, so the dialog stays open for another try.
     */
    private void dialog_cornfirm_cancel_order() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_cancel_order);

        final EditText edt_admin_pass = dialog.findViewById(R.id.edt_admin_password);
        Button btn_close = dialog.findViewById(R.id.btn_left);
        Button btn_order_cancel = dialog.findViewById(R.id.btn_right);

        TextView tv_tille = dialog.findViewById(R.id.tille);

        tv_tille.setText(getString(R.string.confirm));
        btn_close.setText(getString(R.string.close));
        btn_order_cancel.setText(getString(R.string.cancel_order));

        btn_order_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is compared as exact, case-sensitive text with the admin user's stored
                // password. An empty entry matches only an empty stored password.
                if(edt_admin_pass.getText().toString().equals(User.getAdminUser().getPassword())){
                    ReceiptActivity.this.mOrder.cancel_order();
                    Toast.makeText(getApplicationContext(),getString(R.string.cancel_order_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(),getString(R.string.wrong_admin_password), Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and leaves the order unchanged.
                dialog.cancel();
            }
        });

        // The dialog window's current attributes are copied so that only the size changes: full
        // width, with the height wrapping the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        // These params are applied after show(), to the window that is now displayed.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Maps the stored paper width to a standard media size in bands of ten. For example, 58 falls
     * in 50–59 and gives ISO_A8, 80 gives ISO_B7, and 210 gives ISO_A4. A value in no band, such
     * as 30, 205 or 300, falls through to ISO_A6. The setting is parsed again here, so a
     * non-numeric value throws NumberFormatException.
     */
    private PrintAttributes.MediaSize get_media_size() {
        int n = Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY));
        if((n>=40)&&(n<50)){
            return PrintAttributes.MediaSize.ISO_B9;
        } else if((n>=50)&&(n<60)){
            return PrintAttributes.MediaSize.ISO_A8;
        } else if((n>=60)&&(n<70)){
            return PrintAttributes.MediaSize.ISO_B8;
        } else if((n>=70)&&(n<80)){
            return PrintAttributes.MediaSize.ISO_B7;
        } else if((n>=80)&&(n<90)){
            return PrintAttributes.MediaSize.ISO_B7;
        } else if((n>=90)&&(n<100)){
            return PrintAttributes.MediaSize.JIS_B7;
        } else if((n>=100)&&(n<110)){
            return PrintAttributes.MediaSize.ISO_A6;
        } else if((n>=110)&&(n<120)){
            return PrintAttributes.MediaSize.PRC_5;
        } else if((n>=120)&&(n<140)){
            return PrintAttributes.MediaSize.ISO_B6;
        } else if((n>=140)&&(n<160)){
            return PrintAttributes.MediaSize.ISO_A5;
        } else if((n>=160)&&(n<170)){
            return PrintAttributes.MediaSize.ISO_C5;
        } else if((n>=170)&&(n<180)){
            return PrintAttributes.MediaSize.ISO_B5;
        } else if((n>=180)&&(n<190)){
            return PrintAttributes.MediaSize.JIS_B5;
        } else if((n>=190)&&(n<200)){
            return PrintAttributes.MediaSize.ROC_16K;
        } else if((n>=210)&&(n<220)){
            return PrintAttributes.MediaSize.ISO_A4;
        } else if((n>=220)&&(n<230)){
            return PrintAttributes.MediaSize.PRC_9;
        } else if((n>=230)&&(n<240)){
            return PrintAttributes.MediaSize.PRC_9;
        } else if((n>=240)&&(n<250)){
            return PrintAttributes.MediaSize.JPN_KAHU;
        }
        return PrintAttributes.MediaSize.ISO_A6;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Any returning activity result closes the receipt, whatever its request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
    /**
     * Prints through a wrapping adapter that passes start, layout and write on to the WebView's
     * own adapter. When the framework reports the job finished, the wrapper also destroys the
     * WebView and closes the activity.
     */
    private void doPrint() {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // Wraps the WebView's adapter so the activity closes once printing is done
        PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {

            // Created once for each doPrint call, when the anonymous adapter is built. All four
            // callbacks use this one instance.
            private final PrintDocumentAdapter mWrappedInstance = wv.createPrintDocumentAdapter();

            @Override
            public void onStart() {
                mWrappedInstance.onStart();
            }

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                mWrappedInstance.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, extras);
            }

            @Override
            public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                mWrappedInstance.onWrite(pages, destination, cancellationSignal, callback);
            }

            @Override
            public void onFinish() {
                // The call is passed on first so the WebView's adapter finishes while the WebView
                // still exists. After that the WebView is released and the activity closes.
                mWrappedInstance.onFinish();
                wv.destroy();
                wv = null;
                finish();
            }
        };

        // Create a print job with name and adapter instance
        String jobName = getString(R.string.app_name) + " Document";
        // Uses the same media size and zero minimum margins as the emailed PDF, so the printed
        // page and the attachment share a page size.
        PrintAttributes.Builder builder = new PrintAttributes.Builder();
        builder.setMediaSize(get_media_size());
        builder.setMinMargins(PrintAttributes.Margins.NO_MARGINS);
        printManager.print(jobName, printAdapter,
                builder.build());

    }
}
