/*
 * Scales bitmaps with a Matrix and writes them into the folder given by FileUtils.get_File_Folder.
 * Product images become 60 dp square JPEGs named by product id, and the logo becomes a 100 dp
 * square PNG named logo.png. The dp-to-pixel conversion reads Utils.AppContext, which must be set
 * before these methods run. Width and height are scaled separately, so the aspect ratio is not
 * kept.
 */
package talbevan.com.Utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.util.TypedValue;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {
    public static Bitmap resize_bitmap(Bitmap bm, int oldWidth, int oldHeight, int newWidth, int newHeight) {
        // Float division gives separate factors; for example, 400x200 scaled to 120x120 gives 0.3
        // horizontally and 0.6 vertically.
        float scaleWidth = (float) newWidth / oldWidth;
        float scaleHeight = (float) newHeight / oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The whole source area is transformed, and filter true smooths the result when scaling.
        return Bitmap.createBitmap(bm, 0, 0, oldWidth, oldHeight, matrix, true);
    }

    public static String save_product_image(Bitmap bitmap, int product_id) {
        String imageFileName = String.valueOf(product_id);
        Resources r = Utils.AppContext.getResources();
        // 60 dp becomes 120 px at density 2.0.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, r.getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, r.getDisplayMetrics());
        // A null bitmap skips saving, but the id-based name is still returned; a failed write
        // returns null.
        if (bitmap != null) {
            // The cast truncates, so 157.5 px becomes 157.
            Bitmap bit_map = resize_bitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), (int) width, (int) height);
            String file = FileUtils.get_File_Folder() + "/" + imageFileName + ".jpg";
            Log.i("path", file);
            if (!saveImage(file, bit_map)) return null;
        }
        return imageFileName;
    }

    public static void save_logo(Bitmap bitmap) {
        Resources r = Utils.AppContext.getResources();
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, r.getDisplayMetrics());
        float height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, r.getDisplayMetrics());
        if (bitmap != null) {
            Bitmap bit_map = resize_bitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), (int) width, (int) height);
            String file = FileUtils.get_File_Folder() + "/logo.png";
            Log.i("path", file);
            // Unlike the product path, no status comes back, so a failed logo write is only
            // printed.
            savelogo(file, bit_map);
        }
    }

    /**
     * Every failure is printed and returns false. The stream is not closed if compress throws.
     */
    public static boolean saveImage(String filepath, Bitmap bitmap) {
        try {
            OutputStream outputStream = new FileOutputStream(filepath);
            // JPEG quality 90 trades a little fidelity for a smaller file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void savelogo(String filepath, Bitmap bitmap) {
        try {
            OutputStream outputStream = new FileOutputStream(filepath);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
