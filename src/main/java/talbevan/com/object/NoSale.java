/*
 * Holds one no-sale record and passes it to the shared database helper in Utils: insert writes a
 * new row built by toContentValues, get_all_nosale reads every row back as NoSale objects, and
 * Clear empties the records through the same helper.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

import java.util.ArrayList;

public class NoSale {
    private int ID;
    private int ProductID;
    private int Quantity;
    private int DateNoSale;
    private int UserIDNoSale;
    private String UserName;

    public NoSale(){}

    /**
     * Static and takes no argument, so it works without reference to any instance's fields.
     */
    public static void Clear(){
        Utils.mDatabaseHelper.clear_nosale();
    }

    /**
     * These product names are held only in memory; toContentValues does not write them, so they
     * reach an object only through the setters.
     */
    private String ProductLongName, ProductName;

    public String getProductLongName() {
        return ProductLongName;
    }

    public void setProductLongName(String productLongName) {
        this.ProductLongName = productLongName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        this.ProductName = productName;
    }

    /**
     * Only ProductID, Quantity, DateNoSale and UserIDNoSale are written. ID, UserName and the two
     * product names are left out, so values set in them never reach the insert.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("ProductID", ProductID);
        values.put("Quantity", Quantity);
        values.put("DateNoSale", DateNoSale);
        values.put("UserIDNoSale", UserIDNoSale);
        return values;
    }

    public void insert()
    {
        Utils.mDatabaseHelper.insert_nosale(toContentValues());
    }

    public static ArrayList<NoSale> get_all_nosale(){
        return Utils.mDatabaseHelper.get_all_nosale();
    }



    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getDateNoSale() {
        return DateNoSale;
    }

    public void setDateNoSale(int dateNoSale) {
        DateNoSale = dateNoSale;
    }

    public int getUserIDNoSale() {
        return UserIDNoSale;
    }

    public void setUserIDNoSale(int userIDNoSale) {
        UserIDNoSale = userIDNoSale;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
