/*
 * Holds one product row and moves it between memory, the database helper and CSV files.
 * toContentValues builds the column map that insert and update write through
 * Utils.mDatabaseHelper, and the static lookups and Get_All_product overloads read rows back.
 * Stock changes, soft deletion and trashing each change a field and then rewrite the whole row.
 * export_product writes the products from Get_All_product as CSV using toArray and toArray_header.
 * import_product reads that same column layout back through Array_to_product, creating missing
 * categories and skipping products that are already stored.
 */
package talbevan.com.object;

import android.content.ContentValues;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Product  {
    private int ProductID;
    private String ShortName;
    private String LongName;
    private double Cost = 0;
    private double Price = 0;
    private int CategoryID;
    /**
     * Not part of toContentValues; it is used only by CSV export, import and the inventory report,
     * while the row itself stores CategoryID.
     */
    private String CategoryName;
    /**
     * A new product is taxable, active and of unit type 1 unless these fields are changed before
     * insert.
     */
    private int Taxable = 1;
    private int Active = 1;
    private int Qty;
    private String Barcode;
    private int IsTrash;
    /**
     * When set to 1, update_qty and add_qty return at once and neither Qty nor the database
     * changes.
     */
    private int IsNoLimitQty = 0;
    private int UserIDMoveToTrash;
    private int IsIncludeTax = 0;
    private int IsDelete = 0;
    private int UnitTypeID = 1;
    /**
     * Only the inventory report reads this count; toContentValues never writes it.
     */
    private int SoldQty;

    public Product() {
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public int getSoldQty() {
        return SoldQty;
    }

    public void setSoldQty(int soldQty) {
        SoldQty = soldQty;
    }

    public Product(int CategoryID) {
        this.CategoryID = CategoryID;
    }

    public static Product get_infor_from_database(int ProductID){
        return Utils.mDatabaseHelper.get_one_product(ProductID);
    }

    public static int get_total_numbers_product(){
        return Utils.mDatabaseHelper.get_total_numbers_product();
    }

    public static int getProductIDFromDataBase(String ShortName,String longName){
        return Utils.mDatabaseHelper.get_productID(ShortName,longName);
    }

    /**
     * An empty barcode gives 0 without a database query, so products without a barcode are never
     * matched by barcode; bar_code must not be null because equals is called on it.
     */
    public static int getProductIDFromDataBase(String bar_code){
        if(bar_code.equals("")){
            return 0;
        }else{
            return Utils.mDatabaseHelper.get_productID(bar_code);
        }

    }

    public static Product get_infor_from_database(String barcode){
        return Utils.mDatabaseHelper.get_one_product(barcode);
    }

    /**
     * insert_product returns a long row ID, so the long overload of getProductIDFromDataBase is
     * chosen to turn that row ID into the ProductID that is returned.
     */
    public int insert(){
        return  getProductIDFromDataBase(Utils.mDatabaseHelper.insert_product(toContentValues()));
    }

    public static int getProductIDFromDataBase(long rowId){
        return  Utils.mDatabaseHelper.get_productID(rowId);
    }

    public void update() {
        Utils.mDatabaseHelper.update_product(toContentValues(),getProductID());
    }

    /**
     * Subtracts sold units and saves the whole row; for example, Qty 10 with qty 3 stores 7.
     */
    public void update_qty(int qty){
        if(this.getIsNoLimitQty() == 1){
            return;
        }else{
            this.setQty(this.getQty() - qty);
            Utils.mDatabaseHelper.update_product(toContentValues(),this.getProductID());
        }

    }

    public void add_qty(int qty){
        if(this.getIsNoLimitQty() == 1){
            return;
        }else{
            this.setQty(this.getQty() + qty);
            Utils.mDatabaseHelper.update_product(toContentValues(),this.getProductID());
        }
    }

    /**
     * The row is kept and only flagged; the full field set is written again through update, so any
     * other unsaved field changes on this object are saved too.
     */
    public void delete() {
        this.setIsDelete(1);
        update();
    }

    /**
     * Only IsTrash is set here; UserIDMoveToTrash keeps whatever value it already had.
     */
    public void trash() {
        this.setIsTrash(1);
        update();
    }

    /**
     * ProductID is not included; update passes it separately to pick the row. Price is stored from
     * the raw field, not the rounded getPrice value.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ShortName",ShortName);
        values.put("LongName",LongName);
        values.put("Cost",Cost);
        values.put("Price",Price);
        values.put("CategoryID",CategoryID);
        values.put("Taxable",Taxable);
        values.put("Active",Active);
        values.put("Qty",Qty);
        values.put("Barcode",Barcode);
        values.put("IsTrash",IsTrash);
        values.put("UserIDMoveToTrash",UserIDMoveToTrash);
        values.put("UnitTypeID",UnitTypeID);
        values.put("IsIncludeTax",IsIncludeTax);
        values.put("IsDelete",IsDelete);
        values.put("IsNoLimitQty",IsNoLimitQty);
        return values;
    }

    /**
     * The column order must match toArray_header and the indexes that Array_to_product reads, or
     * an export cannot be imported again. Price comes from getPrice, so the exported value is
     * already rounded.
     */
    private String[] toArray() {
        String[] values = new String[15];
        values[0] = getShortName();
        values[1] = getLongName();
        values[2] = String.valueOf(getCost());
        values[3] = String.valueOf(getPrice());
        values[4] = String.valueOf(getCategoryName());
        values[5] = String.valueOf(getTaxable());
        values[6] = String.valueOf(getQty());
        values[7] = getBarcode();
        values[8] = String.valueOf(getIsIncludeTax());
        values[9] = String.valueOf(getIsNoLimitQty());
        return values;
    }

    /**
     * Fields are read by position; any number that fails to parse falls back to its class default
     * (Cost and Price 0, Taxable 1, Qty 0, flags 0). A row with fewer than ten fields would throw
     * ArrayIndexOutOfBoundsException, so import_product skips such rows.
     */
    private static Product Array_to_product(String[] values){
        Product product = new Product();
        product.setShortName(values[0]);
        product.setLongName(values[1]);
        try{
            product.setCost(Double.parseDouble(values[2]));
        }catch (Exception ex){
            product.setCost(0);
        }

        try{
            product.setPrice(Double.parseDouble(values[3]));
        }catch (Exception ex){
            product.setPrice(0);
        }
        product.setCategoryName(values[4]);

        try{
            product.setTaxable(Integer.parseInt(values[5]));
        }catch (Exception ex){
            product.setTaxable(1);
        }

        try{
            product.setQty(Integer.parseInt(values[6]));
        }catch (Exception ex){
            product.setQty(0);
        }
        product.setBarcode(values[7]);
        try{
            product.setIsIncludeTax(Integer.parseInt(values[8]));
        }catch (Exception ex){
            product.setIsIncludeTax(0);
        }

        try{
            product.setIsNoLimitQty(Integer.parseInt(values[9]));
        }catch (Exception ex){
            product.setIsNoLimitQty(0);
        }

        // Unknown category names are created on the fly
        int categoryID = Category.getCategoryIDFromDataBase(product.getCategoryName());
        // A result of 0 means the name is not yet stored, so a category is inserted and the value
        // its insert returns becomes the CategoryID.
        if(categoryID == 0){
                Category category = new Category(product.getCategoryName());
                product.setCategoryID(category.insert());
        }else{
            product.setCategoryID(categoryID);
        }


        return  product;
    }

    private static String[] toArray_header() {
        String[] values = new String[15];
        values[0] = "ShortName";
        values[1] = "LongName";
        values[2] = "Cost";
        values[3] = "Price";
        values[4] = "CategoryName";
        values[5] = "Taxable";
        values[6] = "Qty";
        values[7] = "Barcode";
        values[8] = "IsIncludeTax";
        values[9] = "IsNoLimitQty";
        return values;
    }

    /**
     * The five columns line up with toArray_inventory_report.
     */
    private static String[] toArray_header_inventory_report() {
        String[] values = new String[5];
        values[0] = "Name";
        values[1] = "Description";
        values[2] = "Category";
        values[3] = "Sold Qty";
        values[4] = "Inv Qty";
        return values;
    }

    private String[] toArray_inventory_report() {
        String[] values = new String[5];
        values[0] = this.getShortName();
        values[1] = this.getLongName();
        values[2] = this.getCategoryName();
        values[3] = String.valueOf(this.getSoldQty());
        values[4] = String.valueOf(this.getQty());
        return values;
    }

    /**
     * If the export file cannot be opened, the stack trace is printed and nothing is written.
     * Otherwise the header comes first and then one row per product, and try-with-resources closes
     * the writer and the stream.
     */
    public static void export_product()  {
        String[] header = toArray_header();
        ArrayList<Product> list = Product.Get_All_product();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(FileUtils.create_export_product_file());
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
             CSVWriter writer = new CSVWriter(outputStreamWriter)) {
            writer.writeNext(header);
            for (int i = 0; i < list.size(); i++) {
                writer.writeNext(list.get(i).toArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the given list rather than querying the database. It returns the file path on success
     * and null if the file cannot be opened or writing fails, so callers must check for null.
     */
    public static String export_product_invetory_report(ArrayList<Product> list) {
        String[] header = toArray_header_inventory_report();
        String file_path = FileUtils.create_inventory_report_file();
        FileOutputStream fileOutputStream = null;
        try {
             fileOutputStream = new FileOutputStream(file_path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, StandardCharsets.UTF_8);
             CSVWriter writer = new CSVWriter(outputStreamWriter)) {
            writer.writeNext(header);
            for (int i = 0; i < list.size(); i++) {
                writer.writeNext(list.get(i).toArray_inventory_report());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file_path;
    }

    public static boolean import_product(String file_path) {
        new CSVParserBuilder().withSeparator(',').build();
        FileInputStream fileInputStream;
        try  {
            // A missing or unreadable file makes the import return false before any row is read.
            fileInputStream = new FileInputStream(file_path);

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try (InputStreamReader reader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
             CSVReader csvReader = new CSVReader(reader)) {
            String[] values = null;

            values = csvReader.readNext();
            // Reject files that do not start with the export header
            if (values == null || values.length < 2 || !values[0].equals("ShortName") || !values[1].equals("LongName")) {
                return false;
            }
            // Only insert products not already known by name or barcode
            while ((values = csvReader.readNext()) != null) {
                // Rows with fewer than ten fields, such as a blank line, are skipped.
                if (values.length < 10) continue;
                Product product = Array_to_product(values);
                // A row is inserted only if both lookups return 0, so a match on either the name
                // pair or the barcode skips it. Array_to_product has already run by this point, so
                // a new category can still be created for a skipped row.
                if (getProductIDFromDataBase(product.getShortName(), product.getLongName()) == 0 && getProductIDFromDataBase(product.getBarcode()) == 0) {
                    product.insert();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // True means the file had the expected header and was read to the end, even if no product
        // was inserted.
        return true;
    }

    /**
     * Each overload only forwards its filter, search text and ordering arguments to the database
     * helper.
     */
    public static ArrayList<Product> Get_All_product(){
        return Utils.mDatabaseHelper.get_all_product();
    }
    public static ArrayList<Product> Get_All_product(int categoryID){
        return Utils.mDatabaseHelper.get_all_product(categoryID);
    }
    public static ArrayList<Product> Get_All_product(int categoryID,String keySearch){
        return Utils.mDatabaseHelper.search_product(categoryID,keySearch);
    }
    public static ArrayList<Product> Get_All_product(int categoryID,int order_by,int order_type,boolean is_show_page_order){
        return Utils.mDatabaseHelper.get_all_product(categoryID,order_by,order_type,is_show_page_order);
    }
    public static ArrayList<Product> Get_All_product(int categoryID,String keySearch,int order_by,int order_type,boolean is_show_page_order){
        return Utils.mDatabaseHelper.search_product(categoryID,keySearch,order_by,order_type,is_show_page_order);
    }
    /**
     * from_time and to_time are passed through unchanged to select the sold quantities for the
     * report.
     */
    public static ArrayList<Product> Get_All_product_for_Inventory_Report(int categoryID, int from_time, int to_time) {
        return Utils.mDatabaseHelper.get_all_product_for_report(categoryID, from_time, to_time);
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getLongName() {
        return LongName;
    }

    public void setLongName(String longName) {
        LongName = longName;
    }

    public double getCost() {
        return Cost;
    }

    public void setCost(double cost) {
        Cost = cost;
    }

    /**
     * Rounds on every read to the decimal places from Setting, so the stored field can hold more
     * digits than callers see.
     */
    public double getPrice() {
        return Utils.round(Price,Setting.get_number_of_decimal()) ;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public int getTaxable() {
        return Taxable;
    }

    public void setTaxable(int taxable) {
        Taxable = taxable;
    }

    public int getActive() {
        return Active;
    }

    public void setActive(int active) {
        Active = active;
    }

    public int getQty() {
        return Qty;
    }

    public void setQty(int qty) {
        Qty = qty;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }
    public int getIsTrash() {
        return IsTrash;
    }

    public void setIsTrash(int isTrash) {
        IsTrash = isTrash;
    }

    public void setUserIDMoveToTrash(int userIDMoveToTrash) {
        UserIDMoveToTrash = userIDMoveToTrash;
    }

    public int getUserIDMoveToTrash() {
        return UserIDMoveToTrash;
    }

    public void setProductID(int productID) {
        ProductID = productID;
    }

    public int getProductID() {
        return ProductID;
    }

    public int getIsIncludeTax() {
        return IsIncludeTax;
    }

    public void setIsIncludeTax(int isIncludeTax) {
        IsIncludeTax = isIncludeTax;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public int getUnitTypeID() {
        return UnitTypeID;
    }

    public void setUnitTypeID(int unitTypeID) {
        UnitTypeID = unitTypeID;
    }

    public int getIsNoLimitQty() {
        return IsNoLimitQty;
    }

    public void setIsNoLimitQty(int isNoLimitQty) {
        IsNoLimitQty = isNoLimitQty;
    }
}
