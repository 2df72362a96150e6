/*
 * Keeps every application setting in one static key-to-string map, loaded once from the database
 * helper and then read by the static getters. Each setter writes to the map first and then to the
 * database through update_setting, so the map always holds the latest value. get_all_setting must
 * run before any other method, because every method reads HashMap_Settings and getLocaleFormat
 * also builds the shared currencyFormat and dateFormat. The locale value is used in
 * "language_COUNTRY" form and split on "_" to build a Locale. Numeric settings are stored as
 * strings and parsed on each read.
 */
package talbevan.com.object;

import talbevan.com.Utils.Utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

public class Setting {
    /**
     * Shared cache of all settings. It is null until get_all_setting runs, so any earlier call
     * fails with a NullPointerException.
     */
    public static HashMap<String,String> HashMap_Settings;
    /**
     * Built by getLocaleFormat from the stored locale and decimal count, and kept in step by
     * set_decimal_place and set_locale.
     */
    public static NumberFormat currencyFormat;
    public static DateFormat dateFormat;
    public static String TAX_KEY = "Tax";
    public static String CURRENCY_KEY = "Currency";
    public static String LOCALE_KEY = "LOCALE";
    public static String NUMBER_OF_DECIMAL_KEY = "NUMBER_OF_DECIMAL";
    public static String SORT_PRODUCT_BY_KEY = "SORT_PRODUCT_BY";
    public static String SORT_ORDER_REPORT_BY_KEY = "SORT_ORDER_REPORT_BY";
    public static String SORT_PRODUCT_METHOD_KEY = "SORT_PRODUCT_METHOD";
    public static String SORT_ORDER_REPORT_METHOD_KEY = "SORT_ORDER_REPORT_METHOD";
    public static String SECURITY_QUESTION_KEY = "Security_Question";
    public static String SECURITY_ANSWER_KEY = "Security_Answer";
    public static String SECURITY_EMAIL_RECOVERY_KEY = "Security_Email_Recovery";
    public static String SHOWRECEIPTDISCOUNT_KEY = "ShowReceiptDiscount";
    public static String SHOP_NAME_KEY = "SHOP_NAME";
    public static String SHOP_ADDRESS_KEY = "SHOP_ADDRESS";
    public static String SHOP_PHONE_KEY = "SHOP_PHONE";
    public static String SHOP_WEBSITE_KEY = "SHOP_WEBSITE";
    public static String SHOP_AUTO_PRINT_KEY = "SHOP_AUTO_PRINT";
    public static String NUMBER_OF_TABLES_KEY = "NUMBER_OF_TABLES";
    public static String BACKUP_ON_DROPBOX_KEY = "BACKUP_ON_DROPBOX";
    public static String AUTO_BACKUP_DATABASE_KEY = "AUTO_BACKUP_DATABASE";
    public static String RECEIPT_HEADER_KEY = "RECEIPT_HEADER";
    public static String RECEIPT_FOOTER_KEY = "RECEIPT_FOOTER";
    public static String SHOP_WIDTH_PAPER_KEY = "SHOP_WIDTH_PAPER";
    public static String SHOP_FONT_SIZE_PAPER_KEY = "SHOP_FONT_SIZE_PAPER";
    public static String BACKUP_ON_GOOGLE_KEY = "BACKUP_ON_GOOGLE";
    public static String BUSINESS_TYPE_KEY = "BUSINESS_TYPE";
    public static String AUTO_PRINT_KEY = "AUTO_PRINT";
    public static String ADD_LOGO_ON_RECEIPTS_KEY = "ADD_LOGO_ON_RECEIPTS";
    public static String DECIMAL_SEPARATOR_KEY = "DECIMAL_SEPARATOR";
    public static String IS_USE_SYSTEM_NUMBER_CURRENCY_KEY = "IS_USE_SYSTEM_NUMBER_CURRENCY";

    /**
     * Loads the map and then builds the formats. The order matters because getLocaleFormat reads
     * LOCALE_KEY and NUMBER_OF_DECIMAL_KEY from the freshly loaded map.
     */
    public static void get_all_setting()
    {
        HashMap_Settings = Utils.mDatabaseHelper.get_all_setting();
        getLocaleFormat();
    }

    /**
     * Returns null for a key that is not stored. It behaves exactly like GET.
     */
    public static String get_setting(String key)
    {
        return HashMap_Settings.get(key);
    }

    public static String GET(String key)
    {
        return HashMap_Settings.get(key);
    }

    public static String getShopName()
    {
        return HashMap_Settings.get(SHOP_NAME_KEY);
    }

    public static String getShopAddress()
    {
        return HashMap_Settings.get(SHOP_ADDRESS_KEY);
    }

    public static String getShopPhone()
    {
        return HashMap_Settings.get(SHOP_PHONE_KEY);
    }

    public static char get_decimal_separator()
    {
        // Needs both parts of the locale. A value without "_" such as "en" leaves _locale[1]
        // missing and throws ArrayIndexOutOfBoundsException. For "de_DE" the German symbols give
        // ',' as the separator.
        String[] _locale = HashMap_Settings.get(LOCALE_KEY).split("_");
        DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getInstance(new Locale(_locale[0], _locale[1]));
        DecimalFormatSymbols decimalSymbols = decimalFormat.getDecimalFormatSymbols();
        return decimalSymbols.getDecimalSeparator();
    }

    public static int get_number_of_decimal()
    {
        // Throws NumberFormatException if the value is absent or not an integer.
        return  Integer.parseInt(HashMap_Settings.get(NUMBER_OF_DECIMAL_KEY));
    }

    /**
     * Setting both the minimum and the maximum fixes the number of fraction digits. With 3
     * decimals, 5 is shown with exactly three digits after the separator, and 1.23456 is rounded
     * to three. The date format ignores the decimal count.
     */
    public static void getLocaleFormat()
    {
        String[] _locale = HashMap_Settings.get(LOCALE_KEY).split("_");
        currencyFormat = NumberFormat.getCurrencyInstance(new Locale(_locale[0],_locale[1]));
        currencyFormat.setMaximumFractionDigits(get_number_of_decimal());
        currencyFormat.setMinimumFractionDigits(get_number_of_decimal());
        dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale(_locale[0],_locale[1]));
    }

    /**
     * Builds a new plain number format on every call, so it always reflects the current locale and
     * decimal count without needing a refresh.
     */
    public static NumberFormat getDoubleFormat()
    {
        String[] _locale = HashMap_Settings.get(LOCALE_KEY).split("_");
        NumberFormat numberFormat = NumberFormat.getNumberInstance(new Locale(_locale[0],_locale[1]));
        numberFormat.setMaximumFractionDigits(get_number_of_decimal());
        numberFormat.setMinimumFractionDigits(get_number_of_decimal());
        return numberFormat;
    }
    public static double getTax()
    {
        // A missing value (parseDouble on null) or a non-numeric value such as "abc" is caught.
        // The method then returns 0 and stores "0", so later reads parse cleanly. For "8.5" it
        // returns 8.5.
        double result;
        String temp = HashMap_Settings.get(TAX_KEY);
        try {
            result = Double.parseDouble(temp);
        }catch (Exception ex)
        {
            result = 0;
            setTax("0");
        }
        return  result;
    }

    public static String getLocale()
    {
        return HashMap_Settings.get(LOCALE_KEY);
    }

    /**
     * The map must be updated before the format calls, because get_number_of_decimal reads the new
     * value back from the map. Only currencyFormat is adjusted, and getLocaleFormat must have run
     * so that it is not null.
     */
    public static void set_decimal_place(int value)
    {
        HashMap_Settings.put(NUMBER_OF_DECIMAL_KEY, String.valueOf(value));
        Utils.mDatabaseHelper.update_setting(NUMBER_OF_DECIMAL_KEY, String.valueOf(value));
        currencyFormat.setMaximumFractionDigits(get_number_of_decimal());
        currencyFormat.setMinimumFractionDigits(get_number_of_decimal());
    }
    public static void set_locale(String locale)
    {
        HashMap_Settings.put(LOCALE_KEY, locale);
        Utils.mDatabaseHelper.update_setting(LOCALE_KEY, locale);
        // Rebuilds both currencyFormat and dateFormat for the new locale. Writing LOCALE_KEY
        // through SET would not rebuild them.
        getLocaleFormat();
    }
    public static void setTax(String value)
    {
        try {

            HashMap_Settings.put(TAX_KEY, value);
            Utils.mDatabaseHelper.update_setting(TAX_KEY,value);
        }
        catch (Exception ex)
        {
            HashMap_Settings.put(TAX_KEY, "0");
            Utils.mDatabaseHelper.update_setting(TAX_KEY,"0");
        }

    }

    /**
     * A generic write-through with no format refresh and no validation of the value.
     */
    public static void SET(String key,String value)
    {
        HashMap_Settings.put(key, value);
        Utils.mDatabaseHelper.update_setting(key,value);
    }

    public static int getSortProductBy()
    {
        // When the key is missing, 1 is used as the default and is saved to both the database and
        // the map, so the next call finds it. The other sort getters below follow the same
        // pattern. A stored value that is not an integer still throws from parseInt.
        String temp = HashMap_Settings.get(SORT_PRODUCT_BY_KEY);
        if(temp==null)
        {
            temp = "1";
            Utils.mDatabaseHelper.update_setting(SORT_PRODUCT_BY_KEY,"1");
            HashMap_Settings.put(SORT_PRODUCT_BY_KEY, "1");
        }
        return  Integer.parseInt(temp);
    }
    public static void setSortProductBy(int value)
    {
        HashMap_Settings.put(SORT_PRODUCT_BY_KEY, String.valueOf(value));
        Utils.mDatabaseHelper.update_setting(SORT_PRODUCT_BY_KEY, String.valueOf(value));
    }

    public static int getSortProductMethod()
    {
        String temp = HashMap_Settings.get(SORT_PRODUCT_METHOD_KEY);
        if(temp==null)
        {
            temp = "1";
            Utils.mDatabaseHelper.update_setting(SORT_PRODUCT_METHOD_KEY,"1");
            HashMap_Settings.put(SORT_PRODUCT_METHOD_KEY, "1");
        }
        return  Integer.parseInt(temp);
    }
    public static void setSortProductMethod(int value)
    {
        HashMap_Settings.put(SORT_PRODUCT_METHOD_KEY, String.valueOf(value));
        Utils.mDatabaseHelper.update_setting(SORT_PRODUCT_METHOD_KEY, String.valueOf(value));
    }

    public static void setSortOrderReportBy(int value)
    {
        HashMap_Settings.put(SORT_ORDER_REPORT_BY_KEY, String.valueOf(value));
        Utils.mDatabaseHelper.update_setting(SORT_ORDER_REPORT_BY_KEY, String.valueOf(value));
    }
    public static int getSortOrderReportBy()
    {
        String temp = HashMap_Settings.get(SORT_ORDER_REPORT_BY_KEY);
        if(temp==null)
        {
            temp = "1";
            Utils.mDatabaseHelper.update_setting(SORT_ORDER_REPORT_BY_KEY,"1");
            HashMap_Settings.put(SORT_ORDER_REPORT_BY_KEY, "1");
        }
        return  Integer.parseInt(temp);
    }

    public static int getSortOrderReportMethod()
    {
        String temp = HashMap_Settings.get(SORT_ORDER_REPORT_METHOD_KEY);
        if(temp==null)
        {
            temp = "1";
            Utils.mDatabaseHelper.update_setting(SORT_ORDER_REPORT_METHOD_KEY,"1");
            HashMap_Settings.put(SORT_ORDER_REPORT_METHOD_KEY, "1");
        }
        return  Integer.parseInt(temp);
    }
    public static void setSortOrderReportMethod(int value)
    {
        HashMap_Settings.put(SORT_ORDER_REPORT_METHOD_KEY, String.valueOf(value));
        Utils.mDatabaseHelper.update_setting(SORT_ORDER_REPORT_METHOD_KEY, String.valueOf(value));
    }
}
