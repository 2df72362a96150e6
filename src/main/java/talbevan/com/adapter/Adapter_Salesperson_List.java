/*
 * Shows each user's name in a simple one-line row for a salesperson list, recycling row views
 * through a ViewHolder stored as the view's tag. Rows have no tap handling, and a selection passed
 * to setSelectedItem is only stored and logged.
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
import talbevan.com.object.User;

import java.util.ArrayList;

public class Adapter_Salesperson_List extends ArrayAdapter<User> {

    private  Context mcontext;
    private  LayoutInflater mInflater;
    private  ArrayList<User> list_User;
    private int current_position = 0;
    private int selectedItem = 0;
    public Adapter_Salesperson_List(Context context, ArrayList<User> objects) {
        super(context, 0,objects);
        mcontext = context;
        list_User = objects;
        mInflater =  LayoutInflater.from(context);
    }

    /**
     * Inflates item_list_name_simple only when no view can be reused, and keeps its name text in
     * the holder so a reused row needs no lookup.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_list_name_simple, parent, false);

            viewHolder.txt_salesperson_name = rowView.findViewById(R.id.txt_name);

            rowView.setTag(viewHolder);
        }
        ViewHolder holder = (ViewHolder) rowView.getTag();
        // The text is set on every call, so a reused row always shows this position's user name.
        holder.txt_salesperson_name.setText(list_User.get(position).getName());


        return rowView;
    }

    static class ViewHolder {

        TextView txt_salesperson_name;

    }

    /**
     * Stores the position and logs it; rows look the same whatever this value is.
     */
    public void setSelectedItem(int _selectedItem){
        selectedItem = _selectedItem;
        Utils.Log("setSelectedItem "+_selectedItem);
    }
}
