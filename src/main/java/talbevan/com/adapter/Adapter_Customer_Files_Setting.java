/*
 * List adapter showing customer file names, reusing the backup-file row layout. Every tap on a
 * name calls dialog_option_file_customer on FragmentCustomerSetting with that name, whatever type
 * was given to the constructor. Views are recycled through a ViewHolder kept in the tag, and the
 * first view built for position 0 is marked selected.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbevan.com.cashregisternew.FragmentCustomerSetting;
import talbevan.com.cashregisternew.R;

public class Adapter_Customer_Files_Setting extends ArrayAdapter<String> {

    private int current_position = 0;
    private final String[] file_names;
    private Context mcontext;
    private LayoutInflater mInflater;
    private int type = 1;
    private View current_view;
    private FragmentCustomerSetting mFragmentCustomerSetting;

    /**
     * The same array goes to the ArrayAdapter base and to file_names, so the count and the indexed
     * names match.
     */
    public Adapter_Customer_Files_Setting(Context context, String[] file_names, FragmentCustomerSetting mfragmentCustomerSetting, int type) {
        super(context, 0, file_names);
        this.mcontext = context;
        this.file_names = file_names;
        mInflater = LayoutInflater.from(context);
        this.mFragmentCustomerSetting = mfragmentCustomerSetting;
        this.type = type;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.item_backup_file_setting, parent, false);

            holder.txt_file_name = convertView.findViewById(R.id.txt_file_name);

            convertView.setTag(holder);
        }

        // select first item
        if (position == 0 && current_view == null) {
            // current_view is never reset, so only the first binding of position 0 ever sets the
            // selected flag.
            current_view = convertView;
            current_view.setSelected(true);
        }

        holder = (ViewHolder) convertView.getTag();
        holder.txt_file_name.setText(file_names[position]);

        // A new listener per bind captures the final position, so a recycled view opens the dialog
        // for the name it now shows.
        holder.txt_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The file name string is passed rather than the index, so the fragment does not
                // depend on this array's order.
                mFragmentCustomerSetting.dialog_option_file_customer(file_names[position]);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView txt_file_name;
    }
}
