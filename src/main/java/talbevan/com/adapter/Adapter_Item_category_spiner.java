/*
 * Feeds Category items to a spinner, showing each category's name both in the closed spinner and
 * in its open drop-down list. getView and getDropDownView use the same row layout and
 * ViewHolderItemCategorySpiner, so both places look alike. The list is kept only by ArrayAdapter
 * and is read through getItem.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import talbevan.com.cashregisternew.R;
import talbevan.com.object.Category;

import java.util.ArrayList;

public class Adapter_Item_category_spiner extends ArrayAdapter<Category> {

    private LayoutInflater mInflater;

    /**
     * textViewResourceId goes only to ArrayAdapter; the rows drawn here come from
     * item_category_spiner, not from that resource.
     */
    public Adapter_Item_category_spiner(Context context, int textViewResourceId, ArrayList<Category> objects) {
        super(context, textViewResourceId, objects);
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolderItemCategorySpiner viewHolder;

        Category item = getItem(position);

        if (convertView == null) {
            // Inflated with no parent, so layout parameters from the root of the XML are not
            // applied. The holder wraps the new view and is kept as its tag for reuse.
            convertView = mInflater.inflate(R.layout.item_category_spiner, null);
            viewHolder = new ViewHolderItemCategorySpiner(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItemCategorySpiner) convertView.getTag();
        }
        viewHolder.get_CategoryName().setText(item.getCategoryName());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolderItemCategorySpiner viewHolder;

        Category item = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_category_spiner, null);
            viewHolder = new ViewHolderItemCategorySpiner(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItemCategorySpiner) convertView.getTag();
        }
        viewHolder.get_CategoryName().setText(item.getCategoryName());
        return convertView;
    }
}
