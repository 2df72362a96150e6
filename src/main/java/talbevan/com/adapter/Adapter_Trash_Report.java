/*
 * Binds each trashed Order to a row of item_trash_report, showing its ID, quantity, formatted
 * date, formatted total and the user who moved it to the trash. Rows are recycled through a
 * ViewHolder stored as the view's tag, so getView rewrites every field and both click listeners on
 * each bind. The delete and restore buttons pass the row index back to the FragmentReport given to
 * the constructor, which carries out the action. The adapter itself never changes list_item.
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

public class Adapter_Trash_Report extends ArrayAdapter<Order> {

    /**
     * The same list reference is handed to super, so the rows read here line up with the
     * ArrayAdapter's count.
     */
    private final ArrayList<Order> list_item;
    private Context mcontext;

    /**
     * Holds the row's child views so findViewById runs only once per inflated row, not on every
     * bind.
     */
    static class ViewHolder {
        TextView txt_orderId;
        TextView txt_date;
        TextView txt_items;
        TextView txt_total;
        TextView txt_user_move_to_trash;
        ImageView btn_delete;
        ImageView btn_restore;
    }

    private int current_position = 0;
    private int selectedItem = 0;
    private LayoutInflater mInflater;
    private FragmentReport mFragmentReport;

    public Adapter_Trash_Report(Context context, ArrayList<Order> list, FragmentReport fragmentReport) {
        super(context, 0, list);
        this.mcontext = context;
        this.list_item = list;
        this.mInflater = LayoutInflater.from(context);
        this.mFragmentReport = fragmentReport;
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
            // The row is inflated against the parent with attachToRoot false. This gives it the
            // ListView's layout params while leaving the ListView to add it.
            convertView = mInflater.inflate(R.layout.item_trash_report, parent, false);

            holder.txt_orderId = convertView.findViewById(R.id.txt_orderId_trash);
            holder.txt_items = convertView.findViewById(R.id.txt_items_trash);
            holder.txt_date = convertView.findViewById(R.id.txt_date_trash);
            holder.txt_total = convertView.findViewById(R.id.txt_total_trash);
            holder.txt_user_move_to_trash = convertView.findViewById(R.id.txt_user_move_to_trash);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete_trash);
            holder.btn_restore = convertView.findViewById(R.id.btn_restore_trash);
            convertView.setTag(holder);

        } else {
            // ViewHolder pattern prevents having to call findViewById() on each row.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txt_orderId.setText(String.valueOf(list_item.get(position).getOrderID()));
        holder.txt_items.setText(String.valueOf(list_item.get(position).getQuantity()));
        holder.txt_date.setText(Utils.FormatDate(list_item.get(position).getDateT()));

        // Example: a user named Admin with ID 3 shows as "Admin(ID: 3)", with no space before the
        // parenthesis.
        String name = list_item.get(position).getUserNameMoveToTrash() + "(ID: "+list_item.get(position).getUserIDMoveToTrash()+")";
        holder.txt_user_move_to_trash.setText(name);

        // Utils.FormatCurrency turns the raw total into the display string, so the row never shows
        // the bare number.
        holder.txt_total.setText(Utils.FormatCurrency(list_item.get(position).getTotal()));

        // Listeners are replaced on every bind. Otherwise a recycled row's buttons would keep the
        // position of the order it showed earlier.
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row index is handed over. It must still point at the same order in the
                // fragment's data when the click arrives.
                mFragmentReport.delete_trash(position);
            }
        });
        holder.btn_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentReport.restore_trash(position);
            }
        });

        return convertView;
    }
}
