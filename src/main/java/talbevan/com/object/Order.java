/*
 * Models one sales order and moves it between the shared database helper in Utils and CSV report
 * files. Instance methods write the order's fields as ContentValues for insert, update and the
 * narrower trash update. cancel_order puts each line's quantity back into product stock before
 * cancelling the row. Static methods fetch filtered order lists or time-bucketed sums through the
 * helper, and the two export methods turn such lists into UTF-8 CSV files, one row per order,
 * followed by totals taken from a values array. Dates are held as whole seconds and scaled to
 * milliseconds whenever they are formatted.
 */
package talbevan.com.object;

import android.content.ContentValues;

import com.opencsv.CSVWriter;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.TimeReport;
import talbevan.com.Utils.Utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Order {
    private int OrderID;
    private int Quantity;
    /**
     * DateT holds seconds since the epoch; every formatter in this class multiplies it by 1000 as
     * a long before building a Date.
     */
    private int DateT, SalesPersonID, LocationTrackerID, PaymentID, CustomerID;
    /**
     * ToTalDiscount and DiscountOrder are kept apart: get_discount_order_value works DiscountOrder
     * out against SubTotal less ToTalDiscount, and the time report adds the two into one column.
     */
    private double Total, SubTotal, ToTalDiscount, Tax, Tip, DiscountOrder;
    /**
     * 1 means DiscountOrder is a percentage; any other value makes it a flat amount, as
     * get_discount_order_value shows.
     */
    private int IsRateDiscountOrder;
    private int UserIDMoveToTrash;
    private int IsTrash;
    /**
     * Display names filled in for reports; toContentValues writes none of them.
     */
    private String LocationName, SalerName, PaymentsName, CustomerName, UserNameMoveToTrash,CustomerEmail;


    public String getCustomerEmail() {
        return CustomerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.CustomerEmail = customerEmail;
    }

    /**
     * Every id starts at 0 except LocationTrackerID, which starts at 1. OrderID, DiscountOrder and
     * IsRateDiscountOrder keep Java's default 0, so a new order carries a flat zero discount.
     */
    public Order()
    {
        Quantity = 0;
        DateT = 0;
        SalesPersonID = 0;
        LocationTrackerID = 1;
        PaymentID = 0;
        CustomerID = 0;
        Total = 0;
        SubTotal = 0;
        ToTalDiscount = 0;
        Tax = 0;
        Tip = 0;
        UserIDMoveToTrash = 0;
        UserNameMoveToTrash = "";
        IsTrash = 0;
        LocationName = "";
        SalerName = "";
        PaymentsName = "";
        CustomerName = "";
        CustomerEmail = "";
    }

    /**
     * Restores stock first: for each detail line of this order the product is reloaded and the
     * line's quantity added back, so a line of 3 units returns 3 to stock, and only then is the
     * order cancelled in the database. OrderID must already be set, since both the detail lookup
     * and the cancel use it.
     */
    public void cancel_order(){
        ArrayList<OrderDetail> list = OrderDetail.getOderDetails(getOrderID());
        for (int i=0; i<list.size();i++)
        {
            Product product = Product.get_infor_from_database(list.get(i).getProductID());
            product.add_qty(list.get(i).getQuantity());
        }
        Utils.mDatabaseHelper.cancel_order(getOrderID());
    }

    public double getToTalDiscount() {
        return ToTalDiscount;
    }

    public void setToTalDiscount(double toTalDiscount) {
        this.ToTalDiscount = toTalDiscount;
    }

    public double getDiscountOrder() {
        return DiscountOrder;
    }

    public void setDiscountOrder(double discountOrder) {
        this.DiscountOrder = discountOrder;
    }

    public int getIsRateDiscountOrder() {
        return IsRateDiscountOrder;
    }

    public void setIsRateDiscountOrder(int isRateDiscountOrder) {
        IsRateDiscountOrder = isRateDiscountOrder;
    }

    /**
     * Acts on the row with this object's OrderID, so that id must be set first.
     */
    public void delete(){
        Utils.mDatabaseHelper.delete_order(getOrderID());
    }


    /**
     * Writes fifteen columns but not OrderID, so the same values serve both insert and update,
     * where the row is chosen by OrderID separately. The name fields and CustomerEmail are not
     * stored.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put("Quantity", Quantity);
        values.put("DateT", DateT);
        values.put("SalesPersonID", SalesPersonID);
        values.put("LocationTrackerID", LocationTrackerID);
        values.put("PaymentID", PaymentID);
        values.put("CustomerID", CustomerID);
        values.put("SubTotal", SubTotal);
        values.put("Total", Total);
        values.put("ToTalDiscount", ToTalDiscount);
        values.put("UserIDMoveToTrash", UserIDMoveToTrash);
        values.put("Tax", Tax);
        values.put("Tip", Tip);
        values.put("DiscountOrder", DiscountOrder);
        values.put("IsRateDiscountOrder", IsRateDiscountOrder);
        values.put("IsTrash", IsTrash);
        return values;
    }


    /**
     * Builds one CSV row whose seven cells match toArray_header index for index. The date becomes
     * hour, minute and date text, and the total is formatted as currency.
     */
    private  String[] toArray()
    {
        String[] text = new String[7];
        text[0] = String.valueOf(getOrderID());
        Calendar calendar = Calendar.getInstance();
        // DateT is cast to long before multiplying by 1000, so seconds values above 2,147,483 do
        // not overflow int.
        calendar.setTime(new Date( ((long)getDateT()) * 1000));
        // Calendar.HOUR_OF_DAY is the 24-hour clock (0-23), so 1 PM prints as 13.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Minutes below 10 get a leading zero, so 9:05 prints as 9:05 and not 9:5.
        String minute_str;
        if (minute >= 10)
            minute_str = "" + minute;
        else
            minute_str = "0" + minute;
        // The width flags only pad. The hour has at least one digit and the two-character minute
        // fits %2s exactly, while %3s pads the date only if it is shorter than three characters.
        // For example, 14 and "07" give "14:07 " followed by the formatted date.
        text[1] = String.format("%1d:%2s %3s", hour , minute_str,
                                Utils.FormatDate(getDateT()));
        text[2] = getSalerName();
        text[3] = getLocationName();
        text[4] = getPaymentsName();
        text[5] = getCustomerName();
        text[6] = Utils.FormatCurrency(getTotal());
        return text;
    }

    /**
     * Seven names that line up with toArray cell by cell; the totals rows in export_order_report
     * also rely on this seven-column layout.
     */
    private static String[] toArray_header()
    {
        return new String[]{
                "OrderID",              //0
                "Time",         //1
                "SalesPerson",       //2
                "Location",      //3
                "Payment",     //4
                "Customer",         //5
                "Total"//6
        };

    }
    /**
     * Headers for toArray_time_report; the ToTal Discount column holds both discount fields added
     * together.
     */
    private static String[] toArray_header_time_report()
    {
        return new String[]{
                "Time",         //0
                "Items",       //1
                "Sub Total",   //2
                "ToTal Discount",  //3
                "Tax",         //4
                "Tip",         //5
                "Total"        //6
        };

    }

    /// <summary>
    /// report_type:
    /// 1 - Hour
    /// 2 - Day
    /// 3 - Week
    /// 4 - Month
    /// </summary>
    private  String[] toArray_time_report(int report_type)
    {
        // Column 0 is a period label chosen by report_type; the other six columns are filled the
        // same way for every type.
        String[] text = new String[7];
        switch (report_type)
        {
            case TimeReport.HOURLY:
                // hour
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date( ((long)getDateT()) * 1000));
                // Same 24-hour clock as the order list.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                // For example, hour 9 gives "9h " followed by the formatted date.
                text[0] = String.format("%1d"+"h"+" %2s", hour ,                 Utils.FormatDate(getDateT()));
                break;
            case TimeReport.DAILY:
                // day
                text[0] = Utils.FormatDate(getDateT());
                break;
            case TimeReport.WEEKLY:
                // The week's first day comes back as seconds and is scaled like DateT. The day of
                // month and week number shown are therefore taken from the week's start, not from
                // the order's own date.
                int firstDayOfWeek = Utils.firstDayOfWeek(new Date( ((long)getDateT()) * 1000));
                String lastDayOfWeek = Utils.FormatDate(Utils.lastDayOfWeek(new Date( ((long)getDateT()) * 1000)));
                Calendar newCalendar = Calendar.getInstance();
                newCalendar.setTime(new Date( ((long)firstDayOfWeek) * 1000));
                int week_of_year = newCalendar.get(Calendar.WEEK_OF_YEAR);

                // Label is "start day of month->end date(W week)"; for example day 3, an end date,
                // and week 14 gives "3->end date(W 14)", as %3d pads the week to three characters.
                text[0] = String.format("%1d"+"->"+"%2s"+"(W%3d)", newCalendar.get(Calendar.DAY_OF_MONTH) ,                 lastDayOfWeek, week_of_year);
                break;
            case TimeReport.MONTHLY:
                //month/year:
                Calendar c = Calendar.getInstance();
                c.setTime(new Date( ((long)getDateT()) * 1000));
                // Calendar.MONTH counts from 0, so the +1 makes the first month print as 1.
                int month = c.get(Calendar.MONTH)+1;
                int year = c.get(Calendar.YEAR);
                // Neither width flag pads in practice, as the year has more than two digits; month
                // 4 prints as "4/" followed by the year.
                text[0] = String.format("%1d/%2d", month, year);
                break;
            // An unknown report_type gives an empty label, but the numbers in the row are still
            // written.
            default:text[0] = "";
        }
        text[1] = String.valueOf(getQuantity());
        text[2] = Utils.FormatCurrency(getSubTotal());
        // Both discount fields are summed so this cell matches the combined discount header.
        text[3] = Utils.FormatCurrency(getDiscountOrder() + getToTalDiscount());
        text[4] = Utils.FormatCurrency(getTax());
        text[5] = Utils.FormatCurrency(getTip());
        text[6] = Utils.FormatCurrency(getTotal());
        return text;
    }

    /**
     * Writes the header, one row per order, two blank rows and six labelled totals, then returns
     * the file path, or null if any write or close throws. values must hold at least six entries
     * in this order: subtotal, discount, order total discount, tax, tip and total.
     */
    public static String export_order_report(ArrayList<Order> list_order, Double[] values)
    {
        String[] header = toArray_header();
        String path = FileUtils.create_order_report_file();
        // Try-with-resources closes the CSV writer, then the stream writer, then the file stream,
        // which flushes the file before the path is returned.
        try (FileOutputStream fos = new FileOutputStream(path);
             OutputStreamWriter sw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             CSVWriter writer = new CSVWriter(sw)) {
            writer.writeNext(header);
            for (int i=0; i<list_order.size(); i++)
                writer.writeNext(list_order.get(i).toArray());
            // A one-cell row with no value serves as a blank separator line.
            writer.writeNext(new String[1]);

            writer.writeNext(new String[1]);
            // Labels sit in column 5 and amounts in column 6, so each total lines up under the
            // Total header.
            String[] sub_total =     new String[]{"","","","","","Subtotal", Utils.FormatCurrency(values[0])};
            String[] discount =      new String[]{"","","","","","Discount", Utils.FormatCurrency(values[1])};
            String[] total_disrate = new String[]{"","","","","","Order Total Discount", Utils.FormatCurrency(values[2])};
            String[] tax =           new String[]{"","","","","","Tax", Utils.FormatCurrency(values[3])};
            String[] tip =           new String[]{"","","","","","Tip", Utils.FormatCurrency(values[4])};
            String[] total =         new String[]{"","","","","","Total", Utils.FormatCurrency(values[5])};
            writer.writeNext(sub_total);
            writer.writeNext(discount);
            writer.writeNext(total_disrate);
            writer.writeNext(tax);
            writer.writeNext(tip);
            writer.writeNext(total);


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * Uses the same file pattern as export_order_report, but with one blank row and a single
     * totals row. values needs seven entries: item count, subtotal, two discount parts that are
     * added together, tax, tip and total.
     */
    public static String export_time_report(ArrayList<Order> list_order, Double[] values, int report_type)
    {
        String[] header = toArray_header_time_report();
        String path = FileUtils.create_order_report_file();
        try (FileOutputStream fos = new FileOutputStream(path);
             OutputStreamWriter sw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
             CSVWriter writer = new CSVWriter(sw)) {
            writer.writeNext(header);
            for (int i=0; i<list_order.size(); i++)
                writer.writeNext(list_order.get(i).toArray_time_report(report_type));
            writer.writeNext(new String[1]);

            // The item count goes through String.valueOf on a Double, so 12 items print as "12.0",
            // while the money cells go through FormatCurrency.
            String[] subtotal = new String[]{"",
                    String.valueOf(values[0]),
                    Utils.FormatCurrency(values[1]),
                    Utils.FormatCurrency(values[2] + values[3]),
                    Utils.FormatCurrency(values[4]),
                    Utils.FormatCurrency(values[5]),
                    Utils.FormatCurrency(values[6]),
            };

            writer.writeNext(subtotal);


        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

    /**
     * Forwards its arguments unchanged to the database helper, which does the filtering.
     */
    public static  ArrayList<Order> get_list_order(Double[] values,
                                String payment_name,
                                int sale_person_id,
                                int location_id,
                                int customer_id,
                                int from_time,
                                int to_time){
        return Utils.mDatabaseHelper.get_all_orders(values, payment_name, sale_person_id, location_id, customer_id, from_time, to_time);
    }

    public static  ArrayList<Order> get_list_trash_order(){
        return Utils.mDatabaseHelper.get_all_trash_orders();
    }

    /**
     * Forwards the same filters plus report_type, the code that toArray_time_report switches on,
     * to the database helper.
     */
    public static  ArrayList<Order> get_sum_orders_for_time_report(Double[] values,
                                                 String payment_name,
                                                 int sales_person_id,
                                                 int location_id,
                                                 int customer_id,
                                                 int from_time,
                                                 int to_time,
                                                 int report_type){
        return Utils.mDatabaseHelper.get_sum_orders(values, payment_name, sales_person_id, location_id, customer_id, from_time, to_time, report_type);
    }

    public static Order getOrder(int orderid){
        return Utils.mDatabaseHelper.getOrder(orderid);
    }

    /**
     * Returns the order id looked up from the new row id but does not store it in OrderID. The
     * caller must pass it to setOrderID before update, delete or cancel_order can act on this row.
     */
    public int insert(){
        long rowId = Utils.mDatabaseHelper.insert_order(toContentValues());
        return getOrderIDFroDataBase(rowId);
    }
    /**
     * Rewrites all fifteen columns from toContentValues in the row with this OrderID.
     */
    public void update(){
        Utils.mDatabaseHelper.update_order(toContentValues(), getOrderID());
    }

    /**
     * Writes only the trash flag and the user who moved the order to trash, since the trash and
     * order reports read orders partly.
     */
    public void update_trash(){
        ContentValues values = new ContentValues();
        values.put("IsTrash", IsTrash);
        values.put("UserIDMoveToTrash", UserIDMoveToTrash);
        Utils.mDatabaseHelper.update_order(values, getOrderID());
    }



    /**
     * Translates the row id returned by the insert into the order id through the database helper.
     */
    public int getOrderIDFroDataBase(long rowId)
    {
        return Utils.mDatabaseHelper.get_orderID(rowId);
    }



    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public int getDateT() {
        return DateT;
    }

    public void setDateT(int dateT) {
        DateT = dateT;
    }

    public int getSalesPersonID() {
        return SalesPersonID;
    }

    public void setSalesPersonID(int salesPersonID) {
        SalesPersonID = salesPersonID;
    }

    public int getLocationTrackerID() {
        return LocationTrackerID;
    }

    public void setLocationTrackerID(int locationTrackerID) {
        LocationTrackerID = locationTrackerID;
    }

    public int getPaymentID() {
        return PaymentID;
    }

    public void setPaymentID(int paymentID) {
        PaymentID = paymentID;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public double getTotal() {
        return Total;
    }

    public void setTotal(double total) {
        Total = total;
    }

    public double getSubTotal() {
        return SubTotal;
    }

    public void setSubTotal(double subTotal) {
        SubTotal = subTotal;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    public double getTip() {
        return Tip;
    }

    public void setTip(double tip) {
        Tip = tip;
    }

    public int getUserIDMoveToTrash() {
        return UserIDMoveToTrash;
    }

    public void setUserIDMoveToTrash(int userIDMoveToTrash) {
        UserIDMoveToTrash = userIDMoveToTrash;
    }

    /**
     * With the rate flag set, the percentage applies to the subtotal after ToTalDiscount:
     * DiscountOrder 10, SubTotal 50 and ToTalDiscount 5 give 0.10 × 45 = 4.5. Otherwise
     * DiscountOrder is returned as a flat amount.
     */
    public double get_discount_order_value(){
        if (getIsRateDiscountOrder() == 1) {
            return (getDiscountOrder() / 100) * (getSubTotal() - getToTalDiscount());
        } else {
            return getDiscountOrder();
        }
    }

    public int getIsTrash() {
        return IsTrash;
    }

    public void setIsTrash(int isTrash) {
        IsTrash = isTrash;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getSalerName() {
        return SalerName;
    }

    public void setSalerName(String salerName) {
        SalerName = salerName;
    }

    public String getPaymentsName() {
        return PaymentsName;
    }

    public void setPaymentsName(String paymentsName) {
        PaymentsName = paymentsName;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getUserNameMoveToTrash() {
        return UserNameMoveToTrash;
    }

    public void setUserNameMoveToTrash(String userNameMoveToTrash) {
        UserNameMoveToTrash = userNameMoveToTrash;
    }
}
