/*
 * Lists products for the inventory screen, with the short name, stock, price, active and taxable
 * check boxes, and a picture looked up by product ID in the file folder. Rows are recycled through
 * a ViewHolder tag, and getView sets every field on each call, so no value from a product shown
 * earlier stays behind. The check boxes only display the flags, since getView attaches no
 * listeners, and this class never calls the FragmentInventory it stores.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentInventory;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Product;

import java.util.ArrayList;

public class Adapter_Product_List extends ArrayAdapter<Product> {

    private  Context mcontext;
    private  LayoutInflater mInflater;
    private  ArrayList<Product> list_Product;
    private  FragmentInventory mfragmentInventory;
    private int current_position = 0;
    private int selectedItem = 0;
    public Adapter_Product_List(Context context, ArrayList<Product> objects, FragmentInventory fragmentInventory) {
        super(context, 0,objects);
        mcontext = context;
        list_Product = objects;
        mInflater =  LayoutInflater.from(context);
        mfragmentInventory = fragmentInventory;
    }

    /**
     * Inflates item_product_listview only when no view can be reused, keeping six child views in
     * the holder so later calls skip the findViewById lookups.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_product_listview, parent, false);

            viewHolder.txt_short_name = rowView.findViewById(R.id.txt_short_name);
            viewHolder.txt_qty = rowView.findViewById(R.id.txt_qty);
            viewHolder.txt_price = rowView.findViewById(R.id.txt_price);
            viewHolder.cb_active = rowView.findViewById(R.id.cb_active);
            viewHolder.cb_taxable = rowView.findViewById(R.id.cb_taxable);

            viewHolder.image_icon = rowView.findViewById(R.id.image_icon);
            rowView.setTag(viewHolder);
        }
        // Builds the path as folder/productID.jpg (product 7 gives folder/7.jpg) and decodes the
        // file on every call, scrolling included, since no bitmap is cached.
        String imgPath = FileUtils.get_File_Folder() + "/" + list_Product.get(position).getProductID() + ".jpg";

        Bitmap b = BitmapFactory.decodeFile(imgPath);
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.txt_short_name.setText(list_Product.get(position).getShortName());
        // A flag of exactly 1 shows the localized not_limit string; any other value shows the
        // stored quantity as digits.
        if (list_Product.get(position).getIsNoLimitQty() == 1){
            holder.txt_qty.setText(mcontext.getString(R.string.not_limit));
        }else {
            holder.txt_qty.setText(String.valueOf(list_Product.get(position).getQty()));
        }

        holder.txt_price.setText(Utils.FormatCurrency(list_Product.get(position).getPrice()));
        // Both flags are ints, and only the value 1 checks a box; 0, or any other number, leaves
        // it unchecked.
        holder.cb_active.setChecked(list_Product.get(position).getActive() == 1);
        holder.cb_taxable.setChecked(list_Product.get(position).getTaxable() == 1);
        // A missing image shows the no-picture icon, so a recycled row drops its earlier bitmap.
        if (b != null){

            holder.image_icon.setImageBitmap(b);
            // Alpha 0 makes the filter invisible, so the picture keeps its own colours.
            holder.image_icon.setColorFilter(Color.argb(0, 255, 255, 255));
        }else {
            holder.image_icon.setImageResource(R.drawable.ic_picture);
        }

        return rowView;
    }

    static class ViewHolder {

        TextView txt_short_name;
        TextView txt_qty;
        TextView txt_price;
        CheckBox cb_active;
        CheckBox cb_taxable;
        ImageView image_icon;
    }

    /**
     * Stores the position and logs it; getView draws no highlight from it.
     */
    public void setSelectedItem(int _selectedItem){
        selectedItem = _selectedItem;
        Utils.Log("setSelectedItem "+_selectedItem);
    }
}
