/*
 * Binds a list of Order records to the rows of a time report, one row per order. Each row shows a
 * time label, then quantity, subtotal, combined discount, tax, total and tip. The tax, total and
 * tip values are formatted as currency. The label's format comes from the period type fixed at
 * construction, which is matched against the TimeReport constants. getView reuses recycled rows
 * through a ViewHolder kept in the view's tag, so the child views are looked up only when a row is
 * first inflated.
 */
package talbevan.com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbevan.com.Utils.TimeReport;
import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentReport;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Order;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Adapter_Time_Report extends ArrayAdapter<Order> {
    private Context mcontext;
    private FragmentReport mFragmentReport;
    private LayoutInflater mInflater;
    private int selectedItem = 0;
    /**
     * This is the same list reference handed to the ArrayAdapter superclass, and getView reads it
     * by position.
     */
    private final ArrayList<Order> list_item;
    private int current_position = 0;
    /**
     * Any value other than the four TimeReport periods leaves the time label empty.
     */
    private int filter_timely = 0;

    /**
     * Resource id 0 goes to the superclass because getView inflates its own row layout instead of
     * relying on the default one.
     */
    public Adapter_Time_Report(Context context, ArrayList<Order> objects, int type, FragmentReport mFragmentReport) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_item = objects;
        this.mInflater = LayoutInflater.from(this.mcontext);
        this.filter_timely = type;
        this.mFragmentReport = mFragmentReport;
    }

    public void setSelectedItem(int id) {
        this.selectedItem = id;
        Utils.Log("setSelectedItem " + id);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String day_time;
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The parent supplies layout params, but the row is not attached, since the list view
            // adds it itself.
            convertView = this.mInflater.inflate(R.layout.item_time_report, parent, false);
            holder.txt_time = convertView.findViewById(R.id.txt_time);
            holder.txt_items = convertView.findViewById(R.id.txt_items);
            holder.txt_sub_total = convertView.findViewById(R.id.txt_sub_total);
            holder.txt_total_discount = convertView.findViewById(R.id.txt_total_discount);
            holder.txt_tax = convertView.findViewById(R.id.txt_tax);
            holder.txt_total = convertView.findViewById(R.id.txt_total);
            holder.txt_tip = convertView.findViewById(R.id.txt_tip);
            // The holder is stored on the row so that a recycled convertView skips every
            // findViewById call.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The time label depends on the report period
        switch (this.filter_timely) {
            // Hourly: getDateT holds epoch seconds, so it is scaled by 1000 for Date; the hour is
            // the 24-hour HOUR_OF_DAY, so 1 PM reads "13h".
            case TimeReport.HOURLY:
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(this.list_item.get(position).getDateT() * 1000L));
                // The label is the hour followed by the formatted date, for example "13h" and then
                // the day; FormatDate receives the unscaled value, unlike the Date built above.
                day_time = String.format("%1dh %2s", calendar.get(Calendar.HOUR_OF_DAY), Utils.FormatDate(this.list_item.get(position).getDateT()));
                break;
            case TimeReport.DAILY:
                day_time = Utils.FormatDate(this.list_item.get(position).getDateT());
                break;
            // Weekly: the label is the first day's day-of-month, the formatted last day, then the
            // week number.
            case TimeReport.WEEKLY:
                // firstDayOfWeek returns an int that is scaled by 1000 below, so it is handled as
                // epoch seconds, like getDateT.
                int first = Utils.firstDayOfWeek(new Date(this.list_item.get(position).getDateT() * 1000L));
                String last = Utils.FormatDate(Utils.lastDayOfWeek(new Date(this.list_item.get(position).getDateT() * 1000L)));
                Calendar week_calendar = Calendar.getInstance();
                week_calendar.setTime(new Date(first * 1000L));
                // WEEK_OF_YEAR follows the default locale's calendar rules, so the first weekday
                // and week numbering can vary by device.
                int week = week_calendar.get(Calendar.WEEK_OF_YEAR);
                day_time = String.format("%1d->%2s(W%3d)", week_calendar.get(Calendar.DAY_OF_MONTH), last, week);
                break;
            // Monthly: MONTH is zero-based, hence +1; e.g. March 2024 shows "3/2024".
            case TimeReport.MONTHLY:
                Calendar month_calendar = Calendar.getInstance();
                month_calendar.setTime(new Date(this.list_item.get(position).getDateT() * 1000L));
                int month = month_calendar.get(Calendar.MONTH) + 1;
                day_time = String.format("%1d/%2d", month, month_calendar.get(Calendar.YEAR));
                break;
            default:
                day_time = "";
                break;
        }
        holder.txt_time.setText(day_time);
        holder.txt_items.setText(String.valueOf(this.list_item.get(position).getQuantity()));
        holder.txt_sub_total.setText(Utils.FormatCurrency(this.list_item.get(position).getSubTotal()));
        // The discount column adds the order-level discount to the summed discount into one
        // figure.
        holder.txt_total_discount.setText(Utils.FormatCurrency(this.list_item.get(position).getDiscountOrder() + this.list_item.get(position).getToTalDiscount()));
        holder.txt_tax.setText(Utils.FormatCurrency(this.list_item.get(position).getTax()));
        holder.txt_total.setText(Utils.FormatCurrency(this.list_item.get(position).getTotal()));
        holder.txt_tip.setText(Utils.FormatCurrency(this.list_item.get(position).getTip()));
        return convertView;
    }

    static class ViewHolder {
        TextView txt_items;
        TextView txt_sub_total;
        TextView txt_tax;
        TextView txt_time;
        TextView txt_tip;
        TextView txt_total;
        TextView txt_total_discount;
    }
}
