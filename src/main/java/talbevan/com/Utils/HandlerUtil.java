package talbevan.com.Utils;

import android.os.Handler;

/**
 * The handlers the screens talk through: MainActivity's (1 starts the purchase) and the Account
 * screen's (3 shows the buy-full-version text, 2 hides it).
 */
public class HandlerUtil {
    public static Handler handler_main_activity;
    public static Handler handler_page_acount;

    /**
     * Does nothing while the handler is not set yet.
     */
    public static void sendMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }
}
