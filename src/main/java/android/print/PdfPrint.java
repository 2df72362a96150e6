/*
 * Drives a PrintDocumentAdapter through start, layout and write to render every page into a PDF
 * file. Control passes from print into the layout callback, which opens the output file, then into
 * the write callback, whose shared finish step closes the file, ends the adapter's session and
 * runs the caller's Runnable. When the file cannot be opened, the adapter is ended and the
 * Runnable runs without any write.
 */
package android.print;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a PrintDocumentAdapter prints into a PDF file, with the given attributes, and runs
 * written once the file is closed. It lies in android.print because the callbacks' constructors
 * are hidden outside it.
 */
public class PdfPrint {
    /**
     * Given to every onLayout call as the new attributes, so each document this instance prints
     * uses the same page setup.
     */
    private final PrintAttributes printAttributes;

    public PdfPrint(PrintAttributes printAttributes) {
        this.printAttributes = printAttributes;
    }

    public void print(final PrintDocumentAdapter printAdapter, final File path, final String fileName, final Runnable written) {
        // Creates any missing folders so that MODE_CREATE can make the file inside them; the
        // result is ignored, and a folder that already exists is fine.
        path.mkdirs();
        printAdapter.onStart();
        // The old attributes are null because there is no earlier layout to compare with; the
        // trailing null is the extras bundle.
        printAdapter.onLayout(null, printAttributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor output;
                try {
                    // MODE_TRUNCATE empties a file of the same name, so a shorter PDF leaves none
                    // of the old file's bytes behind.
                    output = ParcelFileDescriptor.open(new File(path, fileName), ParcelFileDescriptor.MODE_READ_WRITE
                            | ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The adapter's session is still ended and the caller still notified, with no
                    // file written.
                    printAdapter.onFinish();
                    written.run();
                    return;
                }
                // The descriptor belongs to the write callback from here on; each of its outcomes
                // closes it through finish.
                printAdapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, output, new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        finish(output);
                    }

                    @Override
                    public void onWriteFailed(CharSequence error) {
                        finish(output);
                    }

                    @Override
                    public void onWriteCancelled() {
                        finish(output);
                    }

                    // Closing comes before written runs, so the file is complete by the time the
                    // caller reacts.
                    private void finish(ParcelFileDescriptor descriptor) {
                        try {
                            descriptor.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        printAdapter.onFinish();
                        written.run();
                    }
                });
            }
        }, null);
    }
}
