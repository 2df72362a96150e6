/*
 * Integer codes for sorting products and order reports, with one group for direction and one for
 * the sort key in each.
 */
package talbevan.com.Utils;

public class Sort {

    public static final int SORT_PRODUCT_ASCENDING= 1;
    public static final int SORT_PRODUCT_DESCENDING= 2;

    /**
     * These key codes reuse the values 1 and 2 of the direction codes, so each group must be read
     * on its own.
     */
    public static final int SORT_PRODUCT_BY_NAME= 1;
    public static final int SORT_PRODUCT_BY_DATE= 2;
    public static final int SORT_PRODUCT_BY_NO_ITEM_SOLD= 3;
    public static final int SORT_PRODUCT_BY_PRICE= 4;

    public static final int SORT_ODER_REPORT_ASCENDING= 1;
    public static final int SORT_ODER_REPORT_DESCENDING= 2;
    //sort order report by time
    public static final int SORT_ODER_REPORT_BY_TIME= 2;
    //sort order report by order id
    public static final int SORT_ODER_REPORT_BY_ORDER_ID= 1;

}
