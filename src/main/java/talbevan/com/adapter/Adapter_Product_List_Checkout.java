/*
 * ListView adapter that uses the same checkout row layout as the RecyclerView adapter, binding the
 * short name, quantity, price and the picture named by product ID. No click listener is set on the
 * rows, and the stored FragmentCheckOut reference is never called here. A product with no stock
 * limit shows an empty quantity.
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
import android.widget.ImageView;
import android.widget.TextView;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentCheckOut;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Product;

import java.util.ArrayList;

public class Adapter_Product_List_Checkout extends ArrayAdapter<Product> {

    private  Context mcontext;
    private  LayoutInflater mInflater;
    private  ArrayList<Product> list_Product;
    private FragmentCheckOut mfragmentCheckOut;
    private int current_position = 0;
    private int selectedItem = 0;
    public Adapter_Product_List_Checkout(Context context, ArrayList<Product> objects, FragmentCheckOut fragmentCheckOut) {
        super(context, 0,objects);
        mcontext = context;
        list_Product = objects;
        mInflater =  LayoutInflater.from(context);
        mfragmentCheckOut = fragmentCheckOut;
    }

    /**
     * Inflates the row only when convertView is null and keeps the holder as its tag; every field
     * is then set again, because a reused view still shows the last product it held.
     */
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            ViewHolder viewHolder = new ViewHolder();
            rowView = mInflater.inflate(R.layout.item_product_listview_checkout, parent, false);

            viewHolder.txt_short_name = rowView.findViewById(R.id.txt_short_name);
            viewHolder.txt_qty = rowView.findViewById(R.id.txt_qty);
            viewHolder.txt_price = rowView.findViewById(R.id.txt_price);

            viewHolder.image_icon = rowView.findViewById(R.id.image_icon);
            rowView.setTag(viewHolder);
        }
        // The picture path is folder/productID.jpg, for example folder/15.jpg for product 15, and
        // it is decoded on each call.
        String imgPath = FileUtils.get_File_Folder() + "/" + list_Product.get(position).getProductID() + ".jpg";

        Bitmap b = BitmapFactory.decodeFile(imgPath);
        ViewHolder holder = (ViewHolder) rowView.getTag();
        holder.txt_short_name.setText(list_Product.get(position).getShortName());

        // When the flag is 1 the text is set to empty on purpose, so a reused row does not keep
        // the previous product's number.
        if (list_Product.get(position).getIsNoLimitQty() != 1){
            holder.txt_qty.setText(String.valueOf(list_Product.get(position).getQty()));
        }else {
            holder.txt_qty.setText("");
        }


        holder.txt_price.setText(Utils.FormatCurrency(list_Product.get(position).getPrice()));

        // When decoding fails the row shows the no-picture icon, not a recycled row's image.
        if (b != null){
            holder.image_icon.setImageBitmap(b);
            // A filter with alpha 0 changes nothing that can be seen, so the picture keeps its
            // colours.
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
        ImageView image_icon;
    }

    /**
     * Records and logs the position; getView paints every row the same whatever this value is.
     */
    public void setSelectedItem(int _selectedItem){
        selectedItem = _selectedItem;
        Utils.Log("setSelectedItem "+_selectedItem);
    }
}
