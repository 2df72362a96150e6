/*
 * Shows each payment as a single name row in the shared simple name layout, recycling row views
 * through a ViewHolder kept as the view's tag. getView sets only the name text and attaches no
 * listeners, so these rows offer no tap action or highlight.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.PaymentActivity;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Payment;

import java.util.ArrayList;

public class Adapter_Payment_Name_List extends ArrayAdapter<Payment> {

    private  Context mcontext;
    private  LayoutInflater mInflater;
    private  ArrayList<Payment> list_payment;
    private  PaymentActivity mpaymentActivity;
    private int current_position = 0;
    private int selectedItem = 0;
    public Adapter_Payment_Name_List(Context context, ArrayList<Payment> objects, PaymentActivity activity) {
        super(context, 0,objects);
        mcontext = context;
        list_payment = objects;
        mInflater =  LayoutInflater.from(context);
        mpaymentActivity = activity;
    }

    /**
     * Inflates item_list_name_simple only when no recycled view is given; the tag lookup below
     * works on both paths because every new view gets its holder first.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_list_name_simple, parent, false);

            viewHolder.txt_payment_name = rowView.findViewById(R.id.txt_name);

            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.txt_payment_name.setText(list_payment.get(position).getName());




        return rowView;
    }

    static class ViewHolder {

        TextView txt_payment_name;

    }

    /**
     * Records a position and logs it; getView paints every row the same whatever this value is.
     */
    public void setSelectedItem(int _selectedItem){
        selectedItem = _selectedItem;
        Utils.Log("setSelectedItem "+_selectedItem);
    }
}
