/*
 * Static helpers shared across the app. Debug logging reaches Log.e only while DEBUG_MODE is true.
 * Money, numbers and dates are formatted through the formats held in Setting. Epoch-second
 * boundaries of today, and of a given date's week and month, are computed on the default Calendar,
 * and there is an email pattern check and decimal rounding. The public static fields (AppContext,
 * mDatabaseHelper, MAIL_ID, isHaveAdmob, line_color) are global state that other code assigns and
 * reads; nothing here sets AppContext or mDatabaseHelper, so they stay null until some caller
 * does.
 */
package talbevan.com.Utils;

import android.content.Context;
import android.util.Log;

import talbevan.com.datatabase.DataBaseHelper;
import talbevan.com.object.Setting;

import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static final int GMAIL_ID = 0;
    public static final int LIVE_MAIL_ID = 1;
    public static final int NUM_FREE_PRODUCT = 30;
    public static int[] line_color = {0, 0xffe91e63, 0};
    public static int MAIL_ID = GMAIL_ID;
    public static boolean isHaveAdmob = false;
    public static Context AppContext;

    public static DataBaseHelper mDatabaseHelper;

    /**
     * While this is false both Log overloads return without output; set it to true to send every
     * message to Log.e, with "My App" as the tag for the one-argument form.
     */
    private static boolean DEBUG_MODE = false;

    public static void Log(String str_tag, String str_debug) {
        if (DEBUG_MODE) {
            Log.e(str_tag, str_debug);
        }
    }

    public static void Log(String str_debug) {
        if (DEBUG_MODE) {
            Log.e("My App", str_debug);
        }
    }


    public static String FormatCurrency(double number) {
        return Setting.currencyFormat.format(number);
    }

    public static String FormatNumber(double number) {
        return Setting.getDoubleFormat().format(number);
    }

    public static String FormatDate(Date date) {
        return Setting.dateFormat.format(date);
    }

    /**
     * The argument is seconds since the epoch, matching what the time-boundary methods below
     * return. It is widened to long before multiplying, because 2000000000 * 1000 would overflow
     * int.
     */
    public static String FormatDate(int timestamp) {
        Date date = new Date((long) timestamp * 1000);
        return FormatDate(date);
    }



    /**
     * Clears every time field of the current moment in the default time zone, giving local
     * midnight, then divides milliseconds by 1000 and casts to int, so the result is whole epoch
     * seconds.
     */
    public static int firstTimeOfToDay() {
        Date today = new Date(System.currentTimeMillis());
        Calendar beginningOfDay;
        beginningOfDay = Calendar.getInstance();
        beginningOfDay.setTime(today);
        beginningOfDay.set(Calendar.HOUR_OF_DAY, 00);
        beginningOfDay.set(Calendar.MINUTE, 00);
        beginningOfDay.set(Calendar.SECOND, 00);
        beginningOfDay.set(Calendar.MILLISECOND, 00);
        return (int) (beginningOfDay.getTimeInMillis() / 1000);
    }

    /**
     * The hour, minute and second fields give 23:59:59 local time; the millisecond field
     * disappears in the division by 1000, so the returned second is the same whatever it holds.
     */
    public static int lastTimeOfToDay() {
        Date today = new Date(System.currentTimeMillis());
        Calendar endOfDay;
        endOfDay = Calendar.getInstance();
        endOfDay.setTime(today);
        endOfDay.set(Calendar.HOUR_OF_DAY, 23);
        endOfDay.set(Calendar.MINUTE, 59);
        endOfDay.set(Calendar.SECOND, 59);
        endOfDay.set(Calendar.MILLISECOND, 99);
        return (int) (endOfDay.getTimeInMillis() / 1000);
    }

    /**
     * Computes exactly what firstTimeOfToDay computes: local midnight today in epoch seconds.
     */
    public static int firstDayOfToDay() {
        Date today = new Date(System.currentTimeMillis());
        Calendar beginningOfDay;
        beginningOfDay = Calendar.getInstance();
        beginningOfDay.setTime(today);
        beginningOfDay.set(Calendar.HOUR_OF_DAY, 00);
        beginningOfDay.set(Calendar.MINUTE, 00);
        beginningOfDay.set(Calendar.SECOND, 00);
        beginningOfDay.set(Calendar.MILLISECOND, 00);
        return (int) (beginningOfDay.getTimeInMillis() / 1000);
    }

    /**
     * Local midnight of the first day of the given date's month.
     */
    public static int firstDayOfMonth(Date date) {
        Calendar beginningOfMonth;
        beginningOfMonth = Calendar.getInstance();
        beginningOfMonth.setTime(date);
        beginningOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        beginningOfMonth.set(Calendar.HOUR_OF_DAY, 0);
        beginningOfMonth.set(Calendar.MINUTE, 0);
        beginningOfMonth.set(Calendar.SECOND, 0);
        return (int) (beginningOfMonth.getTimeInMillis() / 1000);
    }

    public static int firstDayOfWeek(Date date) {
        Calendar beginningOfWeek;
        beginningOfWeek = Calendar.getInstance();
        beginningOfWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        beginningOfWeek.setTime(date);
        // Calendar resolves SUNDAY within the Sunday-to-Saturday week holding the date, whatever
        // the locale's first day, at local midnight.
        beginningOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        beginningOfWeek.set(Calendar.HOUR_OF_DAY, 0);
        beginningOfWeek.set(Calendar.MINUTE, 0);
        beginningOfWeek.set(Calendar.SECOND, 0);
        return (int) (beginningOfWeek.getTimeInMillis() / 1000);
    }

    public static int lastDayOfMonth(Date date) {
        Calendar endOfMonth;
        endOfMonth = Calendar.getInstance();
        endOfMonth.setTime(date);
        // Date.getYear() counts from 1900
        endOfMonth.set(Calendar.YEAR, date.getYear() + 1900);
        // Date.getMonth() is zero-based like Calendar.MONTH, so it passes straight through.
        endOfMonth.set(Calendar.MONTH, date.getMonth());
        // getActualMaximum is read while the calendar already holds the date's year and month, so
        // the day comes out as 28 to 31. For a date in February 2024 this sets 29 Feb 23:59:59,
        // and the next line adds 999 ms.
        endOfMonth.set(date.getYear() + 1900, date.getMonth(), endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH),
                endOfMonth.getActualMaximum(Calendar.HOUR_OF_DAY), endOfMonth.getActualMaximum(Calendar.MINUTE),
                endOfMonth.getActualMaximum(Calendar.SECOND));
        endOfMonth.set(Calendar.MILLISECOND, endOfMonth.getActualMaximum(Calendar.MILLISECOND));
        return (int) (endOfMonth.getTimeInMillis() / 1000);
    }

    public static int lastDayOfWeek(Date date) {
        Calendar lastDayOfWeek;
        lastDayOfWeek = Calendar.getInstance();
        lastDayOfWeek.setFirstDayOfWeek(Calendar.SUNDAY);
        lastDayOfWeek.setTime(date);
        // SATURDAY is resolved in the same Sunday-to-Saturday week as the date, at 23:59:59.
        lastDayOfWeek.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        lastDayOfWeek.set(Calendar.HOUR_OF_DAY, 23);
        lastDayOfWeek.set(Calendar.MINUTE, 59);
        lastDayOfWeek.set(Calendar.SECOND, 59);
        return (int) (lastDayOfWeek.getTimeInMillis() / 1000);
    }


    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        // Scales, rounds to a whole number and scales back. For round(3.14159, 2): factor 100,
        // 314.159 rounds to 314, and 314 / 100.0 gives 3.14. Math.round rounds halves toward
        // positive infinity, so -0.5 becomes 0.
        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }


}
