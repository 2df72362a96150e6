/*
 * Robolectric tests of the inventory screen of the main activity, covering categories, products
 * added or edited in AddEditProductActivity, list rows, the title count, validation, price input,
 * search, sorting, trashing and the product cap shown while unpurchased. Categories go through the
 * screen's add dialog. Products are either typed into the form or inserted directly with
 * insert_product, after which resume pauses and resumes the activity so the screen reloads them.
 * Results are read from the list adapters, the dialogs and the Product, Category and Setting data.
 */
package talbevan.com.cashregisternew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import talbevan.com.Utils.App;
import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Sort;
import talbevan.com.object.Category;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;

public class InventoryTest extends AppTestBase {

    private ListView categories() {
        return activity.findViewById(R.id.list_category);
    }

    private ListView products() {
        return activity.findViewById(R.id.list_product);
    }

    /**
     * Presses the add-category button, types the name into the dialog's EditText and confirms with
     * the positive button.
     */
    private void add_category(String name) {
        click(R.id.btn_add_new_category);
        find(dialog(), EditText.class).setText(name);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private Category category(String name) {
        // Looks the category up by name each time, so callers see its current stored state, such
        // as the trash flag.
        return Category.Get(Category.getCategoryIDFromDataBase(name));
    }

    /**
     * Inserts straight into the database with the same short and long name, an empty barcode and
     * no cost, skipping the form's checks.
     */
    private void insert_product(String name, double price, int categoryId) {
        Product product = new Product(categoryId);
        product.setShortName(name);
        product.setLongName(name);
        product.setPrice(price);
        product.setBarcode("");
        product.insert();
    }

    /**
     * Returns the form opened by the add button; it lands in whichever category is currently
     * selected.
     */
    private AddEditProductActivity add_product_screen() {
        click(R.id.btn_add_new_product);
        return started(AddEditProductActivity.class);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.btn_right).performClick();
        idle();
    }

    /**
     * Pausing and resuming the activity makes the inventory screen reload, so products inserted
     * directly appear in the list.
     */
    private void resume() {
        controller.pause().resume();
        idle();
    }

    @Test
    public void categories_are_added_renamed_trashed_and_restored() {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        add_category("Food");
        assertEquals(2, categories().getAdapter().getCount());

        // A second "Drinks" is refused with category_existed, and Get_All_category(false) still
        // returns two categories.
        add_category("Drinks");
        assertEquals(string(R.string.category_existed), toast());
        assertEquals(2, Category.Get_All_category(false).size());

        // A long press on row 1 (Food) opens its action dialog, whose edit button opens a rename
        // dialog.
        categories().getOnItemLongClickListener().onItemLongClick(categories(), null, 1, 1);
        click(dialog(), R.id.btn_edit);
        find(dialog(), EditText.class).setText("Snacks");
        press(AlertDialog.BUTTON_POSITIVE);
        // After the rename, looking up "Food" gives 0, the id returned for a name that is not
        // stored.
        assertEquals(0, Category.getCategoryIDFromDataBase("Food"));
        assertEquals("Snacks", ((Category) categories().getAdapter().getItem(1)).getCategoryName());

        // A long press on row 0 (Drinks) then delete and confirm moves it to the trash (IsTrash 1)
        // and removes its row.
        categories().getOnItemLongClickListener().onItemLongClick(categories(), null, 0, 0);
        click(dialog(), R.id.image_delete);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, categories().getAdapter().getCount());
        assertEquals(1, category("Drinks").getIsTrash());

        // Adding a trashed name restores that category (IsTrash back to 0) instead of being
        // refused.
        add_category("Drinks");
        assertEquals(0, category("Drinks").getIsTrash());
        assertEquals(2, categories().getAdapter().getCount());
    }

    @Test
    public void a_product_is_added_with_a_scanned_barcode_and_a_picture_then_edited() throws Exception {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        add_category("Food");
        // Tapping row 1 selects Food, so the new product is saved in Food rather than Drinks.
        shadowOf(categories()).performItemClick(1);
        idle();

        AddEditProductActivity screen = add_product_screen();
        type(screen, R.id.edt_short_name, "Tea");
        type(screen, R.id.edt_long_name, "Green tea");
        type(screen, R.id.edt_cost, "0.5");
        type(screen, R.id.edt_price, "1.25");
        type(screen, R.id.edt_qty, "12");
        ((SwitchCompat) screen.findViewById(R.id.sw_include_tax)).setChecked(true);

        // With the camera permission granted, tapping the barcode image opens the scanner. The 300
        // ms idle runs its delayed start before handleResult feeds in an EAN-13 result, which
        // fills the barcode field and closes the scanner dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.img_barcode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screen.handleResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13));
        idle();
        assertEquals("4006381333931", ((EditText) screen.findViewById(R.id.edt_barcode)).getText().toString());
        assertFalse(dialog().isShowing());

        // A 40×40 PNG is written to the cache. The icon tap starts a picker for a result, and
        // receiveResult answers it with the file's Uri.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tea.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.img_icon).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        save(screen);
        assertTrue(screen.isFinishing());

        Product tea = Product.get_infor_from_database(Product.getProductIDFromDataBase("Tea", "Green tea"));
        assertEquals("Green tea", tea.getLongName());
        assertEquals(1.25, tea.getPrice(), 0);
        assertEquals(0.5, tea.getCost(), 0);
        assertEquals(12, tea.getQty());
        assertEquals("4006381333931", tea.getBarcode());
        assertEquals(1, tea.getIsIncludeTax());
        assertEquals(category("Food").getCategoryID(), tea.getCategoryID());
        // The picture is stored as <productID>.jpg in the products' file folder.
        assertTrue(new File(FileUtils.get_File_Folder(), tea.getProductID() + ".jpg").isFile());

        // The list reloads on resume. Tapping the product opens a dialog whose edit button starts
        // the form filled from the stored product.
        resume();
        assertEquals(1, products().getAdapter().getCount());
        shadowOf(products()).performItemClick(0);
        click(dialog(), R.id.btn_edit);
        screen = started(AddEditProductActivity.class);
        assertEquals("Tea", ((EditText) screen.findViewById(R.id.edt_short_name)).getText().toString());
        ((SwitchCompat) screen.findViewById(R.id.sw_not_limit)).setChecked(true);
        assertFalse(screen.findViewById(R.id.edt_qty).isShown());
        ((SwitchCompat) screen.findViewById(R.id.sw_tax_able)).setChecked(false);
        assertFalse(((SwitchCompat) screen.findViewById(R.id.sw_include_tax)).isChecked());
        type(screen, R.id.edt_price, "2.5");
        save(screen);
        tea = Product.get_infor_from_database(tea.getProductID());
        assertEquals(2.5, tea.getPrice(), 0);
        assertEquals(1, tea.getIsNoLimitQty());
        assertEquals(0, tea.getTaxable());
        assertEquals(0, tea.getIsIncludeTax());
    }

    @Test
    public void a_reused_row_of_a_product_without_a_picture_shows_no_picture() throws Exception {
        // a missing picture file decodes to nothing, as on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        insert_product("Coffee", 5, category("Drinks").getCategoryID());
        insert_product("Tea", 3, category("Drinks").getCategoryID());
        // Only Coffee gets a picture file. Coffee is listed first, so row 0 shows a bitmap.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtils.get_File_Folder(), Product.getProductIDFromDataBase("Coffee", "Coffee") + ".jpg"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        resume();
        View row = products().getAdapter().getView(0, null, products());
        ImageView picture = row.findViewById(R.id.image_icon);
        assertTrue(picture.getDrawable() instanceof BitmapDrawable);
        // Reusing row 0's view for Tea must replace Coffee's bitmap with the ic_picture
        // placeholder.
        products().getAdapter().getView(1, row, products());
        assertEquals(R.drawable.ic_picture, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editing_a_product_of_ten_million_keeps_its_price_and_cost() {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        Product safe = new Product(category("Drinks").getCategoryID());
        safe.setShortName("Safe");
        safe.setLongName("Safe");
        safe.setBarcode("");
        safe.setPrice(12500000);
        safe.setCost(10000000);
        // insert returns the new product id, used below to read the saved price back.
        int id = safe.insert();
        resume();
        shadowOf(products()).performItemClick(0);
        click(dialog(), R.id.btn_edit);
        AddEditProductActivity screen = started(AddEditProductActivity.class);
        // The form shows 12500000 in full digits; saving it must store the same price back.
        assertEquals("12500000", ((EditText) screen.findViewById(R.id.edt_price)).getText().toString());
        assertEquals("10000000", ((EditText) screen.findViewById(R.id.edt_cost)).getText().toString());
        type(screen, R.id.edt_qty, "3");
        save(screen);
        assertEquals(12500000, Product.get_infor_from_database(id).getPrice(), 0);
    }

    @Test
    public void the_title_counts_the_products_after_adding_and_trashing() {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        insert_product("Tea", 3, category("Drinks").getCategoryID());
        insert_product("Coffee", 5, category("Drinks").getCategoryID());
        resume();
        TextView title = activity.findViewById(R.id.txt_right_title);
        // The title formats products_of_1_s with the category name and its product count: 2 here,
        // then 1 after trashing Coffee in row 1.
        assertEquals(String.format(string(R.string.products_of_1_s), "Drinks", 2), title.getText().toString());
        shadowOf(products()).performItemClick(1);
        click(dialog(), R.id.btn_delete);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(String.format(string(R.string.products_of_1_s), "Drinks", 1), title.getText().toString());
    }

    @Test
    public void empty_names_and_a_used_name_or_barcode_are_refused() {
        start();
        open(R.id.nav_inventory);
        // With no category yet, the add button only shows request_add_category.
        click(R.id.btn_add_new_product);
        assertEquals(string(R.string.request_add_category), toast());
        add_category("Drinks");
        Product tea = new Product(category("Drinks").getCategoryID());
        tea.setShortName("Tea");
        tea.setLongName("Tea");
        tea.setBarcode("111");
        tea.insert();

        AddEditProductActivity screen = add_product_screen();
        // The same form is saved four ways. Empty names give enter_infor_product, short and long
        // names both matching Tea give exist_name_product, and a new long name with Tea's barcode
        // "111" gives exist_barcode_product.
        save(screen);
        assertEquals(string(R.string.enter_infor_product), toast());
        type(screen, R.id.edt_short_name, "Tea");
        type(screen, R.id.edt_long_name, "Tea");
        save(screen);
        assertEquals(string(R.string.exist_name_product), toast());
        type(screen, R.id.edt_long_name, "Black tea");
        type(screen, R.id.edt_barcode, "111");
        save(screen);
        assertEquals(string(R.string.exist_barcode_product), toast());
        assertFalse(screen.isFinishing());
        // Every attempt was refused, so the form stays open and only Tea exists.
        assertEquals(1, Product.get_total_numbers_product());
    }

    @Test
    public void prices_take_digits_and_one_point_with_the_set_decimals() {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        EditText price = add_product_screen().findViewById(R.id.edt_price);
        // Typed one character at a time, "12.3a.45" becomes "12.34". The letter and the second
        // point are dropped, and the 5 would be a third decimal while two places are set.
        for (char c : "12.3a.45".toCharArray()) {
            price.append(String.valueOf(c));
        }
        assertEquals("12.34", price.getText().toString());
        // At three places, a new form accepts "0.125" in one append but refuses a fourth decimal
        // digit.
        Setting.set_decimal_place(3);
        price = add_product_screen().findViewById(R.id.edt_price);
        price.append("0.125");
        assertEquals("0.125", price.getText().toString());
        price.append("9");
        assertEquals("0.125", price.getText().toString());
    }

    @Test
    public void products_are_searched_sorted_and_trashed() {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        int drinks = category("Drinks").getCategoryID();
        insert_product("Tea", 3, drinks);
        insert_product("Coffee", 5, drinks);
        insert_product("Water", 1, drinks);
        shadowOf(categories()).performItemClick(0);
        idle();
        assertEquals(String.format(string(R.string.products_of_1_s), "Drinks", 3),
                ((TextView) activity.findViewById(R.id.txt_right_title)).getText().toString());
        // Before any sort choice, Coffee comes first.
        assertEquals("Coffee", ((Product) products().getAdapter().getItem(0)).getShortName());

        // Sorting by price descending is saved to Setting and reorders the list to Coffee (5), Tea
        // (3), Water (1).
        click(R.id.btn_sort);
        click(dialog(), R.id.radio_price);
        click(dialog(), R.id.radio_descending);
        click(dialog(), R.id.btn_right);
        assertEquals(Sort.SORT_PRODUCT_BY_PRICE, Setting.getSortProductBy());
        assertEquals(Sort.SORT_PRODUCT_DESCENDING, Setting.getSortProductMethod());
        assertEquals("Coffee", ((Product) products().getAdapter().getItem(0)).getShortName());
        assertEquals("Water", ((Product) products().getAdapter().getItem(2)).getShortName());
        // The checkout gallery uses the same saved order. The 100 ms idle lets the RecyclerView
        // lay out its children before they are read.
        click(R.id.nav_checkout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView gallery = activity.findViewById(R.id.gallery_product);
        assertEquals("Coffee", ((TextView) gallery.getChildAt(0).findViewById(R.id.txt_short_name)).getText().toString());
        assertEquals("Water", ((TextView) gallery.getChildAt(2).findViewById(R.id.txt_short_name)).getText().toString());
        click(R.id.nav_inventory);

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("te", true);
        idle();
        assertEquals(2, products().getAdapter().getCount());
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("", false);
        idle();
        assertEquals(3, products().getAdapter().getCount());

        // Under the descending price order, row 2 is Water; trashing it leaves two products both
        // in the list and in the total count.
        shadowOf(products()).performItemClick(2);
        click(dialog(), R.id.btn_delete);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, products().getAdapter().getCount());
        assertEquals(2, Product.get_total_numbers_product());
    }

    @Test
    public void the_free_version_stops_at_30_products() {
        start();
        open(R.id.nav_inventory);
        add_category("Drinks");
        // Inserts P1 to P29, so the add button still starts the form at 29 products.
        for (int i = 1; i < 30; i++) {
            insert_product("P" + i, i, category("Drinks").getCategoryID());
        }
        click(R.id.btn_add_new_product);
        assertEquals(AddEditProductActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The 30th product reaches the cap: the add button starts no activity and shows the
        // upgrade dialog instead.
        insert_product("P30", 30, category("Drinks").getCategoryID());
        click(R.id.btn_add_new_product);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog upgrade = (AlertDialog) dialog();
        assertEquals(string(R.string.upgrade_full_version_add_more_product),
                ((TextView) upgrade.findViewById(android.R.id.message)).getText().toString());
        // Pressing the positive button does not change App.IS_PURCHASED.
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(App.IS_PURCHASED);
    }
}
