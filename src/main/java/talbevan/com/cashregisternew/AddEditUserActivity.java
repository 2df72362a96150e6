/*
 * Shows a form that adds or edits one user account, chosen by the "Edit" and "UserID" extras. In
 * edit mode the user is loaded and copied into the fields; otherwise a blank User is created. Save
 * reads every field back into the static mUser and requires a non-empty name that no other user
 * holds. It then inserts or updates the user and closes the screen only when that succeeds. The
 * birthday is picked through the static DatePickerFragment, which writes into the same static
 * user, calendar and label, so the fragment and the activity share that state.
 */
package talbevan.com.cashregisternew;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import talbevan.com.Utils.Utils;
import talbevan.com.object.User;

import java.util.Calendar;

public class AddEditUserActivity extends AppCompatActivity {
    private EditText editText_user_name ;
    private  EditText editText_user_password;
    private EditText editText_user_full_name;
    private EditText editText_user_email;
    private EditText editText_user_address;
    private EditText editText_user_phone;
    private  AppCompatSpinner spinner_user_type;
    private SwitchCompat sw_Active;
    private boolean IS_EDIT_MODE=false;
    /**
     * user_type_index follows the spinner position and indexes list_user_type on save; it starts
     * at 0, the first type.
     */
    private int USER_ID=0,user_type_index=0;
    /**
     * These fields are static so that the static DatePickerFragment can reach the user, the
     * calendar and the birthday label; each onCreate replaces mUser and txt_birthday.
     */
    private static User mUser;
    private static Calendar myCalendar = Calendar.getInstance();
    private static   TextView txt_birthday;
    private String[] list_user_type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_new_user);
        this.setFinishOnTouchOutside(false);

        Bundle extras  = getIntent().getExtras();
        IS_EDIT_MODE = extras.getBoolean("Edit");
        USER_ID =extras.getInt("UserID");
        //region konfigurasi header
        Button btn_cancel = findViewById(R.id.btn_left);
        Button btn_save = findViewById(R.id.btn_right);
       final TextView tille =findViewById(R.id.tille) ;
        btn_cancel.setText(getString(R.string.cancel));
        btn_save.setText(getString(R.string.save));
        tille.setText(getString(IS_EDIT_MODE? R.string.edit_user :R.string.add_user));
        //endregion
        editText_user_name=findViewById(R.id.edt_user_name);
        editText_user_password =findViewById(R.id.edt_user_password);
        editText_user_full_name =findViewById(R.id.edt_user_fullname);
        editText_user_email = findViewById(R.id.edt_user_email);
        editText_user_address =findViewById(R.id.edt_user_address);
        editText_user_phone=findViewById(R.id.edt_user_phone);
        sw_Active=findViewById(R.id.sw_user_active);
        spinner_user_type=findViewById(R.id.spinner_user_type);
         txt_birthday=findViewById(R.id.txt_birthday);
        // The spinner entries come straight from this array, so each spinner position is also an
        // index into list_user_type.
        list_user_type=getResources().getStringArray(R.array.User_Type_Insert);
        ArrayAdapter arrayAdapterUsertype = new ArrayAdapter(getApplicationContext(),R.layout.spinner_item, list_user_type);
        arrayAdapterUsertype.setDropDownViewResource(R.layout.spinner_item);
        spinner_user_type.setAdapter(arrayAdapterUsertype);

        spinner_user_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                user_type_index=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IS_EDIT_MODE) {
                    if ( update())
                        finish();
                }
                else {
                    if (insert())
                        finish();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");

            }
        });
        // mUser is assigned here, after the listeners are set up but before any click can arrive;
        // in edit mode the form and spinner are also filled from the stored user.
        if (IS_EDIT_MODE)
        {

            mUser =User.getUser(USER_ID);
            fill_infor();

        }
        else
            mUser = new User();


    }

    private void get_infor_from_user_input(){
        mUser.setName(editText_user_name.getText().toString());
        mUser.setPassword(editText_user_password.getText().toString());
        mUser.setFullName(editText_user_full_name.getText().toString());
        mUser.setEmail(editText_user_email.getText().toString());
        mUser.setAddress(editText_user_address.getText().toString());
        mUser.setPhone(editText_user_phone.getText().toString());
        // The type is stored as the array's text at the chosen index, so position 1 stores the
        // second string of User_Type_Insert.
        mUser.setType(list_user_type[user_type_index]);
        mUser.setIsActive(sw_Active.isChecked()?1:0);



    }
    private void fill_infor()
    {
        editText_user_name.setText(mUser.getName());
        editText_user_password.setText(mUser.getPassword());
        editText_user_full_name.setText(mUser.getFullName());
        editText_user_email.setText(mUser.getEmail());
        editText_user_address.setText(mUser.getAddress());
        editText_user_phone.setText(mUser.getPhone());
        spinner_user_type.setSelection(find_index_user_type(mUser.getType()));
        sw_Active.setChecked(mUser.getIsActive()==1);
        // The birthday is only shown as text here; the picker still opens on the current date
        // rather than on this birthday.
        txt_birthday.setText(Utils.FormatDate(mUser.getBirthday()));
    }
    /**
     * Compares the type text without regard to case and also records the match in user_type_index;
     * an unknown type falls back to 0, the first entry.
     */
    private int find_index_user_type(String type)
    {
     int index=0;
     for(index=0;index<list_user_type.length;index++)
     {
         if (list_user_type[index].toLowerCase().equals(type.toLowerCase())) {
             user_type_index=index;
             return index;
         }
     }

     return 0;
    }
    /**
     * Returns true only when the user was inserted, so the save handler keeps the form open when
     * the name is empty or already taken.
     */
    private boolean insert()
    {
        get_infor_from_user_input();
        if (!"".equals(mUser.getName())) {
            if (!User.CheckUserNameExist(mUser.getName())) {
                mUser.insert();
            }
            else {
                Toast.makeText(this, getString(R.string.username_used), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else {
            Toast.makeText(this, getString(R.string.please_enter_username), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    private boolean update()
    {
        get_infor_from_user_input();
        if (!"".equals(mUser.getName())) {
            // Passing the user's own ID lets an edit keep its current name while still rejecting a
            // name held by another user.
            if (!User.CheckUserNameExist(mUser.getName(),mUser.getUserID())) {
                mUser.update();
            }
            else {
                Toast.makeText(this, getString(R.string.username_used), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        else {
            Toast.makeText(this, getString(R.string.please_enter_username), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {


        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date each time it is shown.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // Only year, month and day are set, so myCalendar keeps the time of day from when it
            // was created at class load, and that time goes into the stored value.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            txt_birthday.setText(Utils.FormatDate( myCalendar.getTime()));
            // Stored as whole seconds in an int: dividing by 1000 drops the milliseconds, so
            // 1234567 ms becomes 1234 s.
            mUser.setBirthday((int)(myCalendar.getTimeInMillis()/1000));

        }
    }
}
