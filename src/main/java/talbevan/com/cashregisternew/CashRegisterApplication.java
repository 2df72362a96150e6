/*
 * Runs once at process start to fill shared static state. It stores the application context,
 * builds the database helper, creates and then opens the database, loads all settings, and sets up
 * ads only when App.IS_PRO_VERSION is false.
 */
package talbevan.com.cashregisternew;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import talbevan.com.Utils.Ads;
import talbevan.com.Utils.AdsUtils;
import talbevan.com.Utils.App;
import talbevan.com.Utils.Utils;
import talbevan.com.datatabase.DataBaseHelper;
import talbevan.com.object.Setting;

import java.io.IOException;

public class CashRegisterApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.AppContext = getApplicationContext();
        //init data
        Utils.mDatabaseHelper = new DataBaseHelper(Utils.AppContext);
        // A failure to create the database stops startup with an Error, while a failure to open it
        // below is only printed.
        try {
            Utils.mDatabaseHelper.CreateDataBase();
        } catch (IOException e) {
            throw new Error("unable_to_create_database");
        }

        try {
            Utils.mDatabaseHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Setting.get_all_setting();
        if(!App.IS_PRO_VERSION){
            AdsUtils.myAds = new Ads();
            MobileAds.initialize(getApplicationContext(), AdsUtils.myAds.getAppID());
        }
    }
}
