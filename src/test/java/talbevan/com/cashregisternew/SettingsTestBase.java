package talbevan.com.cashregisternew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.widget.ListView;

import org.robolectric.android.controller.ActivityController;

/**
 * Opens Settings from MainActivity with Admin logged in, and a section of it.
 */
public abstract class SettingsTestBase extends AppTestBase {
    protected SettingActivity settings;
    protected ActivityController<SettingActivity> settings_screen;

    protected SettingActivity open_settings() {
        if (activity == null) {
            start();
        }
        login_admin();
        click(R.id.nav_settings);
        settings_screen = start_next(activity, SettingActivity.class);
        settings = settings_screen.get();
        return settings;
    }

    /**
     * An add or edit screen has closed: Settings comes back to the front and its section reloads.
     */
    protected void back_to_settings() {
        settings_screen.pause().resume();
        idle();
    }

    /**
     * The section of the settings list at the given position (0 General ... 7 Backup).
     */
    protected Fragment section(int position) {
        if (settings == null) {
            open_settings();
        }
        shadowOf((ListView) settings.findViewById(R.id.settings_list)).performItemClick(position);
        idle();
        idle();
        return settings.getFragmentManager().findFragmentById(R.id.fragmentcontentner);
    }
}
