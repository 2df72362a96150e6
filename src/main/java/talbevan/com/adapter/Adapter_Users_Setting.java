/*
 * Binds each User to a row of item_user_setting with the user's ID, name, type and an active check
 * box. Rows are recycled through a ViewHolder kept in the view's tag. The edit button sends the
 * row index to FragmentUserSetting.EditUser. Toggling the check box changes the User in list_user
 * and saves it at once through update(), so the active state needs no separate save step.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentUserSetting;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.User;

import java.util.ArrayList;

public class Adapter_Users_Setting extends ArrayAdapter<User> {

    private final ArrayList<User> list_user;
    private Context mcontext;

    static class ViewHolder {
        TextView txt_user_id;
        TextView txt_user_name;
        TextView txt_user_type;
        ImageView image_icon;
        CheckBox cb_active;
        ImageView btn_edit;
    }

    private int current_position = 0;
    private int selectedItem = 0;
    private LayoutInflater mInflater;
    private FragmentUserSetting mfragmentUserSetting;

    public Adapter_Users_Setting(Context context, ArrayList<User> list, FragmentUserSetting fragmentUserSetting) {
        super(context, 0, list);
        this.mcontext = context;
        this.list_user = list;
        this.mInflater = LayoutInflater.from(context);
        this.mfragmentUserSetting = fragmentUserSetting;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;

        Utils.Log("setSelectedItem " + selectedItem);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unneccessary calls
        // to findViewById() on each row.
        final ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with attachToRoot false, so the ListView keeps control of adding
            // it.
            convertView = mInflater.inflate(R.layout.item_user_setting, parent, false);

            holder.txt_user_id = convertView.findViewById(R.id.txt_user_id);
            holder.txt_user_name = convertView.findViewById(R.id.txt_user_name);
            holder.txt_user_type = convertView.findViewById(R.id.txt_user_type);
            holder.cb_active = convertView.findViewById(R.id.cb_user_active);
            holder.btn_edit = convertView.findViewById(R.id.btn_edit_user);

            convertView.setTag(holder);
        } else {
            // ViewHolder pattern prevents having to call findViewById() on each row.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_user_id.setText(String.valueOf(list_user.get(position).getUserID()));
        holder.txt_user_name.setText(list_user.get(position).getName());
        holder.txt_user_type.setText(list_user.get(position).getType());
        // Detach the listener of a recycled row so it does not update the previous user
        holder.cb_active.setOnCheckedChangeListener(null);
        // isActive is an int flag: 1 checks the box and any other value leaves it unchecked.
        holder.cb_active.setChecked(list_user.get(position).getIsActive() == 1);
        // Replaced on every bind so that a recycled row edits the user now at this position.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfragmentUserSetting.EditUser(position);
            }
        });
        // This listener is attached only after setChecked. Binding the stored state therefore
        // never calls setIsActive or update().
        holder.cb_active.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The index captured at bind time selects the user. A checked box is stored as 1
                // and an unchecked box as 0.
                list_user.get(position).setIsActive((isChecked? 1:0));
                list_user.get(position).update();
            }
        });

        return convertView;
    }
}
