/*
 * Lists payments by name for a settings screen, with edit and delete buttons on each row. The
 * buttons pass the row's position to FragmentPaymentSetting.EditPayment or DeletePayment. Row
 * views are recycled through a ViewHolder stored as the view's tag, and the first view bound for
 * position 0 is given the selected state.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.cashregisternew.FragmentPaymentSetting;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Payment;

import java.util.ArrayList;

public class Adapter_Payment_List_Setting extends ArrayAdapter<Payment> {

    private  Context mcontext;
    private  LayoutInflater mInflater;
    private  ArrayList<Payment> list_payment;
    private  FragmentPaymentSetting mfFragmentPaymentSetting;
    private int current_position = 0;
    /**
     * Row view given the selected state at the first binding of position 0; no code in this class
     * changes it after that.
     */
    private View current_view;
    public Adapter_Payment_List_Setting(Context context, ArrayList<Payment> objects, FragmentPaymentSetting fragmentPaymentSetting) {
        super(context, 0,objects);
        mcontext = context;
        list_payment = objects;
        mInflater =  LayoutInflater.from(context);
        mfFragmentPaymentSetting = fragmentPaymentSetting;
    }

    /**
     * Reuses convertView when one is given, otherwise inflates item_payment_setting and keeps its
     * name text and two buttons in a ViewHolder tag.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_payment_setting, parent, false);

            viewHolder.txt_payment_name = rowView.findViewById(R.id.txt_payment_name);
            viewHolder.btn_delete = rowView.findViewById(R.id.btn_delete_payment);
            viewHolder.btn_edit = rowView.findViewById(R.id.btn_edit_payment);

            rowView.setTag(viewHolder);
        }
        // Applies only while current_view is still null, so only one view is ever marked here.
        if (position == 0 && current_view == null){
            current_view = rowView;
            rowView.setSelected(true);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.txt_payment_name.setText(list_payment.get(position).getName());
        // Both listeners are set again on every bind, so after recycling each button reports the
        // position the row now shows, not the one it was made for.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfFragmentPaymentSetting.EditPayment(position);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfFragmentPaymentSetting.DeletePayment(position);
            }
        });

        return rowView;
    }

    static class ViewHolder {

        TextView txt_payment_name;
        ImageView btn_delete;
        ImageView btn_edit;


    }
}
