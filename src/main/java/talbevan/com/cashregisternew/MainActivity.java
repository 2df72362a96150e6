/*
 * Hosts the navigation buttons and swaps screen fragments into R.id.container. Every button except
 * Account checks MyApp.current_user first. A purchase starts either from the settings screen's
 * RESULT_OK or from message 1 on this activity's handler. Both paths reach purchase_click, which
 * asks Billing and tells the Account screen, through HandlerUtil, whether to hide the buy text (2)
 * or show it (3).
 */
package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.vending.billing.Billing;

import talbevan.com.Utils.App;
import talbevan.com.Utils.HandlerUtil;
import talbevan.com.Utils.MyApp;

/**
 * The navigation row and the screen chosen in it; it opens on the Account screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The request code that lets onActivityResult recognise the settings screen's answer.
     */
    private static final int SETTINGS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Publishes this instance's handler so that other screens can send 1; a newer MainActivity
        // replaces it.
        HandlerUtil.handler_main_activity = handler_main_activity;
        findViewById(R.id.nav_checkout).setOnClickListener(this);
        findViewById(R.id.nav_inventory).setOnClickListener(this);
        findViewById(R.id.nav_report).setOnClickListener(this);
        findViewById(R.id.nav_account).setOnClickListener(this);
        findViewById(R.id.nav_settings).setOnClickListener(this);
        // Account is shown on every creation, recreations included; replace keeps it from stacking
        // on an earlier screen.
        show_account();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_checkout:
                if (logged_in()) {
                    show_fragment(new FragmentCheckOut());
                }
                break;
            case R.id.nav_inventory:
                if (logged_in()) {
                    show_fragment(new FragmentInventory());
                }
                break;
            case R.id.nav_report:
                if (logged_in()) {
                    show_fragment(new FragmentReport());
                }
                break;
            case R.id.nav_account:
                show_account();
                break;
            case R.id.nav_settings:
                // The settings screen is gated by login the same way the fragment screens are.
                if (logged_in()) {
                    startActivityForResult(new Intent(this, SettingActivity.class), SETTINGS);
                }
                break;
        }
    }

    /**
     * The settings screen answers RESULT_OK when the user chose to buy the full version there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SETTINGS && resultCode == RESULT_OK) {
            purchase_click();
        }
    }

    private void show_fragment(Fragment fragment) {
        // Replace removes whatever screen was in the container. commit only schedules the
        // transaction, so the new fragment's view does not exist yet when this returns.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The screens other than Account use MyApp.current_user, so they open only once one is logged in.
     */
    private boolean logged_in() {
        if (MyApp.current_user == null) {
            Toast.makeText(this, getString(R.string.please_log_in), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void show_account() {
        FragmentAcount fragment = new FragmentAcount();
        show_fragment(fragment);
        // The purchase state is read again each time the Account screen is shown.
        App.IS_PURCHASED = Billing.isPurchased();
        // The new fragment's own handler field is used here; HandlerUtil.sendMessage drops the
        // message while that field is null.
        HandlerUtil.sendMessage(fragment.handler_page_acount, App.IS_PURCHASED ? 2 : 3);
    }

    /**
     * Buys the full version. It uses no Context, since Utils.Dialog calls it on an instance the
     * system never started.
     */
    public void purchase_click() {
        // false keeps the free version; the stored value drives the 2 or 3 sent next.
        App.IS_PURCHASED = Billing.purchase();
        HandlerUtil.sendMessage(HandlerUtil.handler_page_acount, App.IS_PURCHASED ? 2 : 3);
    }

    /**
     * Created while the activity is constructed, on the main thread, so messages are handled on
     * that thread. Returning true marks every message as handled, including values of what other
     * than 1, which are ignored.
     */
    private final Handler handler_main_activity = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1 starts the purchase
            if (msg.what == 1) {
                purchase_click();
            }
            return true;
        }
    });
}
