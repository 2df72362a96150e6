/*
 * List adapter that shows an array of file names and turns a tap on a name into a call on
 * FragmentBackupRestore. The constructor's type picks the call: with 1 the row position goes to
 * dialog_option_file_backup, with 2 the file name goes to dialog_option_file_product. Rows reuse
 * recycled views through a ViewHolder tag, and the first view built for position 0 is marked
 * selected.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import talbevan.com.cashregisternew.FragmentBackupRestore;
import talbevan.com.cashregisternew.R;

public class Adapter_Backup_Files_Setting extends ArrayAdapter<String> {

    private int current_position = 0;
    private final String[] file_names;
    private Context mcontext;
    private LayoutInflater mInflater;
    private int type = 1;
    private View current_view;
    private FragmentBackupRestore mFragmentBackupRestore;

    /**
     * file_names is also handed to ArrayAdapter, so the base count and the array indexed in
     * getView are the same array.
     */
    public Adapter_Backup_Files_Setting(Context context, String[] file_names, FragmentBackupRestore mfragmentBackupRestore, int type) {
        super(context, 0, file_names);
        this.mcontext = context;
        this.file_names = file_names;
        mInflater = LayoutInflater.from(context);
        this.mFragmentBackupRestore = mfragmentBackupRestore;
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
            // current_view is never cleared, so this runs only once, on the first view bound at
            // position 0; later bindings never move the selected flag.
            current_view = convertView;
            current_view.setSelected(true);
        }

        holder = (ViewHolder) convertView.getTag();
        holder.txt_file_name.setText(file_names[position]);

        // A new listener is attached on every bind, so a recycled view always reports the position
        // it currently shows rather than the one it was built for.
        holder.txt_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (type) {
                    case 1:
                        mFragmentBackupRestore.dialog_option_file_backup(position);
                        break;
                    case 2:
                        mFragmentBackupRestore.dialog_option_file_product(file_names[position]);
                        break;
                }
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView txt_file_name;
    }
}
