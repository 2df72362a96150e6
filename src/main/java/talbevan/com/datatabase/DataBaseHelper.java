/*
 * Wraps a SQLite point-of-sale database that ships as an app asset, is copied into a working
 * folder, and is then read and written through one open connection. Callers construct the helper,
 * call CreateDataBase so the asset is copied when the file is missing or the stored version is
 * older, and then call openDataBase. Every query and write below goes through the connection that
 * openDataBase stores, so that order matters. The remaining methods turn rows of the category,
 * product, order, order detail, order payment, payment, user, location, customer, no-sale and
 * setting tables into model objects, or write caller-built ContentValues straight into those
 * tables. Report queries build their SQL from filter arguments in which 0 means no filter, and add
 * running totals into Double arrays that the caller owns.
 */
package talbevan.com.datatabase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Sort;
import talbevan.com.Utils.TimeReport;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Category;
import talbevan.com.object.Customer;
import talbevan.com.object.Location;
import talbevan.com.object.NoSale;
import talbevan.com.object.Order;
import talbevan.com.object.OrderDetail;
import talbevan.com.object.Payment;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;
import talbevan.com.object.User;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Folder that holds the working copy of the database, always ending in a slash. It is static,
     * so each new helper reassigns it for every instance, and it stays null until the first
     * constructor runs.
     */
    private static String DB_PATH;
    /**
     * One name serves three roles: the asset copied from, the file written to inside DB_PATH, and
     * the database name handed to the SQLiteOpenHelper superclass.
     */
    private static String DB_NAME = "Cash.sqlite";
    /**
     * Connection opened by openDataBase on the copied file. It is null until then, and every query
     * and write in this class dereferences it, so openDataBase must have run before any of them is
     * called.
     */
    private SQLiteDatabase myDatabase;
    /**
     * Kept so copyDataBase can reach the app's assets.
     */
    private final Context myContext;
    /**
     * Compared with the version that CreateDataBase saved in shared preferences. Raising it makes
     * every existing install copy the bundled asset again over its current file. It is also passed
     * to SQLiteOpenHelper.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Table names used by the simple insert, update, delete and lookup methods. The join queries
     * further down spell the same names inline, so renaming a table needs both places changed.
     */
    private static final String TABLE_CATEGORY = "tb_Category";
    private static final String TABLE_PRODUCT = "tb_Product";
    private static final String TABLE_ORDER = "tb_Order";
    private static final String TABLE_ORDER_DETAIL = "tb_OrderDetail";
    private static final String TABLE_ORDER_PAYMENT = "tb_OrderPayment";
    private static final String TABLE_PAYMENT = "tb_Payment";
    private static final String TABLE_USER = "tb_User";
    private static final String TABLE_LOCATION = "tb_LocationTracker";
    private static final String TABLE_SETTING = "tb_Setting";
    private static final String TABLE_NOSALE = "tb_NoSale";
    private static final String TABLE_CUSTOMER = "tb_Customer";

    /**
     * Registers the asset name and version with SQLiteOpenHelper and resolves the working folder
     * from FileUtils. It opens nothing, so CreateDataBase and then openDataBase still have to be
     * called before any query.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        DB_PATH = FileUtils.get_File_Folder() + "/";
    }

    /**
     * Opens the file at DB_PATH plus DB_NAME read-write and keeps the connection in myDatabase.
     * Because it opens the path directly rather than through getReadableDatabase, the helper's
     * onCreate and onUpgrade callbacks are never involved. Without the create flag the open fails
     * when the file is absent, so CreateDataBase has to run first.
     */
    public void openDataBase() throws IOException {
        String myPath = DB_PATH + DB_NAME;
        myDatabase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Closes both connections: the one openDataBase made and, through super, any the helper opened
     * itself. myDatabase still refers to the closed object afterwards, so openDataBase is needed
     * again before any further query.
     */
    @Override
    public synchronized void close() {
        if (myDatabase != null) {
            myDatabase.close();
        }
        super.close();
    }

    /**
     * Empty because the schema and seed rows come with the bundled asset file rather than being
     * created in code.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty. Schema changes reach devices by raising DATABASE_VERSION, which makes CreateDataBase
     * copy the asset again, not through this callback.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Decides whether to copy the bundled database. A missing file is always copied. An existing
     * file is overwritten only when the version stored in shared preferences is below
     * DATABASE_VERSION. For example, a fresh install copies the asset and stores 1. The next
     * launch finds the file and a stored 1, so nothing is copied. A copy IOException is rethrown
     * as an Error, which code catching IOException or Exception will not intercept.
     */
    public void CreateDataBase() throws IOException {
        Boolean dbExist = checkDataBase();
        Utils.Log("dbExist" + dbExist);
        if (dbExist == true) {
            if (DataSharePreference.GET_DATABASE_VERSION(Utils.AppContext) < DATABASE_VERSION) {
                // Opens the helper's own database once and closes it again before the asset is
                // written, so no helper connection stays open while the file is copied.
                this.getReadableDatabase();
                this.close();
                try {
                    copyDataBase();
                } catch (IOException e) {
                    throw new Error("Error copying database");
                }
                // Recorded only after a successful copy. If the copy fails, the Error stops the
                // call before this line, the old stored version stays, and the next call tries the
                // copy again.
                DataSharePreference.SET_DATABASE_VERSION(Utils.AppContext, DATABASE_VERSION);
                Utils.Log("copy", "copy");
            }
        } else {
            // First-run branch: the same open-close-copy sequence as above, with no version check,
            // because no file exists yet.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                throw new Error("Error copying database");
            }
            DataSharePreference.SET_DATABASE_VERSION(Utils.AppContext, DATABASE_VERSION);
        }

    }

    /**
     * Reports whether the database file exists in DB_PATH. When it does not, the method creates
     * the folder so the later copy has somewhere to write. The return value checks only the file,
     * so it is still false right after the folder has been created.
     */
    public boolean checkDataBase() {
        File f = new File(DB_PATH + DB_NAME);
        if (!f.exists()) {
            File folder = new File(DB_PATH);
            if (!folder.exists()) {
                folder.mkdir();
            }
        }
        return f.exists();
    }

    private void copyDataBase() throws IOException {
        // Streams the asset named DB_NAME over the working file, so whatever rows were at that
        // path are replaced by the asset's contents.
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        FileUtils.copyFile(myInput, new File(DB_PATH + DB_NAME));

    }


    //DATA BASE CRUD
    //CATEGORY
    public ArrayList<Category> get_all_category(boolean include_trashed) {

        // Lists categories that are not deleted. By default trashed ones are left out as well.
        // include_trashed keeps trashed rows but still hides rows flagged IsDelete. Each row
        // becomes a Category with its ID, name, both flags and the user who trashed it. An empty
        // table gives an empty list.
        ArrayList<Category> mlist = new ArrayList<Category>();
        String selectQuery = "select * from " + TABLE_CATEGORY + " where IsTrash=0 and IsDelete=0";
        if (include_trashed == true) {
            selectQuery = "select * from " + TABLE_CATEGORY + " where IsDelete=0";
        }
        // The selection has no ORDER BY, so the list follows SQLite's row order.
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                Category category = new Category();
                category.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                category.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                category.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                category.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                category.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                mlist.add(category);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * Looks up one category by its ID. When no row matches it returns a fresh, unfilled Category
     * rather than null, so callers cannot detect absence with a null check.
     */
    public Category get_category(int CategoryID) {
        String selectQuery = "select * from " + TABLE_CATEGORY + " where CategoryID = " + CategoryID;
        Category category = new Category();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                category.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                category.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                category.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                category.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                category.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
            }
        }
        cursor.close();
        return category;
    }

    /**
     * Clears the sales and catalogue data: categories, customers, products, locations, no-sale
     * records, and orders with their detail and payment lines. Users, payment methods and settings
     * are kept. Each delete runs on its own.
     */
    public void clean_data() {
        myDatabase.delete(TABLE_CATEGORY, null, null);
        myDatabase.delete(TABLE_CUSTOMER, null, null);
        myDatabase.delete(TABLE_PRODUCT, null, null);
        myDatabase.delete(TABLE_LOCATION, null, null);
        myDatabase.delete(TABLE_NOSALE, null, null);
        myDatabase.delete(TABLE_ORDER_DETAIL, null, null);
        myDatabase.delete(TABLE_ORDER_PAYMENT, null, null);
        myDatabase.delete(TABLE_ORDER, null, null);
    }
    //ORDER

    public void clear_all_order() {
        // Removes every order together with all detail and payment lines. Catalogue, customer and
        // other tables are left untouched.
        myDatabase.delete(TABLE_ORDER_DETAIL, null, null);
        myDatabase.delete(TABLE_ORDER_PAYMENT, null, null);
        myDatabase.delete(TABLE_ORDER, null, null);
    }

    /**
     * Cancelling is a hard delete through delete_order, not a move to trash. The order then
     * appears neither in the trash list nor in any report.
     */
    public void cancel_order(int OrderID) {
        delete_order(OrderID);
    }


    //PAYMENT

    public void insert_payment(ContentValues cv) {
        // Adds a payment method from the given column values. The new row id is not returned, so a
        // caller that needs the new PaymentID must query for it afterwards.
        myDatabase.insert(TABLE_PAYMENT, null, cv);
    }

    /**
     * Writes only the columns present in cv to the payment row with this ID. An ID with no row
     * changes nothing.
     */
    public void update_payment(ContentValues cv, int PaymentID) {
        myDatabase.update(TABLE_PAYMENT, cv, "PaymentID =" + PaymentID, null);
    }


    //LOCATION


    public void insert_location(ContentValues cv) {
        // Adds a location tracker row from cv. The new id is not returned.
        myDatabase.insert(TABLE_LOCATION, null, cv);
    }

    /**
     * Writes only the columns present in cv to the location with this ID. An unknown ID changes
     * nothing.
     */
    public void update_location(ContentValues cv, int LocationTrackerID) {
        myDatabase.update(TABLE_LOCATION, cv, "LocationTrackerID =" + LocationTrackerID, null);
    }

    //CUSTOMER

    public void insert_customer(ContentValues cv) {
        // Adds a customer row without returning its id. get_newest_customer returns the row with
        // the highest CustomerID.
        myDatabase.insert(TABLE_CUSTOMER, null, cv);
    }

    /**
     * Writes only the columns present in cv to the customer with this ID. Callers can check email
     * and phone clashes first with the ID-aware CheckEmailUsed and CheckPhoneUsed.
     */
    public void update_customer(ContentValues cv, int CustomerID) {
        myDatabase.update(TABLE_CUSTOMER, cv, "CustomerID =" + CustomerID, null);
    }

    /**
     * Returns the SQLite rowid of the new category, or -1 when the insert fails. Pass it to
     * get_CategoryID(long) to turn it into the CategoryID column value.
     */
    public long insert_category(ContentValues cv) {
        return myDatabase.insert(TABLE_CATEGORY, null, cv);
    }

    //USER

    public void insert_user(ContentValues cv) {
        // Adds a user row. Duplicate names can be checked beforehand with CheckUserNameExist.
        myDatabase.insert(TABLE_USER, null, cv);
    }

    /**
     * Writes only the columns present in cv to the user with this ID.
     */
    public void update_user(ContentValues cv, int UserID) {
        myDatabase.update(TABLE_USER, cv, "UserID =" + UserID, null);
    }

    /**
     * Removes the user row outright. is_user_exists_in_order tells whether any order still names
     * this user as its salesperson or as the one who trashed it.
     */
    public void delete_user(int UserID) {
        myDatabase.delete(TABLE_USER, "UserID=?", new String[]{Integer.toString(UserID)});
    }

    /**
     * Hard delete of a location tracker. is_location_exists_in_order tells whether any order still
     * points at it.
     */
    public void delete_location(int LocationID) {
        myDatabase.delete(TABLE_LOCATION, "LocationTrackerID=?", new String[]{Integer.toString(LocationID)});
    }

    /**
     * Hard delete of a customer. Orders keep their CustomerID, and queries that join the customer
     * table then get null customer columns for those orders.
     */
    public void delete_customer(int CustomerID) {
        myDatabase.delete(TABLE_CUSTOMER, "CustomerID=?", new String[]{Integer.toString(CustomerID)});
    }

    /**
     * Hard delete of a payment method. Order payment lines that used it then join to no name, and
     * get_orther_payment leaves them out.
     */
    public void delete_payment(int PaymentID) {
        myDatabase.delete(TABLE_PAYMENT, "PaymentID=?", new String[]{Integer.toString(PaymentID)});
    }


    /**
     * Writes only the columns present in cv to the category with this ID.
     */
    public void update_category(ContentValues cv, int CategoryID) {
        myDatabase.update(TABLE_CATEGORY, cv, "CategoryID =" + CategoryID, null);
    }

    /**
     * Removes only the category row. Products carrying that CategoryID remain, and
     * get_all_product() then reports a null category name for them.
     */
    public void delete_category(int CategoryID) {
        myDatabase.delete(TABLE_CATEGORY, "CategoryID=?", new String[]{Integer.toString(CategoryID)});
    }


    /**
     * Returns the new product's rowid, or -1 on failure. get_productID(long) maps it to the
     * ProductID column.
     */
    public long insert_product(ContentValues cv) {
        return myDatabase.insert(TABLE_PRODUCT, null, cv);
    }

    /**
     * Returns the new order's rowid, or -1 on failure. get_orderID maps it to OrderID. For
     * example, a returned rowid of 42 yields that row's OrderID, which the detail and payment rows
     * must then carry so getOrderDetails and the payment queries can find them.
     */
    public long insert_order(ContentValues cv) {
        return myDatabase.insert(TABLE_ORDER, null, cv);
    }

    /**
     * Writes only the columns present in cv to the order with this OrderID. Moving an order to
     * trash means setting its IsTrash column here.
     */
    public void update_order(ContentValues cv, int OderID) {
        myDatabase.update(TABLE_ORDER, cv, "OrderID =" + OderID, null);
    }

    /**
     * Returns the new line's rowid, or -1 on failure. The line shows in getOrderDetails only while
     * its IsTrash is 0 and its OrderID matches.
     */
    public long insert_order_detail(ContentValues cv) {
        return myDatabase.insert(TABLE_ORDER_DETAIL, null, cv);
    }


    /**
     * Links a payment method to an order with an amount. get_all_orders lists these method names
     * for each order, and the cash, gift-card and other-payment methods total their amounts by
     * method name.
     */
    public long insert_order_payment(ContentValues cv) {
        return myDatabase.insert(TABLE_ORDER_PAYMENT, null, cv);
    }

    /**
     * Writes only the columns present in cv to the product with this ID.
     */
    public void update_product(ContentValues cv, int ProductID) {
        myDatabase.update(TABLE_PRODUCT, cv, "ProductID =" + ProductID, null);
    }

    /**
     * Hard delete. Existing order detail rows keep the ProductID, and getOrderDetails then gets a
     * null product name for them from its left join.
     */
    public void delete_product(int ProductID) {
        myDatabase.delete(TABLE_PRODUCT, "ProductID=?", new String[]{Integer.toString(ProductID)});
    }


    /**
     * Records a no-sale entry from cv. get_all_nosale reads these rows back, newest first.
     */
    public void insert_nosale(ContentValues cv) {
        myDatabase.insert(TABLE_NOSALE, null, cv);
    }

    /**
     * Deletes the order row first and then its detail and payment rows, each matched by OrderID.
     * The three deletes are independent, so detail or payment rows whose order row is already gone
     * are still removed.
     */
    public void delete_order(int OrderID) {

        myDatabase.delete(TABLE_ORDER, "OrderID=?", new String[]{Integer.toString(OrderID)});
        myDatabase.delete(TABLE_ORDER_DETAIL, "OrderID=?", new String[]{Integer.toString(OrderID)});
        myDatabase.delete(TABLE_ORDER_PAYMENT, "OrderID=?", new String[]{Integer.toString(OrderID)});
    }

    /**
     * Empties the no-sale table.
     */
    public void clear_nosale() {
        myDatabase.delete(TABLE_NOSALE, null, null);
    }

    /**
     * Maps a SQLite rowid, as returned by insert_order, to that row's OrderID column. Returns 0
     * when no row has that rowid, which also covers the -1 from a failed insert.
     */
    public int get_orderID(long id) {

        String selectQuery = "select OrderID  from " + TABLE_ORDER + " where rowid = " + id;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("OrderID"));
        }
        cursor.close();
        return result;
    }

    /**
     * True when at least one order points at this location tracker, trashed orders included. The
     * query only checks whether any row comes back.
     */
    public boolean is_location_exists_in_order(int locationID) {

        String selectQuery = "select OrderID  from " + TABLE_ORDER + " where LocationTrackerID = " + locationID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }


    /**
     * Checks the order payment lines rather than tb_Order.PaymentID, so a method counts as in use
     * if any order was paid with it, even partly.
     */
    public boolean is_payment_exists_in_order(int paymentID) {

        String selectQuery = "select OrderPaymentID  from " + TABLE_ORDER_PAYMENT + " where PaymentID = " + paymentID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * True when any order, trashed or not, names this customer.
     */
    public boolean is_Customer_exists_in_order(int CustomerID) {

        String selectQuery = "select OrderID  from " + TABLE_ORDER + " where CustomerID = " + CustomerID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Counts both orders the user sold and orders the user moved to trash, so either kind of
     * reference makes this true.
     */
    public boolean is_user_exists_in_order(int UserID) {

        String selectQuery = "select OrderID  from " + TABLE_ORDER + " where SalesPersonID = " + UserID + " or UserIDMoveToTrash = " + UserID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Maps the rowid returned by insert_category to the CategoryID column. Returns 0 when no row
     * has that rowid.
     */
    public int get_CategoryID(long id) {

        String selectQuery = "select CategoryID  from " + TABLE_CATEGORY + " where rowid = " + id;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("CategoryID"));
        }
        cursor.close();
        return result;
    }

    /**
     * Finds a product whose short and long names both equal the arguments exactly. It returns the
     * first match's ID, or 0 when there is none. String.valueOf turns a null name into the text
     * null, which is then searched literally. SQLite's default text comparison is case-sensitive.
     */
    public int get_productID(String Short_Name, String Long_Name) {

        String selectQuery = "select ProductID  from " + TABLE_PRODUCT + " where ShortName = ? and LongName = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Short_Name), String.valueOf(Long_Name)});
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("ProductID"));
        }
        cursor.close();
        return result;
    }

    /**
     * Returns 0 when no product has this barcode. If several products share it, the first row
     * returned wins, since no ordering is applied. Trashed and deleted products are matched too.
     */
    public int get_productID(String Barcode) {

        String selectQuery = "select ProductID  from " + TABLE_PRODUCT + " where Barcode = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Barcode)});
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("ProductID"));
        }
        cursor.close();
        return result;
    }

    /**
     * Exact, case-sensitive name lookup. Returns the first matching CategoryID, or 0 when none
     * matches.
     */
    public int get_CategoryID(String Name) {

        String selectQuery = "select CategoryID  from " + TABLE_CATEGORY + " where CategoryName = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Name)});
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("CategoryID"));
        }
        cursor.close();
        return result;
    }

    /**
     * Matches on email or phone, so a customer is found when either one agrees. For example, an
     * entry that shares only the phone of customer 7 returns 7. With several matches the first
     * returned row wins. Returns 0 when nothing matches.
     */
    public int get_customerID(String _email, String _phone) {

        String selectQuery = "select CustomerID from " + TABLE_CUSTOMER + " where Email = ? or Phone = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(_email), String.valueOf(_phone)});
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("CustomerID"));
        }
        cursor.close();
        return result;
    }

    /**
     * True when any customer already has this exact email. Nothing is excluded, so this form fits
     * a customer that has no row yet.
     */
    public boolean CheckEmailUsed(String _email) {

        String selectQuery = "select CustomerID from " + TABLE_CUSTOMER + " where Email = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(_email)});
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Same check, but it ignores the row with the given CustomerID. Saving customer 5 with its own
     * unchanged email returns false. An email held by any other customer returns true.
     */
    public boolean CheckEmailUsed(String _email, int CustomerID) {

        String selectQuery = "select CustomerID from " + TABLE_CUSTOMER + " where Email = ? and CustomerID <> " + CustomerID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(_email)});
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * True when any user already has this exact name, compared case-sensitively.
     */
    public boolean CheckUserNameExist(String _name) {

        String selectQuery = "select UserID from " + TABLE_USER + " where Name = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(_name)});
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Same name check, but it skips the user with this ID, so renaming a user to its current name
     * is not reported as a clash.
     */
    public boolean CheckUserNameExist(String _name, int UserID) {

        String selectQuery = "select UserID from " + TABLE_USER + " where Name = ? and UserID <> " + UserID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(_name)});
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * True when any customer already has this exact phone text. Differently formatted numbers
     * count as different.
     */
    public boolean CheckPhoneUsed(String phone) {

        String selectQuery = "select CustomerID from " + TABLE_CUSTOMER + " where Phone = ?";
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(phone)});
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * Phone clash check that ignores the customer being edited, matching the email variant above.
     */
    public boolean CheckPhoneUsed(String phone, int CustomerID) {

        String selectQuery = "select CustomerID from " + TABLE_CUSTOMER + " where Phone = ? and CustomerID <> " + CustomerID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(phone)});
        boolean result = false;
        if (cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }


    /**
     * Lists non-trashed orders for the order report. Each order carries its location name,
     * salesperson name, customer first name and a comma-joined list of payment method names, and
     * its money fields are added into sum. An ID of 0 disables that filter, and the date range
     * applies only when both from and to are non-zero. sum must hold at least six non-null values,
     * which are added to and never reset: 0 subtotal, 1 product discounts, 2 order discount in
     * money, 3 tax, 4 tip, 5 total.
     */
    public ArrayList<Order> get_all_orders(Double[] sum, String payements_name, int UserID, int LocationTrackerID, int CustomerID, int from, int to) {

        // The left join to tb_OrderPayment yields one row per payment line. The GROUP BY OrderID
        // appended below folds them back into one row per order, and group_concat gathers the
        // method names.
        String selectQuery = "select tb_Order.OrderID,tb_Order.Quantity,tb_Order.DateT,tb_Order.SalesPersonID,tb_Order.LocationTrackerID," +
                "tb_Order.PaymentID,tb_Order.Total,tb_Order.SubTotal,tb_Order.ToTalDiscount,tb_Order.DiscountOrder,tb_Order.IsRateDiscountOrder,tb_Order.Tax,tb_Order.Tip, " +
                "tb_LocationTracker.ShortName,tb_User.Name, group_concat(tb_Payment.Name) as payment_names, " +
                "tb_Customer.FirstName as CustomerName from tb_Order " +
                "LEFT JOIN tb_LocationTracker ON tb_Order.LocationTrackerID =tb_LocationTracker.LocationTrackerID " +
                "LEFT JOIN tb_User ON tb_Order.SalesPersonID =tb_User.UserID " +
                "LEFT JOIN tb_OrderPayment ON tb_Order.OrDerID =tb_OrderPayment.OrderID " +
                "LEFT JOIN tb_Customer ON tb_Order.CustomerID =tb_Customer.CustomerID " +
                "LEFT JOIN tb_Payment ON tb_Payment.PaymentID =tb_OrderPayment.PaymentID  ";
        // Trashed orders are always excluded here. get_all_trash_orders lists them instead.
        String where = " WHERE IsTrash=0";

        // DateT holds seconds since the epoch, the unit get_sum_orders also assumes when it
        // formats it. BETWEEN includes both ends, and a zero at either end means no date range at
        // all.
        if (from != 0 && to != 0) {
            where = where + " and DateT BETWEEN " + from + " AND " + to;
        }
        // The ID filters are appended only for non-zero values. This is why the customer pickers
        // offer an entry with ID 0.
        if (UserID != 0) {
            where = where + " and tb_Order.SalesPersonID = " + UserID;
        }
        if (LocationTrackerID != 0) {
            where = where + " and tb_Order.LocationTrackerID = " + LocationTrackerID;
        }
        if (CustomerID != 0) {
            where = where + " and tb_Order.CustomerID = " + CustomerID;
        }
        selectQuery = selectQuery + where;
        // Sort key and direction come from the static report settings on Setting. Every branch
        // appends the same GROUP BY, so each order appears once whichever sort is chosen.
        if (Setting.getSortOrderReportBy() == Sort.SORT_ODER_REPORT_BY_ORDER_ID) {
            if (Setting.getSortOrderReportMethod() == Sort.SORT_ODER_REPORT_DESCENDING) {
                selectQuery = selectQuery + " GROUP BY tb_Order.OrderID ORDER BY tb_Order.OrderID DESC ";
            } else {
                selectQuery = selectQuery + " GROUP BY tb_Order.OrderID ORDER BY tb_Order.OrderID ASC ";
            }
        } else {
            if (Setting.getSortOrderReportMethod() == Sort.SORT_ODER_REPORT_DESCENDING) {
                selectQuery = selectQuery + " GROUP BY tb_Order.OrderID ORDER BY tb_Order.DateT DESC ";
            } else {
                selectQuery = selectQuery + " GROUP BY tb_Order.OrderID ORDER BY tb_Order.DateT ASC ";
            }
        }

        ArrayList<Order> list = new ArrayList<Order>();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);


        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Order order = new Order();
                order.setOrderID(cursor.getInt(cursor.getColumnIndex("OrderID")));
                order.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                order.setDateT(cursor.getInt(cursor.getColumnIndex("DateT")));
                order.setSalesPersonID(cursor.getInt(cursor.getColumnIndex("SalesPersonID")));
                order.setLocationTrackerID(cursor.getInt(cursor.getColumnIndex("LocationTrackerID")));
                order.setPaymentID(cursor.getInt(cursor.getColumnIndex("PaymentID")));
                order.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));
                order.setSubTotal(cursor.getDouble(cursor.getColumnIndex("SubTotal")));
                order.setToTalDiscount(cursor.getDouble(cursor.getColumnIndex("ToTalDiscount")));
                order.setDiscountOrder(cursor.getDouble(cursor.getColumnIndex("DiscountOrder")));
                order.setIsRateDiscountOrder(cursor.getInt(cursor.getColumnIndex("IsRateDiscountOrder")));
                order.setTax(cursor.getDouble(cursor.getColumnIndex("Tax")));
                order.setTip(cursor.getDouble(cursor.getColumnIndex("Tip")));
                order.setLocationName(cursor.getString(cursor.getColumnIndex("ShortName")));
                order.setSalerName(cursor.getString(cursor.getColumnIndex("Name")));
                order.setPaymentsName(cursor.getString(cursor.getColumnIndex("payment_names")));
                order.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
                // Payment filtering happens in Java after the query. The joined names are split on
                // commas and compared exactly, so Cash matches Cash,Gift Card but Gift does not.
                // Orders that fail the filter are neither listed nor summed.
                if (!"".equals(payements_name)) {
                    if (order.getPaymentsName() != null && Arrays.asList(order.getPaymentsName().split(",")).contains(payements_name)) {
                        sum[0] = sum[0] + order.getSubTotal();
                        sum[1] = sum[1] + order.getToTalDiscount();

                        int IsRate = order.getIsRateDiscountOrder();
                        double orderDiscount = order.getDiscountOrder();
                        // A rate discount is a percentage of the subtotal left after product
                        // discounts. DiscountOrder 10 with SubTotal 50 and ToTalDiscount 5 gives
                        // 10 / 100 * 45 = 4.5, which is added to sum[2].
                        if (IsRate == 1) {
                            orderDiscount = orderDiscount / 100.0 * (order.getSubTotal() - order.getToTalDiscount());
                        }
                        sum[2] = sum[2] + orderDiscount;

                        sum[3] = sum[3] + order.getTax();
                        sum[4] = sum[4] + order.getTip();
                        sum[5] = sum[5] + order.getTotal();
                        list.add(order);
                    }
                } else {
                    // With an empty payment name every returned order is summed and listed, using
                    // the same rate conversion as the filtered branch.
                    sum[0] = sum[0] + order.getSubTotal();
                    sum[1] = sum[1] + order.getToTalDiscount();

                    int IsRate = order.getIsRateDiscountOrder();
                    double orderDiscount = order.getDiscountOrder();
                    if (IsRate == 1) {
                        orderDiscount = orderDiscount / 100.0 * (order.getSubTotal() - order.getToTalDiscount());
                    }
                    sum[2] = sum[2] + orderDiscount;

                    sum[3] = sum[3] + order.getTax();
                    sum[4] = sum[4] + order.getTip();
                    sum[5] = sum[5] + order.getTotal();
                    list.add(order);
                    Utils.Log("sum[0] " + sum[0]);
                }
                cursor.moveToNext();
            }
        }


        cursor.close();
        Utils.Log("sum[0] " + sum[0]);
        return list;
    }

    /**
     * Lists trashed orders, newest first, with the user who trashed them joined through
     * UserIDMoveToTrash. Only ID, quantity, date, total and that user's ID and name are filled.
     * When the user row no longer exists, the name comes back null.
     */
    public ArrayList<Order> get_all_trash_orders() {

        String selectQuery = "select tb_Order.OrderID,tb_Order.Quantity,tb_Order.DateT,tb_Order.Total," +
                "tb_User.UserID,tb_User.Name from tb_Order " +
                "LEFT JOIN tb_User ON tb_Order.UserIDMoveToTrash =tb_User.UserID ";

        String where = " WHERE IsTrash=1";
        selectQuery = selectQuery + where;
        selectQuery = selectQuery + " ORDER BY tb_Order.DateT DESC";

        ArrayList<Order> list = new ArrayList<Order>();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);


        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Order order = new Order();

                order.setOrderID(cursor.getInt(cursor.getColumnIndex("OrderID")));
                order.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserID")));
                order.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                order.setDateT(cursor.getInt(cursor.getColumnIndex("DateT")));
                order.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));
                order.setUserNameMoveToTrash(cursor.getString(cursor.getColumnIndex("Name")));
                list.add(order);
                cursor.moveToNext();
            }
        }


        cursor.close();

        return list;
    }


    /**
     * Aggregates non-trashed orders into one row per time bucket for the summary report, using the
     * same ID and date filters as get_all_orders. sum needs at least seven non-null values and is
     * added to: 0 quantity, 1 subtotal, 2 product discounts, 3 order discounts in money, 4 tax, 5
     * tip, 6 total. Each returned Order holds one bucket's totals rather than a single order.
     */
    public ArrayList<Order> get_sum_orders(Double[] sum, String payements_name, int UserID, int LocationTrackerID, int CustomerID, int from, int to, int SelectedGroupID) {

        // The CASE turns a rate order discount into money inside SQL, the same conversion
        // get_all_orders does in Java, so each bucket's SumDiscountOrder is already an amount.
        String selectQuery = "SELECT  tb1.SalesPersonID,DateT,SUM(Quantity) AS SumQuantity, " +
                "SUM(Total) AS SumTotal, SUM(SubTotal) AS SumSubTotal, " +
                "SUM(ToTalDiscount) AS SumDiscountProduct,SUM(CASE IsRateDiscountOrder WHEN '1' THEN  DiscountOrder/100*(SubTotal-ToTalDiscount) ELSE DiscountOrder END ) AS SumDiscountOrder, " +
                "SUM(Tax) AS SumTax,SUM(Tip) AS SumTip " +
                " FROM tb_Order as tb1 left join tb_Customer as tb2 on tb1.CustomerID = tb2.CustomerID " +
                " left join tb_User as tb4 on tb1.SalesPersonID = tb4.UserID " +
                "left join tb_LocationTracker as tb5 on tb1.LocationTrackerID = tb5.LocationTrackerID ";
        String where = " WHERE IsTrash=0";

        if (from != 0 && to != 0) {
            where = where + " and DateT BETWEEN " + from + " AND " + to;
        }
        if (UserID != 0) {
            where = where + " and tb1.SalesPersonID = " + UserID;
        }
        if (LocationTrackerID != 0) {
            where = where + " and tb1.LocationTrackerID = " + LocationTrackerID;
        }
        if (CustomerID != 0) {
            where = where + " and tb1.CustomerID = " + CustomerID;
        }
        // Unlike get_all_orders, the payment name is applied in SQL, through a subquery bound to
        // the single parameter. An order qualifies if any of its payment lines uses that method,
        // and it is counted only once.
        if (!"".equals(payements_name)) {
            where = where + " and tb1.OrderID IN (select OrderID from tb_OrderPayment JOIN tb_Payment ON tb_Payment.PaymentID = tb_OrderPayment.PaymentID where tb_Payment.Name = ?)";
        }
        //group by: 3: week
        // 2: day
        // 1: hour
        // 4: month
        selectQuery = selectQuery + where;
        // Buckets orders by formatting DateT as seconds since the epoch, all in UTC. Weekly uses
        // week-of-year plus year, daily uses the calendar date, hourly uses the hour plus the
        // date, and monthly uses year and month. For example, two orders on the same UTC day
        // totalling 10 and 15 give one daily row with SumTotal 25. An unrecognised group ID adds
        // no GROUP BY, so the whole filtered set collapses into one row.
        if (SelectedGroupID == TimeReport.WEEKLY) {
            selectQuery = selectQuery + " GROUP BY strftime('%W-%Y',DateT,'unixepoch')";
        } else if (SelectedGroupID == TimeReport.DAILY) {
            selectQuery = selectQuery + " GROUP BY date(DateT, 'unixepoch')";
        } else if (SelectedGroupID == TimeReport.HOURLY) {
            selectQuery = selectQuery + " GROUP BY strftime('%H-%Y-%m-%d',DateT,'unixepoch')";
        } else if (SelectedGroupID == TimeReport.MONTHLY) {
            selectQuery = selectQuery + " GROUP BY strftime('%Y-%m',DateT,'unixepoch')";
        }


        ArrayList<Order> list = new ArrayList<Order>();
        // Parameters are passed only when the subquery's placeholder was added, so the number of
        // arguments always equals the number of ? marks.
        Cursor cursor = myDatabase.rawQuery(selectQuery, "".equals(payements_name) ? null : new String[]{payements_name});


        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Order order = new Order();
                order.setQuantity(cursor.getInt(cursor.getColumnIndex("SumQuantity")));
                // DateT here is the value from one order inside the bucket. That is enough to
                // label the bucket, but it is not necessarily the bucket's start.
                order.setDateT(cursor.getInt(cursor.getColumnIndex("DateT")));
                order.setTotal(cursor.getDouble(cursor.getColumnIndex("SumTotal")));
                order.setSubTotal(cursor.getDouble(cursor.getColumnIndex("SumSubTotal")));
                order.setDiscountOrder(cursor.getDouble(cursor.getColumnIndex("SumDiscountOrder")));
                // Set to 0 because SumDiscountOrder is already money. Marking it as a rate would
                // make any later rate conversion treat an amount as a percentage.
                order.setIsRateDiscountOrder(0);
                order.setToTalDiscount(cursor.getDouble(cursor.getColumnIndex("SumDiscountProduct")));


                order.setTax(cursor.getDouble(cursor.getColumnIndex("SumTax")));
                order.setTip(cursor.getDouble(cursor.getColumnIndex("SumTip")));

                // The running totals use the seven-slot layout, with quantity first, which differs
                // from the six-slot layout of get_all_orders.
                sum[0] = sum[0] + order.getQuantity();
                sum[1] = sum[1] + order.getSubTotal();
                sum[2] = sum[2] + order.getToTalDiscount();
                sum[3] = sum[3] + order.getDiscountOrder();
                sum[4] = sum[4] + order.getTax();
                sum[5] = sum[5] + order.getTip();
                sum[6] = sum[6] + order.getTotal();

                list.add(order);
                cursor.moveToNext();
            }
        }


        cursor.close();
        Utils.Log("sum[0] " + sum[0]);
        return list;
    }

    /**
     * Loads one order's header for display: totals, discount fields, tax, tip, salesperson name,
     * and the customer's first name, ID and email. OrderID is taken from the argument, not from
     * the row. The join to tb_OrderPayment can return one row per payment line. Only the first is
     * read, and that is enough because none of the selected columns come from that table.
     */
    public Order getOrder(int Order_id) {
        Order order = new Order();

        String selectQuery = "select tb_Order.DateT,tb_Order.Total,tb_Order.SubTotal," +
                "tb_Order.ToTalDiscount,tb_Order.DiscountOrder,tb_Order.IsRateDiscountOrder,tb_Order.Tax," +
                "tb_Order.Tip, " +
                "tb_User.Name, " +
                "tb_Customer.FirstName as CustomerName, tb_Customer.CustomerID as CustomerID," +
                "tb_Customer.Email as Email" +
                " from tb_Order " +
                "LEFT JOIN tb_LocationTracker ON tb_Order.LocationTrackerID =tb_LocationTracker.LocationTrackerID " +
                "LEFT JOIN tb_User ON tb_Order.SalesPersonID =tb_User.UserID " +
                "LEFT JOIN tb_OrderPayment ON tb_Order.OrDerID =tb_OrderPayment.OrderID " +
                "LEFT JOIN tb_Customer ON tb_Order.CustomerID =tb_Customer.CustomerID " +
                "where tb_Order.OrderID =" + Order_id;

        Cursor cursor = myDatabase.rawQuery(selectQuery, null);


        if (cursor.getCount() > 0) {

            cursor.moveToFirst();
        }
        order.setOrderID(Order_id);
        order.setDateT(cursor.getInt(cursor.getColumnIndex("DateT")));
        order.setTotal(cursor.getDouble(cursor.getColumnIndex("Total")));
        order.setSubTotal(cursor.getDouble(cursor.getColumnIndex("SubTotal")));
        order.setDiscountOrder(cursor.getDouble(cursor.getColumnIndex("DiscountOrder")));
        order.setIsRateDiscountOrder(cursor.getInt(cursor.getColumnIndex("IsRateDiscountOrder")));
        order.setTax(cursor.getDouble(cursor.getColumnIndex("Tax")));
        order.setTip(cursor.getDouble(cursor.getColumnIndex("Tip")));
        order.setSalerName(cursor.getString(cursor.getColumnIndex("Name")));
        order.setCustomerName(cursor.getString(cursor.getColumnIndex("CustomerName")));
        // CustomerID is read from tb_Customer rather than tb_Order, so it reflects only customer
        // rows that still exist.
        order.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
        order.setCustomerEmail(cursor.getString(cursor.getColumnIndex("Email")));
        order.setToTalDiscount(cursor.getDouble(cursor.getColumnIndex("ToTalDiscount")));


        cursor.close();
        return order;
    }


    /**
     * Returns the order's non-trashed line items, with the product's short name from a left join.
     * A line whose product was deleted still appears, with a null name.
     */
    public ArrayList<OrderDetail> getOrderDetails(int Order_id) {
        String selectQuery = "select ID,OrderID,Quantity,tb_OrderDetail.ProductID,tb_OrderDetail.Cost,tb_OrderDetail.Price," +
                "IsRateDiscount,Discount,Tax,tb_OrderDetail.IsTrash,tb_OrderDetail.UserIDMoveToTrash,tb_Product.ShortName" +
                " from tb_OrderDetail LEFT JOIN tb_Product " +
                " on tb_OrderDetail.ProductID=tb_Product.ProductID where tb_OrderDetail.IsTrash = 0 and " +
                "tb_OrderDetail.OrderID = " + Order_id;


        ArrayList<OrderDetail> list = new ArrayList<OrderDetail>();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                OrderDetail order = new OrderDetail();
                order.setID(cursor.getInt(cursor.getColumnIndex("ID")));
                order.setOrderID(cursor.getInt(cursor.getColumnIndex("OrderID")));
                order.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                order.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                order.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                order.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                order.setIsRateDiscount(cursor.getInt(cursor.getColumnIndex("IsRateDiscount")));
                order.setDiscount(cursor.getDouble(cursor.getColumnIndex("Discount")));
                order.setTax(cursor.getDouble(cursor.getColumnIndex("Tax")));
                // Taxable is derived, not stored. Any non-zero line tax, such as 0.8, marks the
                // line taxable (1), and a tax of 0 marks it not taxable.
                order.setTaxable(order.getTax() == 0 ? 0 : 1);
                order.setIsTrash(cursor.getDouble(cursor.getColumnIndex("IsTrash")));
                order.setUserIDMoveToTrash(cursor.getDouble(cursor.getColumnIndex("UserIDMoveToTrash")));
                order.setProductName(cursor.getString(cursor.getColumnIndex("ShortName")));

                list.add(order);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return list;
    }

    /**
     * Returns every payment line of the order with its method name and amount, the amount going
     * into final_value. With no ORDER BY the lines follow SQLite's row order, and a line whose
     * method was deleted has a null name.
     */
    public ArrayList<Payment> get_list_payment_of_order(int Order_id) {
        String selectQuery = "select tb_Payment.Name,tb_OrderPayment.Amount " +
                " from tb_OrderPayment LEFT JOIN tb_Payment on tb_OrderPayment.PaymentID = tb_Payment.PaymentID " +
                " where tb_OrderPayment.OrderID = " + Order_id;


        ArrayList<Payment> list = new ArrayList<Payment>();
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                Payment payment = new Payment();
                payment.setName(cursor.getString(cursor.getColumnIndex("Name")));
                payment.setFinal_value(cursor.getDouble(cursor.getColumnIndex("Amount")));
                list.add(payment);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return list;
    }

    /**
     * Returns the amount of the order's payment line whose method is named Cash, or 0 when there
     * is none. If several Cash lines exist, only the first is read. For example, lines of Cash 20,
     * Gift Card 10 and Card 15 give 20 here, 10 from get_giftcard_payment and 15 from
     * get_orther_payment.
     */
    public double get_cash_payment(int Order_id) {
        String selectQuery = "select tb_OrderPayment.Amount" +
                " from tb_OrderPayment LEFT JOIN tb_Payment on tb_OrderPayment.PaymentID = tb_Payment.PaymentID " +
                " where tb_Payment.Name = 'Cash' and  tb_OrderPayment.OrderID = " + Order_id;

        double result = 0;
        Cursor c = myDatabase.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getDouble(c.getColumnIndex("Amount"));

        }


        c.close();
        return result;
    }

    /**
     * Same lookup as get_cash_payment(int), but for the method named Gift Card. Returns 0 when the
     * order has no such line.
     */
    public double get_giftcard_payment(int Order_id) {
        String selectQuery = "select tb_OrderPayment.Amount" +
                " from tb_OrderPayment LEFT JOIN tb_Payment on tb_OrderPayment.PaymentID = tb_Payment.PaymentID " +
                " where tb_Payment.Name = 'Gift Card' and tb_OrderPayment.OrderID = " + Order_id;

        double result = 0;
        Cursor c = myDatabase.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();
            result = c.getDouble(c.getColumnIndex("Amount"));

        }


        c.close();
        return result;
    }


    /**
     * Sums every payment line whose method is neither Cash nor Gift Card. Lines whose PaymentID
     * has no tb_Payment row have a null name, fail both comparisons in SQL, and are left out of
     * the total.
     */
    public double get_orther_payment(int Order_id) {
        String selectQuery = "select tb_Payment.Name,tb_OrderPayment.Amount " +
                " from tb_OrderPayment LEFT JOIN tb_Payment on tb_OrderPayment.PaymentID = tb_Payment.PaymentID " +
                " where tb_Payment.Name != 'Gift Card' and tb_Payment.Name != 'Cash' and  tb_OrderPayment.OrderID = " + Order_id;


        double result = 0;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                result += cursor.getDouble(cursor.getColumnIndex("Amount"));
                cursor.moveToNext();
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Customer picker for reports. The first entry is All with ID 0, which the report queries
     * treat as no customer filter. Every customer's ID and names follow.
     */
    public ArrayList<Customer> get_list_customer_name_for_report() {

        ArrayList<Customer> list = new ArrayList<Customer>();
        String selectQuery = "select * from " + TABLE_CUSTOMER;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        Customer item = new Customer();
        item.setFirstName("All");
        item.setLastName("");
        item.setCustomerID(0);
        list.add(item);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                Customer customer = new Customer();
                customer.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                customer.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                customer.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));

                list.add(customer);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Every customer with address, phone and email filled. The column Phone is mapped onto the
     * PhoneNumber property.
     */
    public ArrayList<Customer> get_all_customer() {

        ArrayList<Customer> list = new ArrayList<Customer>();
        String selectQuery = "select * from " + TABLE_CUSTOMER + " ";
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                Customer customer = new Customer();
                customer.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                customer.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                customer.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                customer.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                customer.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                customer.setCity(cursor.getString(cursor.getColumnIndex("City")));
                customer.setState(cursor.getString(cursor.getColumnIndex("State")));
                customer.setZipcode(cursor.getInt(cursor.getColumnIndex("Zipcode")));
                customer.setPhoneNumber(cursor.getString(cursor.getColumnIndex("Phone")));
                customer.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                list.add(customer);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Substring search across first name, last name, phone and email. SQLite LIKE ignores ASCII
     * case, and a % or _ inside the search text acts as a wildcard. Empty text matches every
     * customer with at least one of those fields non-null.
     */
    public ArrayList<Customer> search_customer(String search_text) {


        String selectQuery = "select * from " + TABLE_CUSTOMER + " where FirstName like ? or LastName like ? or Phone like ? or Email like ?";
        String like = "%" + search_text + "%";
        ArrayList<Customer> list = new ArrayList<Customer>();
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{like, like, like, like});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                Customer customer = new Customer();
                customer.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                customer.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                customer.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                customer.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                customer.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                customer.setCity(cursor.getString(cursor.getColumnIndex("City")));
                customer.setState(cursor.getString(cursor.getColumnIndex("State")));
                customer.setZipcode(cursor.getInt(cursor.getColumnIndex("Zipcode")));
                customer.setPhoneNumber(cursor.getString(cursor.getColumnIndex("Phone")));
                customer.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                list.add(customer);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Lists no-sale records, newest first, with the recording user's name and the product's short
     * and long names. The aliases give the joined columns distinct names to read by.
     */
    public ArrayList<NoSale> get_all_nosale() {

        ArrayList<NoSale> list = new ArrayList<NoSale>();
        String selectQuery = "select tb_NoSale.*,tb_User.Name as username," +
                "tb_Product.ShortName as product_name," +
                "tb_Product.LongName as product_long_name" +
                " from " + "tb_NoSale " +
                "left join tb_User on tb_User.UserID=tb_NoSale.UserIDNoSale " +
                "left join tb_Product on tb_Product.ProductID=tb_NoSale.ProductID " +
                "ORDER BY DateNoSale DESC";
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                NoSale nosale = new NoSale();
                nosale.setID(cursor.getInt(cursor.getColumnIndex("ID")));
                nosale.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                nosale.setQuantity(cursor.getInt(cursor.getColumnIndex("Quantity")));
                nosale.setDateNoSale(cursor.getInt(cursor.getColumnIndex("DateNoSale")));
                nosale.setUserIDNoSale(cursor.getInt(cursor.getColumnIndex("UserIDNoSale")));
                nosale.setUserName(cursor.getString(cursor.getColumnIndex("username")));
                nosale.setProductName(cursor.getString(cursor.getColumnIndex("product_name")));
                nosale.setProductLongName(cursor.getString(cursor.getColumnIndex("product_long_name")));
                list.add(nosale);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Returns the customer with this ID, or null when none exists. Contrast get_category, which
     * returns an empty object instead.
     */
    public Customer get_customer(int CustomerID) {

        String selectQuery = "select * from " + TABLE_CUSTOMER + " where CustomerID = " + CustomerID;
        Customer customer = null;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                customer = new Customer();
                customer.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                customer.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                customer.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                customer.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                customer.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                customer.setCity(cursor.getString(cursor.getColumnIndex("City")));
                customer.setState(cursor.getString(cursor.getColumnIndex("State")));
                customer.setZipcode(cursor.getInt(cursor.getColumnIndex("Zipcode")));
                customer.setPhoneNumber(cursor.getString(cursor.getColumnIndex("Phone")));
                customer.setEmail(cursor.getString(cursor.getColumnIndex("Email")));


                cursor.moveToNext();
            }
        }
        cursor.close();
        return customer;
    }

    /**
     * Returns the customer with the highest CustomerID, or null when the table is empty.
     */
    public Customer get_newest_customer() {


        Customer customer = null;
        Cursor cursor = myDatabase.rawQuery("SELECT* FROM " + TABLE_CUSTOMER + " ORDER BY CustomerID DESC LIMIT 1", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                customer = new Customer();
                customer.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                customer.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                customer.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));
                customer.setAddress1(cursor.getString(cursor.getColumnIndex("Address1")));
                customer.setAddress2(cursor.getString(cursor.getColumnIndex("Address2")));
                customer.setCity(cursor.getString(cursor.getColumnIndex("City")));
                customer.setState(cursor.getString(cursor.getColumnIndex("State")));
                customer.setZipcode(cursor.getInt(cursor.getColumnIndex("Zipcode")));
                customer.setPhoneNumber(cursor.getString(cursor.getColumnIndex("Phone")));
                customer.setEmail(cursor.getString(cursor.getColumnIndex("Email")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return customer;
    }


    /**
     * Customer picker for checkout. The first entry is None with ID 0, meaning no customer is
     * attached, and then each customer's ID and names follow.
     */
    public ArrayList<Customer> get_list_customer_name_for_checkout() {

        ArrayList<Customer> list = new ArrayList<Customer>();
        String selectQuery = "select * from " + TABLE_CUSTOMER;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        Customer item = new Customer();
        item.setFirstName("None");
        item.setLastName("");
        item.setCustomerID(0);
        list.add(item);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            Utils.Log("cursor.getCount() " + cursor.getCount());
            for (int i = 0; i < cursor.getCount(); i++) {
                Customer customer = new Customer();
                customer.setCustomerID(cursor.getInt(cursor.getColumnIndex("CustomerID")));
                customer.setFirstName(cursor.getString(cursor.getColumnIndex("FirstName")));
                customer.setLastName(cursor.getString(cursor.getColumnIndex("LastName")));

                list.add(customer);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return list;
    }

    /**
     * Maps the rowid returned by insert_product to the ProductID column. Returns 0 when no row has
     * that rowid.
     */
    public int get_productID(long id) {

        String selectQuery = "select ProductID  from " + TABLE_PRODUCT + " where rowid = " + id;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        int result = 0;
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("ProductID"));
        }
        cursor.close();
        return result;
    }

    /**
     * Non-trashed products in one category, inactive and IsDelete rows included, with every
     * product column mapped. No ordering is applied.
     */
    public ArrayList<Product> get_all_product(int CategoryID) {

        ArrayList<Product> mlist = new ArrayList<Product>();
        String selectQuery = "select * from " + TABLE_PRODUCT + " where  IsTrash=0 and CategoryID = " + CategoryID;
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Product product = new Product();

                product.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                product.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                product.setLongName(cursor.getString(cursor.getColumnIndex("LongName")));
                product.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                product.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                product.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                product.setTaxable(cursor.getInt(cursor.getColumnIndex("Taxable")));
                product.setActive(cursor.getInt(cursor.getColumnIndex("Active")));
                product.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                product.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                product.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                product.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                product.setUnitTypeID(cursor.getInt(cursor.getColumnIndex("UnitTypeID")));
                product.setIsIncludeTax(cursor.getInt(cursor.getColumnIndex("IsIncludeTax")));
                product.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                product.setIsNoLimitQty(cursor.getInt(cursor.getColumnIndex("IsNoLimitQty")));
                mlist.add(product);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }


    /**
     * Every product that is neither trashed nor deleted, across all categories, with the category
     * name from a left join. A product whose category row is missing gets a null category name.
     */
    public ArrayList<Product> get_all_product() {

        ArrayList<Product> mlist = new ArrayList<Product>();
        String selectQuery = "select tb_Product.*,tb_Category.CategoryName from " + TABLE_PRODUCT + " left join tb_Category on tb_Category.CategoryID=tb_Product.CategoryID where tb_Product.IsTrash=0 and tb_Product.IsDelete=0 ";
        Cursor cursor = myDatabase.rawQuery(selectQuery, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Product product = new Product();

                product.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                product.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                product.setLongName(cursor.getString(cursor.getColumnIndex("LongName")));
                product.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                product.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                product.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                product.setTaxable(cursor.getInt(cursor.getColumnIndex("Taxable")));
                product.setActive(cursor.getInt(cursor.getColumnIndex("Active")));
                product.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                product.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                product.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                product.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                product.setUnitTypeID(cursor.getInt(cursor.getColumnIndex("UnitTypeID")));
                product.setIsIncludeTax(cursor.getInt(cursor.getColumnIndex("IsIncludeTax")));
                product.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                product.setIsNoLimitQty(cursor.getInt(cursor.getColumnIndex("IsNoLimitQty")));
                product.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                mlist.add(product);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * Products of one category, with optional filtering and sorting. Is_show_page_order limits the
     * list to active products. order_by picks the main sort key and each key has a fixed
     * tie-breaker: name then price, or price, ID or sold count then name. Any order_type other
     * than descending sorts ascending, and an unrecognised order_by leaves the query unordered.
     */
    public ArrayList<Product> get_all_product(int CategoryID, int order_by, int order_type, boolean Is_show_page_order) {

        ArrayList<Product> mlist = new ArrayList<Product>();
        String selectQuery;
        if (Is_show_page_order == true) {
            selectQuery = "select * from " + TABLE_PRODUCT
                    + " where  IsTrash=0 and Active=1 and CategoryID = " + CategoryID;
        } else {
            selectQuery = "select * from " + TABLE_PRODUCT
                    + " where  IsTrash=0 and CategoryID = " + CategoryID;
        }
        //oder by
        //1: name
        //2: ID
        //3: SoldQuantity
        //4: Price
        //order type
        //1: asc
        //2: desc
        String order = "ASC";
        if (order_type == Sort.SORT_PRODUCT_DESCENDING) {
            order = "DESC";
        }
        if (order_by == Sort.SORT_PRODUCT_BY_NAME) {
            selectQuery = selectQuery + " ORDER BY ShortName" + " " + order + "," + "Price" + " " + order;
        } else if (order_by == Sort.SORT_PRODUCT_BY_PRICE) {
            selectQuery = selectQuery + " ORDER BY Price" + " " + order + "," + "ShortName" + " " + order;
        } else if (order_by == Sort.SORT_PRODUCT_BY_DATE) {
            selectQuery = selectQuery + " ORDER BY ProductID " + order + "," + "ShortName" + " " + order;
        } else if (order_by == Sort.SORT_PRODUCT_BY_NO_ITEM_SOLD) {
            // Sorting by sold count replaces the whole query with an aggregate that sums Quantity
            // over all order detail rows of each product. Products never sold get a null sum,
            // which SQLite places first when ascending and last when descending.
            if (Is_show_page_order == true) {
                selectQuery = "select tb_Product.*,sum(tb_OrderDetail.Quantity) As sold_item from tb_Product" +
                        " LEFT JOIN tb_OrderDetail on tb_OrderDetail.ProductID=tb_Product.ProductID" +
                        " where  tb_Product.IsTrash=0 and tb_Product.Active=1 and CategoryID = " + CategoryID +
                        " GROUP BY(tb_Product.ProductID)" +
                        " ORDER BY sold_item" + " " + order + "," + "ShortName" + " " + order;
            } else {
                selectQuery = "select tb_Product.*,sum(tb_OrderDetail.Quantity) As sold_item from tb_Product" +
                        " LEFT JOIN tb_OrderDetail on tb_OrderDetail.ProductID=tb_Product.ProductID" +
                        " where  tb_Product.IsTrash=0 and CategoryID = " + CategoryID +
                        " GROUP BY(tb_Product.ProductID)" +
                        " ORDER BY sold_item" + " " + order + "," + "ShortName" + " " + order;
            }
        }

        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Product product = new Product();

                product.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                product.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                product.setLongName(cursor.getString(cursor.getColumnIndex("LongName")));
                product.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                product.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                product.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                product.setTaxable(cursor.getInt(cursor.getColumnIndex("Taxable")));
                product.setActive(cursor.getInt(cursor.getColumnIndex("Active")));
                product.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                product.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                product.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                product.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                product.setUnitTypeID(cursor.getInt(cursor.getColumnIndex("UnitTypeID")));
                product.setIsIncludeTax(cursor.getInt(cursor.getColumnIndex("IsIncludeTax")));
                product.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                product.setIsNoLimitQty(cursor.getInt(cursor.getColumnIndex("IsNoLimitQty")));
                mlist.add(product);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * Catalogue report of non-trashed products with their category name and units sold, least sold
     * first and then by name. CategoryID 0 means every category. The sales sum is limited to
     * orders dated within from and to only when both are non-zero. The four branches differ only
     * in those two filters.
     */
    public ArrayList<Product> get_all_product_for_report(int CategoryID, int from, int to) {

        ArrayList<Product> mlist = new ArrayList<Product>();

        String selectQuery;
        if (CategoryID != 0) {
            if (from != 0 && to != 0) {
                // The subquery totals detail quantities per product, and the left join keeps
                // products without sales in range, whose sold_item is null. The %d placeholders
                // are filled in argument order.
                selectQuery = String.format("select tb_Product.*,tb_Category.CategoryName,sold_item from tb_Product " +
                                "LEFT JOIN (select sum(tb_OrderDetail.Quantity) as sold_item,ProductID from tb_Order " +
                                "LEFT JOIN tb_OrderDetail ON tb_Order.OrderID=tb_OrderDetail.OrderID " +
                                "where DateT BETWEEN %1d AND %2d " +
                                "GROUP BY ProductID " +
                                ") As temmp on temmp.ProductID=tb_Product.ProductID " +
                                "LEFT JOIN tb_Category on tb_Product.CategoryID =tb_Category.CategoryID " +
                                "where  tb_Product.IsTrash=0 " +
                                "and tb_Product.CategoryID = %3d " +
                                " ORDER BY sold_item ASC ,ShortName ASC"
                        , from, to, CategoryID);
            } else {
                selectQuery = String.format("select tb_Product.*,tb_Category.CategoryName,sold_item from tb_Product " +
                                "LEFT JOIN (select sum(tb_OrderDetail.Quantity) as sold_item,ProductID from tb_Order " +
                                "LEFT JOIN tb_OrderDetail ON tb_Order.OrderID=tb_OrderDetail.OrderID " +
                                "GROUP BY ProductID " +
                                ") As temmp on temmp.ProductID=tb_Product.ProductID " +
                                "LEFT JOIN tb_Category on tb_Product.CategoryID =tb_Category.CategoryID " +
                                "where  tb_Product.IsTrash=0 " +
                                "and tb_Product.CategoryID = %1d " +
                                " ORDER BY sold_item ASC ,ShortName ASC"
                        , CategoryID);

            }
        } else {
            if (from != 0 && to != 0) {
                selectQuery = String.format("select tb_Product.*,tb_Category.CategoryName,sold_item from tb_Product " +
                                "LEFT JOIN (select sum(tb_OrderDetail.Quantity) as sold_item,ProductID from tb_Order " +
                                "LEFT JOIN tb_OrderDetail ON tb_Order.OrderID=tb_OrderDetail.OrderID " +
                                "where DateT BETWEEN %1d AND %2d " +
                                "GROUP BY ProductID " +
                                ") As temmp on temmp.ProductID=tb_Product.ProductID " +
                                "LEFT JOIN tb_Category on tb_Product.CategoryID =tb_Category.CategoryID " +
                                "where  tb_Product.IsTrash=0 " +
                                " ORDER BY sold_item ASC ,ShortName ASC"
                        , from, to);
            } else {
                selectQuery = String.format("select tb_Product.*,tb_Category.CategoryName,sold_item from tb_Product " +
                                "LEFT JOIN (select sum(tb_OrderDetail.Quantity) as sold_item,ProductID from tb_Order " +
                                "LEFT JOIN tb_OrderDetail ON tb_Order.OrderID=tb_OrderDetail.OrderID " +
                                "GROUP BY ProductID " +
                                ") As temmp on temmp.ProductID=tb_Product.ProductID " +
                                "LEFT JOIN tb_Category on tb_Product.CategoryID =tb_Category.CategoryID " +
                                "where  tb_Product.IsTrash=0 " +
                                "ORDER BY sold_item ASC ,ShortName ASC"
                );

            }
        }

        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Product product = new Product();

                product.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                product.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                product.setLongName(cursor.getString(cursor.getColumnIndex("LongName")));
                product.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                product.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                product.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                product.setTaxable(cursor.getInt(cursor.getColumnIndex("Taxable")));
                product.setActive(cursor.getInt(cursor.getColumnIndex("Active")));
                product.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                product.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                product.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                product.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                product.setUnitTypeID(cursor.getInt(cursor.getColumnIndex("UnitTypeID")));
                product.setIsIncludeTax(cursor.getInt(cursor.getColumnIndex("IsIncludeTax")));
                product.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                product.setIsNoLimitQty(cursor.getInt(cursor.getColumnIndex("IsNoLimitQty")));
                // sold_item is the only extra column over the plain product mapping. It is read
                // alongside CategoryName for the report rows.
                product.setSoldQty(cursor.getInt(cursor.getColumnIndex("sold_item")));
                product.setCategoryName(cursor.getString(cursor.getColumnIndex("CategoryName")));
                mlist.add(product);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * Applies the same filters and sorting as get_all_product with these arguments, plus a
     * substring match. On the page-order view the text may match the short name or the barcode.
     * Elsewhere it matches only the short name.
     */
    public ArrayList<Product> search_product(int CategoryID, String search_text, int order_by, int order_type, boolean Is_show_page_order) {

        ArrayList<Product> mlist = new ArrayList<Product>();
        String selectQuery;
        String like = "%" + search_text + "%";
        String[] args;
        if (Is_show_page_order == true) {
            selectQuery = "select * from " + TABLE_PRODUCT + " where  IsTrash=0 and Active=1 and CategoryID = " + CategoryID + " and ( ShortName like ?  or Barcode like ? )";
            // args must hold one value per ? in the final query. The sold-count rewrite below
            // repeats the same LIKE clause, so the same array still fits.
            args = new String[]{like, like};
        } else {
            selectQuery = "select * from " + TABLE_PRODUCT + " where  IsTrash=0 and CategoryID = " + CategoryID + " and ShortName like ?";
            args = new String[]{like};
        }
        //oder by
        //1: name
        //2: ID
        //3: SoldQuantity
        //4: Price
        //order type
        //1: asc
        //2: desc
        String order = "ASC";
        if (order_type == Sort.SORT_PRODUCT_DESCENDING) {
            order = "DESC";
        }
        if (order_by == Sort.SORT_PRODUCT_BY_NAME) {
            selectQuery = selectQuery + " ORDER BY ShortName" + " " + order + "," + "Price" + " " + order;
        } else if (order_by == Sort.SORT_PRODUCT_BY_PRICE) {
            selectQuery = selectQuery + " ORDER BY Price" + " " + order + "," + "ShortName" + " " + order;
        } else if (order_by == Sort.SORT_PRODUCT_BY_DATE) {
            selectQuery = selectQuery + " ORDER BY ProductID " + order + "," + "ShortName" + " " + order;
        } else if (order_by == Sort.SORT_PRODUCT_BY_NO_ITEM_SOLD) {
            if (Is_show_page_order == true) {
                selectQuery = "select tb_Product.*,sum(tb_OrderDetail.Quantity) As sold_item from tb_Product" +
                        " LEFT JOIN tb_OrderDetail on tb_OrderDetail.ProductID=tb_Product.ProductID" +
                        " where  tb_Product.IsTrash=0 and tb_Product.Active=1 and CategoryID = " + CategoryID + " and ( ShortName like ?  or Barcode like ? )" +
                        " GROUP BY(tb_Product.ProductID)" +
                        " ORDER BY sold_item" + " " + order + "," + "ShortName" + " " + order;
            } else {
                selectQuery = "select tb_Product.*,sum(tb_OrderDetail.Quantity) As sold_item from tb_Product" +
                        " LEFT JOIN tb_OrderDetail on tb_OrderDetail.ProductID=tb_Product.ProductID" +
                        " where  tb_Product.IsTrash=0 and CategoryID = " + CategoryID + " and ShortName like ?" +
                        " GROUP BY(tb_Product.ProductID)" +
                        " ORDER BY sold_item" + " " + order + "," + "ShortName" + " " + order;
            }
        }

        // The built SQL is written to the log before it runs. The bound search text is not
        // included in that output.
        Utils.Log(selectQuery);
        Cursor cursor = myDatabase.rawQuery(selectQuery, args);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Product product = new Product();

                product.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                product.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                product.setLongName(cursor.getString(cursor.getColumnIndex("LongName")));
                product.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                product.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                product.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                product.setTaxable(cursor.getInt(cursor.getColumnIndex("Taxable")));
                product.setActive(cursor.getInt(cursor.getColumnIndex("Active")));
                product.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                product.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                product.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                product.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                product.setUnitTypeID(cursor.getInt(cursor.getColumnIndex("UnitTypeID")));
                product.setIsIncludeTax(cursor.getInt(cursor.getColumnIndex("IsIncludeTax")));
                product.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                product.setIsNoLimitQty(cursor.getInt(cursor.getColumnIndex("IsNoLimitQty")));
                mlist.add(product);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * Short-name substring search within one category for non-trashed products, inactive ones
     * included. Results come back unordered.
     */
    public ArrayList<Product> search_product(int CategoryID, String search_text) {

        ArrayList<Product> mlist = new ArrayList<Product>();


        String selectQuery = "select * from " + TABLE_PRODUCT + " where  IsTrash=0 and CategoryID = " + CategoryID + " and ShortName like ?";
        Utils.Log(selectQuery);
        Cursor cursor = myDatabase.rawQuery(selectQuery, new String[]{"%" + search_text + "%"});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Product product = new Product();

                product.setProductID(cursor.getInt(cursor.getColumnIndex("ProductID")));
                product.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                product.setLongName(cursor.getString(cursor.getColumnIndex("LongName")));
                product.setCost(cursor.getDouble(cursor.getColumnIndex("Cost")));
                product.setPrice(cursor.getDouble(cursor.getColumnIndex("Price")));
                product.setCategoryID(cursor.getInt(cursor.getColumnIndex("CategoryID")));
                product.setTaxable(cursor.getInt(cursor.getColumnIndex("Taxable")));
                product.setActive(cursor.getInt(cursor.getColumnIndex("Active")));
                product.setQty(cursor.getInt(cursor.getColumnIndex("Qty")));
                product.setBarcode(cursor.getString(cursor.getColumnIndex("Barcode")));
                product.setIsTrash(cursor.getInt(cursor.getColumnIndex("IsTrash")));
                product.setUserIDMoveToTrash(cursor.getInt(cursor.getColumnIndex("UserIDMoveToTrash")));
                product.setUnitTypeID(cursor.getInt(cursor.getColumnIndex("UnitTypeID")));
                product.setIsIncludeTax(cursor.getInt(cursor.getColumnIndex("IsIncludeTax")));
                product.setIsDelete(cursor.getInt(cursor.getColumnIndex("IsDelete")));
                product.setIsNoLimitQty(cursor.getInt(cursor.getColumnIndex("IsNoLimitQty")));
                mlist.add(product);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return mlist;
    }

    /**
     * Counts products that are neither deleted nor trashed. A count query always returns exactly
     * one row, so the result is that count, or 0 for an empty table.
     */
    public int get_total_numbers_product() {

        Cursor cursor_total_numbers_product = myDatabase.rawQuery("SELECT count(ProductID) as total FROM " + TABLE_PRODUCT + " where IsDelete=0 and IsTrash=0", null);
        int result = 0;
        if (cursor_total_numbers_product.getCount() > 0) {
            cursor_total_numbers_product.moveToFirst();
            result = cursor_total_numbers_product.getInt(cursor_total_numbers_product.getColumnIndex("total"));
        }
        cursor_total_numbers_product.close();

        return result;
    }

    /**
     * Returns the product with this ID, or null when none exists. Trash and delete flags are not
     * checked, so a trashed product is still found.
     */
    public Product get_one_product(int productID) {
        String selectQuery = "select * from " + TABLE_PRODUCT + " where ProductID = " + productID;
        Product product = null;
        Cursor cursor_products = myDatabase.rawQuery(selectQuery, null);

        if (cursor_products.getCount() > 0) {
            cursor_products.moveToFirst();
            product = new Product();
            product.setProductID(cursor_products.getInt(cursor_products.getColumnIndex("ProductID")));
            product.setShortName(cursor_products.getString(cursor_products.getColumnIndex("ShortName")));
            product.setLongName(cursor_products.getString(cursor_products.getColumnIndex("LongName")));
            product.setCost(cursor_products.getDouble(cursor_products.getColumnIndex("Cost")));
            product.setPrice(cursor_products.getDouble(cursor_products.getColumnIndex("Price")));
            product.setCategoryID(cursor_products.getInt(cursor_products.getColumnIndex("CategoryID")));
            product.setTaxable(cursor_products.getInt(cursor_products.getColumnIndex("Taxable")));
            product.setActive(cursor_products.getInt(cursor_products.getColumnIndex("Active")));
            product.setQty(cursor_products.getInt(cursor_products.getColumnIndex("Qty")));
            product.setBarcode(cursor_products.getString(cursor_products.getColumnIndex("Barcode")));
            product.setIsTrash(cursor_products.getInt(cursor_products.getColumnIndex("IsTrash")));
            product.setUserIDMoveToTrash(cursor_products.getInt(cursor_products.getColumnIndex("UserIDMoveToTrash")));
            product.setUnitTypeID(cursor_products.getInt(cursor_products.getColumnIndex("UnitTypeID")));
            product.setIsIncludeTax(cursor_products.getInt(cursor_products.getColumnIndex("IsIncludeTax")));
            product.setIsDelete(cursor_products.getInt(cursor_products.getColumnIndex("IsDelete")));
            product.setIsNoLimitQty(cursor_products.getInt(cursor_products.getColumnIndex("IsNoLimitQty")));
            cursor_products.moveToNext();
        }
        cursor_products.close();
        return product;
    }

    /**
     * Returns the first product with this barcode, or null when none has it. Trash and delete
     * flags are not checked.
     */
    public Product get_one_product(String barcode) {
        String selectQuery = "select * from " + TABLE_PRODUCT + " where Barcode = ?";
        Product product = null;
        Cursor cursor_products = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(barcode)});

        if (cursor_products.getCount() > 0) {
            cursor_products.moveToFirst();
            product = new Product();
            product.setProductID(cursor_products.getInt(cursor_products.getColumnIndex("ProductID")));
            product.setShortName(cursor_products.getString(cursor_products.getColumnIndex("ShortName")));
            product.setLongName(cursor_products.getString(cursor_products.getColumnIndex("LongName")));
            product.setCost(cursor_products.getDouble(cursor_products.getColumnIndex("Cost")));
            product.setPrice(cursor_products.getDouble(cursor_products.getColumnIndex("Price")));
            product.setCategoryID(cursor_products.getInt(cursor_products.getColumnIndex("CategoryID")));
            product.setTaxable(cursor_products.getInt(cursor_products.getColumnIndex("Taxable")));
            product.setActive(cursor_products.getInt(cursor_products.getColumnIndex("Active")));
            product.setQty(cursor_products.getInt(cursor_products.getColumnIndex("Qty")));
            product.setBarcode(cursor_products.getString(cursor_products.getColumnIndex("Barcode")));
            product.setIsTrash(cursor_products.getInt(cursor_products.getColumnIndex("IsTrash")));
            product.setUserIDMoveToTrash(cursor_products.getInt(cursor_products.getColumnIndex("UserIDMoveToTrash")));
            product.setUnitTypeID(cursor_products.getInt(cursor_products.getColumnIndex("UnitTypeID")));
            product.setIsIncludeTax(cursor_products.getInt(cursor_products.getColumnIndex("IsIncludeTax")));
            product.setIsDelete(cursor_products.getInt(cursor_products.getColumnIndex("IsDelete")));
            product.setIsNoLimitQty(cursor_products.getInt(cursor_products.getColumnIndex("IsNoLimitQty")));
            cursor_products.moveToNext();
        }
        cursor_products.close();
        return product;
    }

    /**
     * Builds the Cash payment entry with its ID and name, and with both value strings set to 0 so
     * entry starts from zero.
     */
    public Payment get_cash_payment() {
        Payment payment = new Payment();

        Cursor cursor = myDatabase.rawQuery("select * from " + TABLE_PAYMENT + " where Name = 'Cash'", null);

        cursor.moveToFirst();
        payment.setPaymentID(cursor.getInt(cursor.getColumnIndex("PaymentID")));
        payment.setValue("0");
        payment.setValue_decimal("0");
        payment.setName(cursor.getString(cursor.getColumnIndex("Name")));

        cursor.close();

        return payment;
    }


    /**
     * Every payment method with ID and name. Both value strings are reset to 0, so each entry
     * starts blank.
     */
    public ArrayList<Payment> get_all_payment() {

        ArrayList<Payment> list = new ArrayList<Payment>();
        Cursor cursor = myDatabase.rawQuery("select * from " + TABLE_PAYMENT, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                Payment payment = new Payment();
                payment.setPaymentID(cursor.getInt(cursor.getColumnIndex("PaymentID")));
                payment.setName(cursor.getString(cursor.getColumnIndex("Name")));
                payment.setValue("0");
                payment.setValue_decimal("0");
                list.add(payment);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return list;
    }


    /**
     * Returns the payment method with this ID. When none exists it returns a new, unfilled Payment
     * rather than null.
     */
    public Payment get_payment(int paymentID) {

        String selectQuery = "select * from " + TABLE_PAYMENT + " where PaymentID = " + paymentID;

        Payment payment = new Payment();

        Cursor cursor = myDatabase.rawQuery(selectQuery, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();


            payment.setPaymentID(cursor.getInt(cursor.getColumnIndex("PaymentID")));
            payment.setName(cursor.getString(cursor.getColumnIndex("Name")));
            payment.setValue("0");
            payment.setValue_decimal("0");

            cursor.moveToNext();
        }
        cursor.close();

        return payment;
    }

    /**
     * Users whose Type is Salesperson or Admin, with only Name and UserID filled. Inactive users
     * are included.
     */
    public ArrayList<User> get_all_salesperson() {

        ArrayList<User> list = new ArrayList<User>();

        Cursor cursor_User = myDatabase.rawQuery("select * from " + TABLE_USER + " WHERE Type = 'Salesperson' or Type = 'Admin'   ", null);

        if (cursor_User.getCount() > 0) {
            cursor_User.moveToFirst();
            for (int i = 0; i < cursor_User.getCount(); i++) {

                User user = new User();
                user.setName(cursor_User.getString(cursor_User.getColumnIndex("Name")));
                user.setUserID(cursor_User.getInt(cursor_User.getColumnIndex("UserID")));

                list.add(user);
                cursor_User.moveToNext();
            }
        }

        cursor_User.close();

        return list;
    }

    /**
     * Every user with all columns mapped, including the stored password text.
     */
    public ArrayList<User> get_all_user() {

        ArrayList<User> list = new ArrayList<User>();

        Cursor cursor_User = myDatabase.rawQuery("select * from " + TABLE_USER, null);

        if (cursor_User.getCount() > 0) {
            cursor_User.moveToFirst();
            for (int i = 0; i < cursor_User.getCount(); i++) {

                User user = new User();
                user.setName(cursor_User.getString(cursor_User.getColumnIndex("Name")));
                user.setUserID(cursor_User.getInt(cursor_User.getColumnIndex("UserID")));
                user.setAddress(cursor_User.getString(cursor_User.getColumnIndex("Address")));
                user.setType(cursor_User.getString(cursor_User.getColumnIndex("Type")));
                user.setIsActive(cursor_User.getInt(cursor_User.getColumnIndex("IsActive")));
                user.setFullName(cursor_User.getString(cursor_User.getColumnIndex("FullName")));
                user.setBirthday(cursor_User.getInt(cursor_User.getColumnIndex("Birthday")));
                user.setEmail(cursor_User.getString(cursor_User.getColumnIndex("Email")));
                user.setPhone(cursor_User.getString(cursor_User.getColumnIndex("Phone")));
                user.setPassword(cursor_User.getString(cursor_User.getColumnIndex("Password")));
                list.add(user);
                cursor_User.moveToNext();
            }
        }

        cursor_User.close();

        return list;
    }

    /**
     * Excludes users by the name Admin, not by type. A user of type Admin with any other name is
     * still listed.
     */
    public ArrayList<User> get_all_user_non_admin() {

        ArrayList<User> list = new ArrayList<User>();

        Cursor cursor_User = myDatabase.rawQuery("select * from " + TABLE_USER + " where Name <> 'Admin'", null);

        if (cursor_User.getCount() > 0) {
            cursor_User.moveToFirst();
            for (int i = 0; i < cursor_User.getCount(); i++) {

                User user = new User();
                user.setName(cursor_User.getString(cursor_User.getColumnIndex("Name")));
                user.setUserID(cursor_User.getInt(cursor_User.getColumnIndex("UserID")));
                user.setAddress(cursor_User.getString(cursor_User.getColumnIndex("Address")));
                user.setType(cursor_User.getString(cursor_User.getColumnIndex("Type")));
                user.setIsActive(cursor_User.getInt(cursor_User.getColumnIndex("IsActive")));
                user.setFullName(cursor_User.getString(cursor_User.getColumnIndex("FullName")));
                user.setBirthday(cursor_User.getInt(cursor_User.getColumnIndex("Birthday")));
                user.setEmail(cursor_User.getString(cursor_User.getColumnIndex("Email")));
                user.setPhone(cursor_User.getString(cursor_User.getColumnIndex("Phone")));
                user.setPassword(cursor_User.getString(cursor_User.getColumnIndex("Password")));
                list.add(user);
                cursor_User.moveToNext();
            }
        }

        cursor_User.close();

        return list;
    }

    /**
     * Just the names of all users, in table order.
     */
    public ArrayList<String> get_all_user_name() {

        ArrayList<String> list = new ArrayList<String>();

        Cursor cursor_User = myDatabase.rawQuery("select * from " + TABLE_USER, null);

        if (cursor_User.getCount() > 0) {
            cursor_User.moveToFirst();
            for (int i = 0; i < cursor_User.getCount(); i++) {

                list.add(cursor_User.getString(cursor_User.getColumnIndex("Name")));
                cursor_User.moveToNext();
            }
        }

        cursor_User.close();

        return list;
    }

    /**
     * Names of users whose IsActive is 1.
     */
    public ArrayList<String> get_all_user_name_active() {

        ArrayList<String> list = new ArrayList<String>();

        Cursor cursor_User = myDatabase.rawQuery("select * from " + TABLE_USER + " where IsActive=1", null);

        if (cursor_User.getCount() > 0) {
            cursor_User.moveToFirst();
            for (int i = 0; i < cursor_User.getCount(); i++) {

                list.add(cursor_User.getString(cursor_User.getColumnIndex("Name")));
                cursor_User.moveToNext();
            }
        }

        cursor_User.close();

        return list;
    }

    /**
     * Returns the user whose Name and Password both equal the given text, or null when none match.
     * The password is compared against the column as stored. IsActive is copied onto the returned
     * user for the caller to check.
     */
    public User login(String Name, String Password) {

        String selectQuery = "select * from " + TABLE_USER + " where Name = ? and Password = ?";

        User user = null;

        Cursor c = myDatabase.rawQuery(selectQuery, new String[]{String.valueOf(Name), String.valueOf(Password)});
        if (c.getCount() > 0) {
            c.moveToFirst();


            user = new User();
            user.setName(c.getString(c.getColumnIndex("Name")));
            user.setUserID(c.getInt(c.getColumnIndex("UserID")));
            user.setAddress(c.getString(c.getColumnIndex("Address")));
            user.setType(c.getString(c.getColumnIndex("Type")));
            user.setIsActive(c.getInt(c.getColumnIndex("IsActive")));
            user.setFullName(c.getString(c.getColumnIndex("FullName")));
            user.setBirthday(c.getInt(c.getColumnIndex("Birthday")));
            user.setEmail(c.getString(c.getColumnIndex("Email")));
            user.setPhone(c.getString(c.getColumnIndex("Phone")));
            user.setPassword(c.getString(c.getColumnIndex("Password")));
        }
        c.close();

        return user;
    }

    /**
     * Returns the user with this ID with all columns mapped, or null when none exists.
     */
    public User get_user(int UserID) {

        String selectQuery = "select * from " + TABLE_USER + " where UserID = " + UserID;

        User user = null;

        Cursor c = myDatabase.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();


            user = new User();
            user.setName(c.getString(c.getColumnIndex("Name")));
            user.setUserID(c.getInt(c.getColumnIndex("UserID")));
            user.setAddress(c.getString(c.getColumnIndex("Address")));
            user.setType(c.getString(c.getColumnIndex("Type")));
            user.setIsActive(c.getInt(c.getColumnIndex("IsActive")));
            user.setFullName(c.getString(c.getColumnIndex("FullName")));
            user.setBirthday(c.getInt(c.getColumnIndex("Birthday")));
            user.setEmail(c.getString(c.getColumnIndex("Email")));
            user.setPhone(c.getString(c.getColumnIndex("Phone")));
            user.setPassword(c.getString(c.getColumnIndex("Password")));
        }
        c.close();

        return user;
    }

    /**
     * Returns the first user whose Type is Admin, or null when there is none. If several exist,
     * which one comes first is left to SQLite.
     */
    public User get_admin_user() {

        String selectQuery = "select * from " + TABLE_USER + " where Type = 'Admin'";

        User user = null;

        Cursor c = myDatabase.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();

            user = new User();
            user.setName(c.getString(c.getColumnIndex("Name")));
            user.setUserID(c.getInt(c.getColumnIndex("UserID")));
            user.setAddress(c.getString(c.getColumnIndex("Address")));
            user.setType(c.getString(c.getColumnIndex("Type")));
            user.setIsActive(c.getInt(c.getColumnIndex("IsActive")));
            user.setFullName(c.getString(c.getColumnIndex("FullName")));
            user.setBirthday(c.getInt(c.getColumnIndex("Birthday")));
            user.setEmail(c.getString(c.getColumnIndex("Email")));
            user.setPhone(c.getString(c.getColumnIndex("Phone")));
            user.setPassword(c.getString(c.getColumnIndex("Password")));
        }
        c.close();

        return user;
    }

    /**
     * Every location tracker with ID, short name and address, in table order.
     */
    public ArrayList<Location> get_all_Location() {

        ArrayList<Location> list = new ArrayList<Location>();

        Cursor cursor = myDatabase.rawQuery("select * from " + TABLE_LOCATION, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {

                Location location = new Location();
                location.setLocationTrackerID(cursor.getInt(cursor.getColumnIndex("LocationTrackerID")));
                location.setShortName(cursor.getString(cursor.getColumnIndex("ShortName")));
                location.setAddress(cursor.getString(cursor.getColumnIndex("Address")));

                list.add(location);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return list;
    }

    /**
     * Returns the location tracker with this ID, or null when none exists.
     */
    public Location get_Location(int LocationID) {

        String selectQuery = "select * from " + TABLE_LOCATION + " where LocationTrackerID = " + LocationID;

        Location location = null;

        Cursor c = myDatabase.rawQuery(selectQuery, null);
        if (c.getCount() > 0) {
            c.moveToFirst();

            location = new Location();
            location.setLocationTrackerID(c.getInt(c.getColumnIndex("LocationTrackerID")));
            location.setShortName(c.getString(c.getColumnIndex("ShortName")));
            location.setAddress(c.getString(c.getColumnIndex("Address")));
            c.moveToNext();
        }
        c.close();

        return location;
    }

    /**
     * Loads every setting row into a raw map of key text to value text. If a key appears more than
     * once, the last row read wins. An empty table gives an empty map.
     */
    public HashMap get_all_setting() {

        HashMap hash = new HashMap();
        Cursor cursor = myDatabase.rawQuery("select * from " + TABLE_SETTING, null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            for (int i = 0; i < cursor.getCount(); i++) {

                hash.put(cursor.getString(cursor.getColumnIndex("SettingKey")), cursor.getString(cursor.getColumnIndex("SettingValue")));
                cursor.moveToNext();
            }
        }

        cursor.close();

        return hash;

    }


    /**
     * Changes the value of an existing key using bound parameters. A key without a row stays
     * unset, because UPDATE adds nothing, so new keys need insert_setting.
     */
    public void update_setting(String SettingKey, String SettingValue) {


        String Sql = "UPDATE tb_Setting "
                + " SET SettingValue "
                + " = ? WHERE SettingKey = ?";
        myDatabase.execSQL(Sql, new Object[]{SettingValue, SettingKey});
    }

    /**
     * Adds a key-value row. update_setting is the method that changes the value of a key already
     * stored.
     */
    public void insert_setting(String key, String value) {

        ContentValues cv = new ContentValues();
        cv.put("SettingKey", key);
        cv.put("SettingValue", value);
        myDatabase.insert(TABLE_SETTING, null, cv);
    }

}
