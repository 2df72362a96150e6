/*
 * Adapter for the category list on the inventory screen, where one row at a time is the selected
 * row. selectedItem, set from outside through setSelectedItem, decides which row is painted with
 * the pressed colours. The delete and edit buttons of that row are the only ones that call back
 * into FragmentInventory, with the row position. Views are recycled through a ViewHolder stored as
 * the view tag.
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
import talbevan.com.cashregisternew.FragmentInventory;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Category;

import java.util.ArrayList;

public class Adapter_Categories_List extends ArrayAdapter<Category> {

    private int current_position = 0;
    private final ArrayList<Category> list_Category;
    private Context mcontext;
    private LayoutInflater mInflater;
    private FragmentInventory mfragmentInventory;
    /**
     * Starts at 0, so the first category is highlighted and its buttons are active until the
     * caller picks another row.
     */
    private int selectedItem = 0;

    public Adapter_Categories_List(Context context, ArrayList<Category> list_Category, FragmentInventory mfragmentInventory) {
        super(context, 0, list_Category);
        this.mcontext = context;
        this.list_Category = list_Category;
        mInflater = LayoutInflater.from(context);
        this.mfragmentInventory = mfragmentInventory;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;

        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_list_category, parent, false);
            mViewHolder.textView = convertView
                    .findViewById(R.id.category_name);

            mViewHolder.btn_delete = convertView
                    .findViewById(R.id.btn_delete_category);
            mViewHolder.btn_edit = convertView
                    .findViewById(R.id.btn_edit_category);
            convertView.setTag(mViewHolder);
        }

        // Read from the tag after the null branch, so both fresh and recycled views end up with a
        // holder.
        mViewHolder = (ViewHolder) convertView.getTag();

        String text = list_Category.get(position).getCategoryName();
        mViewHolder.textView.setText(text);
        mViewHolder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the buttons of a row that is not selected are ignored; the user has to
                // select the row before it can be deleted or edited.
                if (selectedItem == position) {
                    mfragmentInventory.trash_category(position);
                }
            }
        });
        mViewHolder.btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedItem == position) {
                    mfragmentInventory.edit_category(position);
                }
            }
        });


        // Both branches set colours because a recycled view still carries the colours of the row
        // it showed before.
        if (selectedItem == position) {
            mViewHolder.textView.setTextColor(getContext().getResources().getColor(R.color.white));
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.pressed_color));
        } else {
            mViewHolder.textView.setTextColor(getContext().getResources().getColor(R.color.text_color));
            convertView.setBackgroundColor(getContext().getResources().getColor(R.color.default_color));
        }

        return convertView;
    }

    /**
     * Only stores the index and logs it; colours and button behaviour change on the next getView,
     * so the caller must trigger a redraw.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        Utils.Log("setSelectedItem " + selectedItem);
    }

    static class ViewHolder {
        TextView textView;
        ImageView btn_delete;
        ImageView btn_edit;
    }
}
