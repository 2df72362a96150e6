/*
 * Shows saved orders as report rows with order id, time and date, salesperson, location, payment,
 * customer and total, plus a delete button that passes the row's position to FragmentReport. The
 * stored order time is in seconds and is converted to milliseconds for Calendar, which supplies
 * the 24-hour clock time. The date part comes from Utils.FormatDate applied to the same seconds
 * value. getView reuses rows through a ViewHolder tag and rebinds every field and the listener on
 * each call.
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
import talbevan.com.cashregisternew.FragmentReport;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Adapter_Order_Report extends ArrayAdapter<Order> {

    /**
     * Same list as ArrayAdapter's, so positions index it directly.
     */
    private final ArrayList<Order> list_item;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;
    private FragmentReport mFragmentReport;

    public Adapter_Order_Report(Context context, ArrayList<Order> objects, FragmentReport fragmentReport) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_item = objects;
        this.mInflater = LayoutInflater.from(context);
        this.mFragmentReport = fragmentReport;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_order_report, parent, false);

            holder.txt_orderId = convertView.findViewById(R.id.txt_orderId);
            holder.txt_date = convertView.findViewById(R.id.txt_date);
            holder.txt_salesperson = convertView.findViewById(R.id.txt_salesperson);
            holder.txt_location = convertView.findViewById(R.id.txt_location);
            holder.txt_payment = convertView.findViewById(R.id.txt_payment);
            holder.txt_customer = convertView.findViewById(R.id.txt_customer);
            holder.txt_total = convertView.findViewById(R.id.txt_total);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete_order);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_orderId.setText( String.valueOf( list_item.get(position).getOrderID()));

        // order time is stored in seconds
        Calendar calendar = Calendar.getInstance();
        // The cast widens the seconds value to long before multiplying, so the millisecond result
        // does not overflow int. For example, 1,700,000,000 seconds becomes 1,700,000,000,000 ms,
        // far beyond int's limit of about 2.1 billion. Calendar.getInstance uses the device's
        // default time zone, so the hour follows that zone.
        calendar.setTime(  new Date( (long)list_item.get(position).getDateT()*1000 ));

        // HOUR_OF_DAY is the 24-hour field, so 2 PM shows 14.
        int  hour = calendar.get(Calendar.HOUR_OF_DAY);
        int  minute = calendar.get(Calendar.MINUTE);
        String time;
        // Pads the minute to two digits: 5 becomes "05", while 42 stays "42".
        if (minute >= 10)
            time = "" + minute;
        else
             time = "0" + minute;

        // The widths 1, 2 and 3 are minimums, so nothing is cut off. For example, hour 9 and
        // minute "05" give "9:05 " followed by the formatted date, and a date shorter than three
        // characters would be padded on the left with spaces.
        time = String.format("%1d:%2s %3s", hour, time, Utils.FormatDate(list_item.get(position).getDateT()));
        holder.txt_date.setText( time);

        holder.txt_salesperson.setText(list_item.get(position).getSalerName());
        holder.txt_location.setText(list_item.get(position).getLocationName());
        holder.txt_payment.setText(list_item.get(position).getPaymentsName());
        holder.txt_customer.setText(list_item.get(position).getCustomerName());
        holder.txt_total.setText( Utils.FormatCurrency(list_item.get(position).getTotal()));
        // Delete only reports the position; this adapter does not remove the order itself.
        holder.btn_delete.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentReport.delete_order( position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView txt_orderId;
        TextView txt_date;
        TextView txt_salesperson;
        TextView txt_location;
        TextView txt_payment;
        TextView txt_customer;
        TextView txt_total;
        ImageView btn_delete;
    }


    /**
     * Keeps the given index and writes it to the log.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }
}
