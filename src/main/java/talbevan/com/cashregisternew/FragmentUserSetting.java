/*
 * Lists the non-admin users and opens AddEditUserActivity to add or edit one. The Intent carries
 * an "Edit" flag, plus the chosen user's "UserID" when editing. The list is reloaded in onResume
 * rather than when the view is created, so changes made in that activity show when the user comes
 * back to this fragment.
 */
package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.SwitchCompat;

import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Users_Setting;
import talbevan.com.object.User;

import java.util.ArrayList;

public class FragmentUserSetting extends Fragment{
    private ListView listview_user_setting;
    private TextView btn_add_new_user;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_user_setting, container, false);
        listview_user_setting = v.findViewById(R.id.listview_user_setting);
        // Rows are separated by a divider 1 pixel high, filled from Utils.line_color.
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listview_user_setting.setDivider(divider);
        listview_user_setting.setDividerHeight(1);

        btn_add_new_user = v.findViewById(R.id.btn_add_new_user);
        btn_add_new_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddEditUserActivity.class);
                // Only the Edit flag is sent here, set to false, with no UserID alongside it.
                i.putExtra("Edit", false);
                startActivity(i);
            }
        });
        return v;
    }
    /**
     * Reloads only the non-admin users and rebuilds the adapter, handing it this fragment along
     * with the list. The pos passed to EditUser indexes this same list.
     */
    private void refresh_list_user() {
        list_user = User.get_all_user_non_admin();

        adapter_users_setting = new Adapter_Users_Setting(getActivity(), list_user, this);
        listview_user_setting.setAdapter(adapter_users_setting);
    }
    @Override
    public void onResume () {
        // onResume runs after onCreateView, so the list view has already been found when
        // refresh_list_user sets its adapter. It runs again on return from AddEditUserActivity,
        // which picks up any added or edited user.
        super.onResume();
        refresh_list_user();
    }
    /**
     * pos is a row index into list_user as last loaded; the user's ID, not the position, is what
     * AddEditUserActivity receives.
     */
    public void EditUser(int pos){
        Intent i = new Intent(getActivity(), AddEditUserActivity.class);
        i.putExtra("Edit", true);
        i.putExtra("UserID", list_user.get(pos).getUserID());
        startActivity(i);
    }
    private void dialog_add_new_user() {
        final User mUser = new User();
        String[] list_user_type = getResources().getStringArray(R.array.User_Type);
        ArrayAdapter<String> adapter_gender = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, list_user_type);
        adapter_gender.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setContentView(R.layout.layout_add_new_user);

        Button btn_cancel = dialog.findViewById(R.id.btn_left);
        btn_cancel.setText(getString(R.string.cancel));
        Button btn_save = dialog.findViewById(R.id.btn_right);
        btn_save.setText(getString(R.string.save));

        TextView title = dialog.findViewById(R.id.tille);
        title.setText(getString(R.string.add_user));

        final EditText editText_user_name = dialog.findViewById(R.id.edt_user_name);
        final EditText editText_user_password = dialog.findViewById(R.id.edt_user_password);
        final EditText editText_user_full_name = dialog.findViewById(R.id.edt_user_fullname);
        final EditText editText_user_email = dialog.findViewById(R.id.edt_user_email);
        final EditText editText_user_address = dialog.findViewById(R.id.edt_user_address);
        final EditText editText_user_phone = dialog.findViewById(R.id.edt_user_phone);

        final SwitchCompat sw_Active = dialog.findViewById(R.id.sw_user_active);

        final AppCompatSpinner spinner_user_type = dialog.findViewById(R.id.spinner_user_type);
        spinner_user_type.setAdapter(adapter_gender);
        spinner_user_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                user_type_index = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        (dialog.findViewById(R.id.btn_left)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        (dialog.findViewById(R.id.btn_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUser.setName(editText_user_name.getText().toString());
                mUser.setPassword(editText_user_password.getText().toString());
                mUser.setFullName(editText_user_full_name.getText().toString());
                mUser.setEmail(editText_user_email.getText().toString());
                mUser.setAddress(editText_user_address.getText().toString());
                mUser.setPhone(editText_user_phone.getText().toString());
                mUser.setType(list_user_type[user_type_index]);
                mUser.setIsActive(sw_Active.isChecked() ? 1 : 0);

                mUser.insert();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
    private int user_type_index = 0;
    private Adapter_Users_Setting adapter_users_setting;
    /**
     * Set by refresh_list_user, so it stays null until the first onResume.
     */
    private ArrayList<User> list_user;
}
