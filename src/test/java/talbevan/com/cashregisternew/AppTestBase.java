package talbevan.com.cashregisternew;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.PaidStore;
import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.MyApp;
import talbevan.com.Utils.Utils;
import talbevan.com.object.User;

/**
 * Starts the app as its users do: CashRegisterApplication, then MainActivity on the Account screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected MainActivity activity;

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * Ends the test's app: each test's app has its own folders, which FileProvider would keep from
     * the first one in its static cache.
     */
    @After
    public void logout() throws Exception {
        // the test's activities end with it, so none outlives the test's app
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> ended = controllers.get(i);
            if (!ended.get().isDestroyed()) {
                ended.get().finish();
                ended.pause().stop().destroy();
            }
        }
        MyApp.current_user = null;
        PaidStore.set_paid(false);
        Utils.mDatabaseHelper.close();
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /**
     * The first column of the first row of a query on the app's database file, or null.
     */
    protected static String db(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FileUtils.get_File_Folder() + "/Cash.sqlite", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            db.close();
        }
    }

    /**
     * Waits for work on another thread, such as a mail or an AsyncTask, to show the toast.
     */
    protected static void wait_for_toast(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(toast()); i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(text, toast());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return activity.getString(id);
    }

    /**
     * Logs in on the Account screen, which MainActivity shows at start.
     */
    protected void login(String password) {
        type(R.id.edt_user_password, password);
        click(R.id.btn_login);
    }

    protected void login_admin() {
        login(User.getAdminUser().getPassword());
    }

    /**
     * The screen that MainActivity's navigation entry opens, with Admin logged in.
     */
    protected Fragment open(int nav_id) {
        login_admin();
        click(nav_id);
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The first view of the given type in the dialog, such as the EditText an AlertDialog holds.
     */
    protected static <T extends View> T find(Dialog dialog, Class<T> type) {
        return find(dialog.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Presses a button of the latest AlertDialog, such as AlertDialog.BUTTON_POSITIVE.
     */
    protected static void press(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle();
    }

    protected <T extends Activity> T started(Class<T> type) {
        return started(activity, type);
    }

    /**
     * Builds the activity that the given one started last, as the system would.
     */
    protected <T extends Activity> T started(Activity from, Class<T> type) {
        return start_next(from, type).get();
    }

    protected <T extends Activity> ActivityController<T> start_next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controllers.add(started);
        idle();
        return started;
    }
}
