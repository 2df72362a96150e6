/*
 * Lists products for an inventory report, one row per product showing short name, long name,
 * category, quantity sold and quantity in stock. getView inflates a row only when none is offered
 * for reuse, keeps its text views in a ViewHolder tag, and refills all five fields from the shared
 * list on each call.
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
import talbevan.com.object.Product;

import java.util.ArrayList;

public class Adapter_Inventory_Report extends ArrayAdapter<Product> {

    /**
     * Same list passed to ArrayAdapter, so the positions getView receives index straight into it.
     */
    private final ArrayList<Product> list_Product;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;

    public Adapter_Inventory_Report(Context context, ArrayList<Product> objects) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_Product = objects;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_inventory_report, parent, false);

            holder.txt_inv_qty = convertView.findViewById(R.id.txt_inv_qty);
            holder.txt_description = convertView.findViewById(R.id.txt_description);
            holder.txt_category = convertView.findViewById(R.id.txt_category);
            holder.txt_name = convertView.findViewById(R.id.txt_name);
            holder.txt_sold_qty = convertView.findViewById(R.id.txt_sold_qty);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call because a recycled row still holds the previous
        // product's values.
        holder.txt_name.setText(list_Product.get(position).getShortName());
        holder.txt_description.setText(list_Product.get(position).getLongName());
        holder.txt_category.setText(list_Product.get(position).getCategoryName());
        // The quantities go through String.valueOf because setText given an int treats it as a
        // string resource id, so a count of 5 would be looked up as resource 5 instead of showing
        // "5".
        holder.txt_sold_qty.setText( String.valueOf(list_Product.get(position).getSoldQty()));
        holder.txt_inv_qty.setText( String.valueOf( list_Product.get(position).getQty()));
        return convertView;
    }

    static class ViewHolder {
        TextView txt_name;
        TextView txt_description;
        TextView txt_category;
        TextView txt_sold_qty;
        TextView txt_inv_qty;

    }


    /**
     * Stores the given index and logs it.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }
}
