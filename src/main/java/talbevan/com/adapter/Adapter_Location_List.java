/*
 * Shows locations as plain rows that hold only each location's short name, using the
 * item_list_name_simple layout. getView reuses a row when one is offered, caches its single
 * TextView in the ViewHolder tag, and sets the name from the list at that position.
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
import talbevan.com.object.Location;

import java.util.ArrayList;

public class Adapter_Location_List extends ArrayAdapter<Location> {

    /**
     * Same list given to ArrayAdapter, so positions index it directly.
     */
    private final ArrayList<Location> list_Location;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;

    public Adapter_Location_List(Context context, ArrayList<Location> objects) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_Location = objects;
        this.mInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_list_name_simple, parent, false);

            holder.txt_locariont_name = convertView.findViewById(R.id.txt_name);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled row still holds the previous location's name.
        holder.txt_locariont_name.setText(list_Location.get(position).getShortName());
        return convertView;
    }

    static class ViewHolder {
        TextView txt_locariont_name;


    }


    /**
     * Keeps the given index and writes it to the log.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }
}
