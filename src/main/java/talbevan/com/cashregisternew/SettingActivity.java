package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import talbevan.com.cashregisternew.dummy.DummyContent;

/**
 * Shows FragmentSetting: the settings entries, and the detail pane that shows the chosen one.
 * The backup screen's Buy finishes it with RESULT_OK, which MainActivity turns into a purchase.
 */
public class SettingActivity extends AppCompatActivity {
    private int shown_position = AdapterView.INVALID_POSITION;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentManager().beginTransaction().replace(android.R.id.content, new FragmentSetting()).commit();
    }

    /**
     * FragmentSetting only inflates its layout; its list is filled here, once its view exists.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ListView list = findViewById(R.id.settings_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, DummyContent.ITEMS));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the entry shown already keeps its section, which a second placing would lose
                if (position == shown_position) {
                    return;
                }
                shown_position = position;
                Bundle arguments = new Bundle();
                arguments.putString(SettingActivityDetailFragment.ARG_ITEM_ID, DummyContent.ITEMS.get(position).id);
                SettingActivityDetailFragment detail = new SettingActivityDetailFragment();
                detail.setArguments(arguments);
                getFragmentManager().beginTransaction().replace(R.id.settings_detail, detail).commit();
            }
        });
    }

    /**
     * The sections ask for permissions with this activity, so the answer goes on to the one shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment section = getFragmentManager().findFragmentById(R.id.fragmentcontentner);
        if (section != null) {
            section.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
