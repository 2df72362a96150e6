/*
 * Shows no-sale records as report rows: date, product short and long name, quantity, and the user
 * who logged it, shown as the user's name followed by the user id in parentheses. getView inflates
 * a row only when none is offered for reuse, keeps its five text views in a ViewHolder tag, and
 * fills them from the shared list on each call.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.NoSale;

import java.util.ArrayList;

public class Adapter_NoSale_Report extends ArrayAdapter<NoSale> {

    /**
     * Same list passed to ArrayAdapter, so positions index straight into it.
     */
    private final ArrayList<NoSale> list_NoSale;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;

    public Adapter_NoSale_Report(Context context, ArrayList<NoSale> objects) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_NoSale = objects;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_nosale_report, parent, false);

            holder.txt_date = convertView.findViewById(R.id.txt_date);
            holder.txt_description = convertView.findViewById(R.id.txt_description);
            holder.txt_qty = convertView.findViewById(R.id.txt_qty);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.txt_user = convertView.findViewById(R.id.txt_user);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // The stored date value is turned into display text by Utils.FormatDate.
        holder.txt_date.setText( Utils.FormatDate(list_NoSale.get(position).getDateNoSale()));
        holder.txt_name.setText(list_NoSale.get(position).getProductName());
        holder.txt_description.setText(list_NoSale.get(position).getProductLongName());
        // For example, a user named Cashier with id 7 shows as "Cashier (ID: 7)".
        String saler = list_NoSale.get(position).getUserName() + " (ID: " + list_NoSale.get(position).getUserIDNoSale() + ")";
        holder.txt_user.setText(saler);

        // String.valueOf stops setText from reading the int as a string resource id.
        holder.txt_qty.setText( String.valueOf(list_NoSale.get(position).getQuantity()));
        return convertView;
    }

    static class ViewHolder {
        TextView txt_date;
        TextView txt_description;
        TextView txt_name;
        TextView txt_user;
        TextView txt_qty;

    }


    /**
     * Stores the given index and logs it.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }
}
