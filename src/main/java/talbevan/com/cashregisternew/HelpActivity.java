/*
 * Hosts FragmentHelp as the whole content of its window.
 */
package talbevan.com.cashregisternew;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows FragmentHelp.
 */
public class HelpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system restores the activity, it restores the fragment too, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentHelp()).commit();
        }
    }
}
