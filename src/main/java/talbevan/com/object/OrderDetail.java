/*
 * Represents one line of an order: a product, a quantity, a price, a discount and a tax rate. The
 * Product constructor copies the product's figures and works out the line's tax rate and pre-tax
 * price. toContentValues and insert then write the line through the shared database helper in
 * Utils, and getOderDetails reads all lines of an order back.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

import java.util.ArrayList;

public class OrderDetail {
    private int ID;
    private int OrderID;
    private int ProductID;
    private int Quantity;
    private double Cost;
    private double Price;
    /**
     * Defaults to 1, so an OrderDetail built with the no-argument constructor counts as taxable
     * until set otherwise.
     */
    private int Taxable=1;
    private int IsRateDiscount;
    private double Discount;
    private double Tax;
    private double IsTrash;
    private double UserIDMoveToTrash;
    private String ProductName;
    private double Discount1Product;

    /**
     * A new line starts at quantity 1 with a zero percentage discount. Tax is the setting's tax
     * rate for a taxable product and 0 otherwise.
     */
    public OrderDetail(Product product)
    {
        this.ProductID = product.getProductID();
        this.ProductName = product.getShortName();
        this.Quantity = 1;
        this.Cost = product.getCost();
        this.Price = product.getPrice();
        this.IsRateDiscount = 1;
        this.Discount = 0;
        this.Tax = product.getTaxable() == 1 ? Setting.getTax() : 0;
        this.IsTrash = 0;
        this.UserIDMoveToTrash = 0;
        this.Taxable = product.getTaxable();
        // When the product's price already includes tax, the tax is taken out: a price of 110 with
        // Tax 10 becomes 110 / 1.10 = 100. This runs after Tax is set, so a product that is not
        // taxable is divided by 1 and keeps its price.
        if (product.getIsIncludeTax() == 1)
            this.Price = Price / ((100 + this.Tax)/100);

    }
    public OrderDetail(){}

    public void add_one_more(){
        this.Quantity = this.Quantity + 1;
    }

    /**
     * OrderID must be set before insert; ID, Taxable, ProductName and Discount1Product are not
     * written.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("OrderID", OrderID);
        values.put("ProductID", ProductID);
        values.put("Quantity", Quantity);
        values.put("Cost", Cost);
        values.put("Price", Price);
        values.put("IsRateDiscount", IsRateDiscount);
        values.put("Discount", Discount);
        values.put("Tax", Tax);
        values.put("IsTrash", IsTrash);
        values.put("UserIDMoveToTrash", UserIDMoveToTrash);

        return values;
    }

    public static ArrayList<OrderDetail> getOderDetails(int order_id)
    {
        return Utils.mDatabaseHelper.getOrderDetails(order_id);
    }

    public void insert()
    {
        Utils.mDatabaseHelper.insert_order_detail(toContentValues());
    }

    public int getTaxable() {
        return Taxable;
    }

    public void setTaxable(int taxable) {
        Taxable = taxable;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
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

    public double getCost() {
        return Cost;
    }

    public void setCost(double cost) {
        Cost = cost;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public int getIsRateDiscount() {
        return IsRateDiscount;
    }

    public void setIsRateDiscount(int isRateDiscount) {
        IsRateDiscount = isRateDiscount;
    }

    public double getDiscount() {
        return Discount;
    }
    /**
     * IsRateDiscount 1 prints the discount as a number followed by "%"; any other value prints it
     * as a currency amount.
     */
    public String getDiscountString() {
        if (getIsRateDiscount() == 1)
        {
            return Setting.getDoubleFormat().format(getDiscount()) + "%";
        } else
            return Utils.FormatCurrency(getDiscount());
    }
    public void setDiscount(double discount) {
        Discount = discount;
    }

    public double getTax() {
        return Tax;
    }
    public String getTaxString() {
        // A whole-number rate prints without decimals, so 8.0 gives "8" and 8.25 gives "8.25".
        if (Tax == (long) Tax)
            return String.format("%d",(long)Tax);
        else
            return String.format("%s",Tax);
    }
    public void setTax(double tax) {
        Tax = tax;
    }

    public double getIsTrash() {
        return IsTrash;
    }

    public void setIsTrash(double isTrash) {
        IsTrash = isTrash;
    }

    public double getUserIDMoveToTrash() {
        return UserIDMoveToTrash;
    }

    public void setUserIDMoveToTrash(double userIDMoveToTrash) {
        UserIDMoveToTrash = userIDMoveToTrash;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public  double getDiscount1Product(){
        return Discount1Product;
    }

    public void setDiscount1Product(double discount){
        this.Discount1Product = discount;
    }

    /**
     * Price times quantity only, before any discount or tax; for example, price 2.5 and quantity 4
     * give 10.
     */
    public double getSubToTal()
    {
        return getPrice() * getQuantity();
    }
}
