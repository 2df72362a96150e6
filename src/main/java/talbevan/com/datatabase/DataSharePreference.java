/*
 * Stores and reads a few app settings as key/value pairs in the private "CashRegister"
 * SharedPreferences file: a mail server id, sender and recipient addresses, a mail password, a
 * send-email flag, a database version and a purchase flag. Each setter opens the file, writes one
 * key through an editor and calls apply(). apply() updates the in-memory copy at once and writes
 * to disk in the background, so a read made right after a set already sees the new value. Each
 * reader returns a fixed default when its key has never been written. The only state is the
 * preferences file itself, so no call order is required.
 */
package talbevan.com.datatabase;

import android.content.Context;
import android.content.SharedPreferences;

public class DataSharePreference {

    /**
     * Name of the preferences file that every method here opens. Renaming it would leave values
     * already saved under the old name unreachable.
     */
    private static final String MY_DB = "CashRegister";

    /**
     * Every member is static, so callers never need an instance.
     */
    public DataSharePreference() {
    }

    //------------------------Server Mail----------------------------------------------//
    private static final String TAG_MAIL_SERVER_ID = "MAIL_SERVER_ID";
    /**
     * Keys inside the file. If one is renamed, values saved under the old key fall back to their
     * getter's default.
     */
    private static final String TAG_MAIL_FROM = "MAIL_FROM";
    private static final String TAG_MAIL_TO = "MAIL_TO";
    private static final String TAG_MAIL_PASS = "MAIL_PASS";
    /**
     * Key used by the SENT_EMAIL_WHEN_MOTION_DETECT setter and getter.
     */
    private static final String TAG_SENT_EMAIL = "SENT_EMAIL";
    private static final String TAG_DATABASE_VERSION = "DATABASE_VERSION";
    private static final String TAG_IS_PURCHASE = "IS_PURCHASE";

    /**
     * apply() gives no success result, so a failed disk write is not reported to the caller.
     */
    public static void SET_MAIL_SERVER_ID(Context mContext, int ID) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAG_MAIL_SERVER_ID, ID);
        editor.apply();
    }

    public static int GET_SERVER_ID(Context mContext) {
        // Returns 0 when no id has been stored.
        return mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE).getInt(TAG_MAIL_SERVER_ID, 0);
    }

    public static void SET_MAIL_FROM(Context mContext, String Mail) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_MAIL_FROM, Mail);
        editor.apply();
    }

    public static String GET_MAIL_FROM(Context mContext) {
        // Returns "" when unset, so a caller cannot tell an unset address from a stored empty one.
        return mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE).getString(TAG_MAIL_FROM, "");
    }

    public static void SET_MAIL_TO(Context mContext, String Mail) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_MAIL_TO, Mail);
        editor.apply();
    }

    public static String GET_MAIL_TO(Context mContext) {
        return mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE).getString(TAG_MAIL_TO, "");
    }

    public static void SET_MAIL_PASS(Context mContext, String Pass) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_MAIL_PASS, Pass);
        editor.apply();
    }

    public static String GET_MAIL_PASS(Context mContext) {
        // Returns "" when no password has been stored.
        return mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE).getString(TAG_MAIL_PASS, "");
    }

    public static void SET_SENT_EMAIL_WHEN_MOTION_DETECT(Context mContext, boolean status) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(TAG_SENT_EMAIL, status);
        editor.apply();
    }

    public static boolean GET_SENT_EMAIL_WHEN_MOTION_DETECT(Context mContext) {
        // Returns false until the flag is first set.
        return mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE).getBoolean(TAG_SENT_EMAIL, false);
    }


    public static int GET_DATABASE_VERSION(Context mContext) {
        // Returns -1 when no version has been stored, so a first run can be told apart from any
        // version that SET_DATABASE_VERSION has written.
        return mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE).getInt(TAG_DATABASE_VERSION, -1);
    }

    public static void SET_DATABASE_VERSION(Context mContext, int version) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(TAG_DATABASE_VERSION, version);
        editor.apply();
    }


    public static boolean GET_PURCHASE_STATUS(Context mContext) {
        // Mode 0 is the value of Context.MODE_PRIVATE, so this opens the same file as the other
        // methods. It returns false when the key is unset.
        return mContext.getSharedPreferences(MY_DB, 0).getBoolean(TAG_IS_PURCHASE,
                false);
    }

    public static void GET_ALL_SETTING(Context mContext) {
        mContext.getSharedPreferences(MY_DB, Context.MODE_PRIVATE);
    }


}
