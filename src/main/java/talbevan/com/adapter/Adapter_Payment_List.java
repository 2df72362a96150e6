/*
 * Builds one row per payment, showing its name and its final value formatted as currency, and
 * passes taps on to the owning PaymentActivity. Tapping the name asks the activity to remove that
 * payment, except at position 0. Tapping the value moves the selected state to that row and makes
 * its payment the active one. Two kinds of selection live side by side: current_view holds the row
 * view that carries the selected state, while selectedItem decides which position getView paints
 * in highlight colours.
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

public class Adapter_Payment_List extends ArrayAdapter<Payment> {

    private  Context mcontext;
    private  LayoutInflater mInflater;
    private  ArrayList<Payment> list_payment;
    private  PaymentActivity mpaymentActivity;
    /**
     * Row view that currently has the selected state; it starts as the first row view bound for
     * position 0, and each tap on a value moves it.
     */
    private View current_view;
    /**
     * Position painted with white text on the pressed colour; only getView reads it, so a change
     * shows once rows are bound again.
     */
    private int selectedItem = 0;
    public Adapter_Payment_List(Context context, ArrayList<Payment> objects, PaymentActivity activity, int _selectedItem) {
        super(context, 0,objects);
        mcontext = context;
        list_payment = objects;
        mInflater =  LayoutInflater.from(context);
        mpaymentActivity = activity;
        selectedItem = _selectedItem;
    }

    /**
     * Reuses or inflates a row, binds it to the payment at position, and attaches new listeners on
     * every call, so a recycled view reports the position it now shows.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {

        View rowView = convertView;
        // reuse views
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_list_payment, parent, false);

            viewHolder.txt_payment_name = rowView.findViewById(R.id.txt_name);
            viewHolder.txt_payment_value = rowView.findViewById(R.id.txt_payment_value);

            rowView.setTag(viewHolder);
        }

        // Only the first binding of position 0, while no view is selected yet, sets current_view;
        // later bindings leave it as it is.
        if (position == 0 && current_view == null){
            current_view = rowView;
            rowView.setSelected(true);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.txt_payment_name.setText(list_payment.get(position).getName());
        String value = Utils.FormatCurrency(list_payment.get(position).getFinal_value());
        holder.txt_payment_value.setText(value);
        holder.txt_payment_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the name at position 0 does nothing, so that payment cannot be removed
                // this way.
                if (position != 0)
                    mpaymentActivity.remove_payment(position);
            }
        });
        final View v = rowView;
        holder.txt_payment_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The previous row loses its selected state before this one gains it, so only one
                // row view is selected at a time.
                current_view.setSelected(false);
                v.setSelected(true);
                current_view = v;
                mpaymentActivity.set_active_payment(position);
            }
        });

        // Both branches set all three colours, because a recycled view may still carry another
        // position's highlight.
        if (selectedItem  == position){
            holder.txt_payment_name.setTextColor(getContext().getResources().getColor(R.color.white));
            holder.txt_payment_value.setTextColor(getContext().getResources().getColor(R.color.white));
            rowView.setBackgroundColor(getContext().getResources().getColor(R.color.pressed_color));
        }
        else{
            holder.txt_payment_name.setTextColor(getContext().getResources().getColor(R.color.text_color));
            holder.txt_payment_value.setTextColor(getContext().getResources().getColor(R.color.text_color));
            rowView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        return rowView;
    }

    static class ViewHolder {

        TextView txt_payment_name;
        TextView txt_payment_value;

    }

    /**
     * Records the highlighted position and logs it; the rows keep their look until getView runs
     * for them again.
     */
    public void setSelectedItem(int _selectedItem){
        selectedItem = _selectedItem;
        Utils.Log("setSelectedItem "+_selectedItem);
    }
}
