/*
 * Binds the items of an order being checked out, one editable row per item with name, quantity,
 * line total, discount and a delete button. Every change goes through the FragmentCheckOut passed
 * in, each time by list position. Tapping the discount asks it to set that item's discount,
 * pressing Done in the quantity field sends it the new quantity, and the delete button asks it to
 * remove the item. The adapter only reads the shared list and never changes it.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentCheckOut;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.OrderDetail;
import talbevan.com.object.Setting;

import java.util.ArrayList;

public class Adapter_Order_Detail_List extends ArrayAdapter<OrderDetail> {

    /**
     * Same list given to ArrayAdapter; the fragment's position-based calls index into it.
     */
    private final ArrayList<OrderDetail> list_item;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;
    private FragmentCheckOut mfragmentCheckOut;

    public Adapter_Order_Detail_List(Context context, ArrayList<OrderDetail> objects, FragmentCheckOut fragmentCheckOut) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_item = objects;
        this.mInflater = LayoutInflater.from(context);
        this.mfragmentCheckOut = fragmentCheckOut;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_order_detail, parent, false);

            holder.txt_item_name = convertView.findViewById(R.id.txt_item_name);
            holder.edt_qty = convertView.findViewById(R.id.edt_qty);
            holder.txt_total = convertView.findViewById(R.id.txt_total);
            holder.txt_discount = convertView.findViewById(R.id.txt_discount);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete_order_item);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        final ViewHolder finalHolder = holder;
        holder.txt_item_name.setText(list_item.get(position).getProductName());
        // The field is reset to the stored quantity on each bind, so text typed into a recycled
        // row but not submitted is overwritten.
        holder.edt_qty.setText( Integer.toString(list_item.get(position).getQuantity()));
        double qty = list_item.get(position).getQuantity();
        // The line total is quantity times unit price, with no discount taken off here; for
        // example 3 items at 2.50 give 7.50.
        double total = qty * list_item.get(position).getPrice();
        holder.txt_total.setText( Utils.FormatCurrency( total));

        // When the flag is 1, the discount value is printed with Setting's number format plus a
        // percent sign; any other value prints it as currency.
        if (list_item.get(position).getIsRateDiscount() == 1 )
        {
            String dis = Setting.getDoubleFormat().format(list_item.get(position).getDiscount()) + "%";
            holder.txt_discount.setText(dis);
        }else
            holder.txt_discount.setText(Utils.FormatCurrency(list_item.get(position).getDiscount()));
        // Listeners are replaced on each bind so a recycled row calls the fragment with the
        // position it now shows.
        holder.txt_discount.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfragmentCheckOut.setDiscount_Product( position);
            }
        });
        // Only IME_ACTION_DONE triggers a quantity check, but returning true marks every editor
        // action as handled, so the default action, such as moving focus, is skipped.
        holder.edt_qty.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                int qty;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // keep the current quantity if the entered text is not a number
                    qty = list_item.get(position).getQuantity();
                    try {
                        qty = Integer.parseInt(finalHolder.edt_qty.getText().toString());
                    }catch (Exception e){
                    }
                    // The fragment gets either the parsed number or the unchanged stored quantity;
                    // this adapter does not write it back to the item.
                    mfragmentCheckOut.CheckQuatity(position, qty);
                }

                return true;
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is passed on; the adapter itself removes nothing from the
                // list.
                mfragmentCheckOut.delete_order_item(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView txt_item_name;
        EditText edt_qty;
        TextView txt_total;
        TextView txt_discount;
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
