/*
 * Dialog-style screen for adding or editing a Location, chosen by the "Edit" and "LocationID"
 * extras of the starting Intent. Edit mode loads the location and shows its name and address;
 * otherwise a new Location is filled from the input. Save copies both fields into mLocation and
 * stores it only when the name is not empty. It then closes the screen either way, without setting
 * a result; cancel just closes.
 */
package talbevan.com.cashregisternew;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import talbevan.com.object.Location;

public class AddEditLocationActivity extends AppCompatActivity {

    private Location mLocation;

    private EditText editText_Location_name;
    private EditText editText_Location_Address;


    private boolean IS_EDIT_MODE = false;
    private int LocaiontID = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_new_location);
        this.setFinishOnTouchOutside(false);
        // Receive data from Intent
        Bundle extras = getIntent().getExtras();
        this.IS_EDIT_MODE = extras.getBoolean("Edit");
        // A missing "LocationID" extra gives 0 from getInt.
        this.LocaiontID = extras.getInt("LocationID");

        final Button btn_left = findViewById(R.id.btn_left);
        final Button btn_right = findViewById(R.id.btn_right);
        TextView tx_title = findViewById(R.id.tille);

        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.save));
        tx_title.setText((IS_EDIT_MODE) ? getString(R.string.edit_location) : getString(R.string.add_new_location));
        editText_Location_name = findViewById(R.id.edt_location_name);
        editText_Location_Address = findViewById(R.id.edt_location_address);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IS_EDIT_MODE) {
                    update();

                } else {
                    insert();
                }
                // The screen closes even when the name was empty and nothing was stored.
                finish();
            }
        }) ;
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }) ;

        // This runs before any click can be handled, so insert() and update() always find
        // mLocation set.
        if (IS_EDIT_MODE) {
            mLocation = Location.get_location(LocaiontID);
            fill_infor();
        } else {
            mLocation = new Location();
        }
    }

    private void get_infor_from_user_input() {
        mLocation.setShortName(editText_Location_name.getText().toString());
        mLocation.setAddress(editText_Location_Address.getText().toString());

    }

    private void fill_infor() {
        editText_Location_name.setText(mLocation.getShortName());
        editText_Location_Address.setText(mLocation.getAddress());

    }

    private void insert() {
        get_infor_from_user_input();
        // Only the short name is required and the address may be empty. A whitespace-only name
        // passes, since the text is not trimmed.
        if ((!"".equals(mLocation.getShortName()))) {
            mLocation.insert();
        }
    }

    private void update() {
        get_infor_from_user_input();
        // Same rule as insert(): an empty short name skips the save.
        if (!"".equals(mLocation.getShortName()))
        {
            mLocation.update();
        }
    }
}
