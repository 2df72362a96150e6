/*
 * Shows each customer in a shared list as a row with name, email and phone, and passes taps on the
 * row's edit and delete buttons back to the settings fragment by list position. getView builds a
 * row or reuses one, caches its child views in a ViewHolder stored as the row's tag, and then
 * binds the customer at that position. The list reference is the one handed to ArrayAdapter, so
 * the rows and the adapter's count read the same items.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentCustomerSetting;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Customer;

import java.util.ArrayList;

public class Adapter_Customers_Setting extends ArrayAdapter<Customer> {

    /**
     * Same list object given to the superclass, so the positions getView receives index straight
     * into it.
     */
    private final ArrayList<Customer> customers;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;
    private FragmentCustomerSetting mfragmentCustomerSetting;

    public Adapter_Customers_Setting(Context context, ArrayList<Customer> objects, FragmentCustomerSetting fragmentCustomerSetting) {
        super(context, 0, objects);
        this.mcontext = context;
        this.customers = objects;
        this.mInflater = LayoutInflater.from(context);
        this.mfragmentCustomerSetting = fragmentCustomerSetting;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is offered for reuse: inflate one against parent without
        // attaching it, look up its child views once and keep them as the tag, so later reuse
        // skips findViewById.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_customer_setting, parent, false);

            holder.txt_customer_name = convertView.findViewById(R.id.txt_customer_name);
            holder.txt_customer_email = convertView.findViewById(R.id.txt_customer_email);
            holder.txt_customer_phone = convertView.findViewById(R.id.txt_customer_phone);
            holder.btn_edit = convertView.findViewById(R.id.btn_edit_customer);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete_customer);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Text is set on every call, recycled or not, because a reused row still shows the
        // customer it displayed last.
        holder.txt_customer_name.setText(customers.get(position).getName());
        holder.txt_customer_email.setText(customers.get(position).getEmail());
        holder.txt_customer_phone.setText(customers.get(position).getPhoneNumber());
        // Listeners are replaced on each bind so a recycled row's buttons act on the position it
        // now shows; the fragment receives only the index, not the Customer object.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfragmentCustomerSetting.EditCustomer(position);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfragmentCustomerSetting.DeleteCustomer(position);
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, looked up once at inflation and kept as that row's tag.
     */
    static class ViewHolder {
        TextView txt_customer_name;
        ImageView image_icon;
        TextView txt_customer_email;
        TextView txt_customer_phone;
        ImageView btn_edit;
        ImageView btn_delete;

    }


    /**
     * Stores the given position and writes it to the log through Utils.Log.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }
}
