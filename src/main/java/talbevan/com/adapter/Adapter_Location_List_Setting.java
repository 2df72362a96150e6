/*
 * Lists locations on a settings screen, each row showing name and address with edit and delete
 * buttons. Taps are not handled here: each button passes its row position to the
 * FragmentLocationSetting supplied at construction. getView reuses rows through a ViewHolder tag
 * and rebinds text and listeners on each call, so a recycled row reports the position it currently
 * shows.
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
import talbevan.com.cashregisternew.FragmentLocationSetting;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Location;

import java.util.ArrayList;

public class Adapter_Location_List_Setting extends ArrayAdapter<Location> {

    /**
     * Shared with ArrayAdapter; the fragment's position arguments index into this same list.
     */
    private final ArrayList<Location> list_Location;
    private LayoutInflater mInflater;
    private Context mcontext;
    private int current_position = 0;
    private int selectedItem = 0;
    private FragmentLocationSetting mfragmentLocationSetting;

    public Adapter_Location_List_Setting(Context context, ArrayList<Location> objects, FragmentLocationSetting mfragmentLocationSetting) {
        super(context, 0, objects);
        this.mcontext = context;
        this.list_Location = objects;
        this.mInflater = LayoutInflater.from(context);
        this.mfragmentLocationSetting = mfragmentLocationSetting;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            // The view ids differ from the plain location list, so these lookups only fit
            // item_location_setting.
            convertView = mInflater.inflate(R.layout.item_location_setting, parent, false);

            holder.txt_locariont_name = convertView.findViewById(R.id.txt_location_name);
            holder.txt_locariont_address = convertView.findViewById(R.id.txt_location_address);
            holder.btn_edit = convertView.findViewById(R.id.btn_edit_location);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete_location);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.txt_locariont_name.setText(list_Location.get(position).getShortName());
        holder.txt_locariont_address.setText(list_Location.get(position).getAddress());
        // A new listener on each bind captures the current position argument; setting it only at
        // inflation would leave a recycled row pointing at the first position it showed.
        holder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfragmentLocationSetting.EditLocation(position);
            }
        });
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfragmentLocationSetting.DeleteLocation(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView txt_locariont_name;
        TextView txt_locariont_address;
        ImageView btn_edit;
        ImageView btn_delete;

    }


    /**
     * Keeps the given index and writes it to the log through Utils.Log.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }
}
