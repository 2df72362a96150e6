/*
 * Robolectric shadows that let the receipt tests run the printing path. Renderer replaces
 * WebView's print adapter with one whose document is the UTF-8 bytes of the HTML last given to
 * loadDataWithBaseURL. It posts the write to the main looper, so a test must idle before it reads
 * the file. Service replaces PrintManager.print: it keeps the job name, adapter and attributes in
 * static fields, and the test inspects them and drives the adapter itself.
 */
package talbevan.com.cashregisternew;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-ins for what the host lacks: a WebView engine that can print (it writes the page's HTML as
 * the document) and a print service (it records the job it is given).
 */
public class PrintHost {

    @Implements(WebView.class)
    public static class Renderer extends ShadowWebView {
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter() {
            // The HTML is read when the adapter is created, so a page loaded after this point is
            // not the one written.
            final byte[] page = getLastLoadDataWithBaseURL().data.getBytes(StandardCharsets.UTF_8);
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal signal,
                                     LayoutResultCallback callback, Bundle extras) {
                    // Layout always finishes at once, with a document named "receipt", no page
                    // count set, and content reported as changed.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder("receipt").build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal signal,
                                    WriteResultCallback callback) {
                    // As an engine does, the page is written later, not within this call.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            // The file's content is the raw HTML, not a rendered PDF. That is why
                            // the email test compares the PDF file's text with the page HTML.
                            new FileOutputStream(destination.getFileDescriptor()).write(page);
                            callback.onWriteFinished(pages);
                        } catch (IOException e) {
                            // On an I/O error the write fails with the exception's message instead
                            // of finishing.
                            callback.onWriteFailed(e.getMessage());
                        }
                    });
                }
            };
        }
    }

    @Implements(PrintManager.class)
    public static class Service {
        /**
         * These are static, so they keep the last call's values across tests until print is called
         * again. A test must trigger print before reading them.
         */
        static String job;
        static PrintDocumentAdapter adapter;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            job = name;
            adapter = documentAdapter;
            attributes = printAttributes;
            // The caller gets no PrintJob back to track.
            return null;
        }
    }
}
