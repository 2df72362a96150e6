/*
 * Describes a payment method by name and also collects a typed amount. The amount is built as two
 * digit strings, an integer part and a decimal part, and getFinal_value turns them into a number
 * unless an explicit value was set. Instance methods save, update or delete the name through
 * Utils.mDatabaseHelper, and the static methods read payments and per-order totals back from it.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

import java.util.ArrayList;

public class Payment {
    private int PaymentID;
    private String Name;
    /**
     * Starts as "0", so appending digits gives, for example, "0" + "5" = "05", which still parses
     * as 5.
     */
    private String value = "0";
    private String value_decimal = "";
    private Double final_value;
    /**
     * The chained assignment also sets final_value to 0.0, which makes getFinal_value build the
     * amount from the text until a non-zero value is set.
     */
    private Double cash_value = final_value = 0.0;

    public Payment() {
    }

    public Payment(String name) {
        this.setName(name);
    }

    /**
     * Only Name is stored; the ID is passed separately on update and delete, and the typed amount
     * is never saved here.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("Name",Name);
        return values;
    }

    public static Payment get_payment(int paymentID){
        return Utils.mDatabaseHelper.get_payment(paymentID);
    }

    public void insert(){
        Utils.mDatabaseHelper.insert_payment(toContentValues());
    }

    public void udpate(){
        Utils.mDatabaseHelper.update_payment(toContentValues(),getPaymentID());
    }

    /**
     * Returns false and leaves the row in place when any order still uses this payment, so callers
     * must check the result to know whether it was removed.
     */
    public boolean delete(){
        if(Utils.mDatabaseHelper.is_payment_exists_in_order(getPaymentID())){
            return false;
        }else{
            Utils.mDatabaseHelper.delete_payment(getPaymentID());
            return true;
        }
    }
    public static ArrayList<Payment> get_payment_list_of_order(int orderID){
        return Utils.mDatabaseHelper.get_list_payment_of_order(orderID);
    }
    public static Double get_cash_payment(int orderID){
        return Utils.mDatabaseHelper.get_cash_payment(orderID);
    }

    public static Double get_giftcard_payment(int orderID){
        return Utils.mDatabaseHelper.get_giftcard_payment(orderID);
    }

    public static Double get_other_payment(int orderID){
        return Utils.mDatabaseHelper.get_orther_payment(orderID);
    }

    public int getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(int paymentID) {
        PaymentID = paymentID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Appends rather than replaces, so a keypad can build the number one digit at a time.
     */
    public void addValue(String value) {
        this.value += value;
    }

    public String getValue_decimal() {
        return value_decimal;
    }

    public void setValue_decimal(String value_decimal) {
        this.value_decimal = value_decimal;
    }

    public void addValue_decimal(String value_decimal) {
        this.value_decimal += value_decimal;
    }

    public static Payment get_cash_payment(){
        return Utils.mDatabaseHelper.get_cash_payment();
    }

    public static ArrayList<Payment> get_all_payment(){
        return Utils.mDatabaseHelper.get_all_payment();
    }

    /**
     * The array has one more slot than there are payments, and "All" fills the last one; with 3
     * payments the result has 4 entries and "All" sits at index 3.
     */
    public static String[] get_all_payment_name(){
        ArrayList<Payment> list = Utils.mDatabaseHelper.get_all_payment();
        String payment_name[] = new String[list.size() + 1];
        for(int i =0; i < list.size();i++){
            payment_name[i] = list.get(i).getName();
        }
        payment_name[list.size()] =  "All";
        return payment_name;
    }

    public Double getFinal_value() {
        // No explicit final value: build it from the entered integer and decimal parts
        if (final_value == 0) {
            // With value "12" and value_decimal "5" this parses "12.5" as 12.5; with the defaults
            // "0" and "" it parses "0." as 0.0.
            return Double.parseDouble((value + "." + value_decimal));
        } else {
            return final_value;
        }
    }
    public void setFinal_value(Double final_value) {
        this.final_value = final_value;
    }
}
