/*
 * Supplies a RecyclerView with checkout rows in item_product_listview_checkout, each showing the
 * short name, stock, price and a picture taken from the file folder by product ID. A tap anywhere
 * on a row sends that row's adapter position to FragmentCheckOut.add_Product_to_Order. A product
 * with no stock limit shows the infinity sign as its quantity.
 */
package talbevan.com.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentCheckOut;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Product;

import java.util.ArrayList;

public class Adapter_Product_List2 extends RecyclerView.Adapter<Adapter_Product_List2.ViewHolderItemCategoryListvewHorizontal> {
    private ArrayList<Product> list_Product;
    private FragmentCheckOut mfragmentCheckOut;

    public Adapter_Product_List2(ArrayList<Product> list_Product, FragmentCheckOut _mfragmentCheckOut) {
        this.list_Product = list_Product;
        mfragmentCheckOut = _mfragmentCheckOut;
    }

    /**
     * The holder keeps the row's four views and handles taps for the whole row, so one listener
     * object lasts through every rebind.
     */
    class ViewHolderItemCategoryListvewHorizontal extends RecyclerView.ViewHolder  implements
            View.OnClickListener {
        public TextView txt_short_name;
        public TextView txt_qty;
        public TextView txt_price;
        public ImageView image_icon;

        public ViewHolderItemCategoryListvewHorizontal(View itemView) {
            super(itemView);
            txt_short_name = itemView.findViewById(R.id.txt_short_name);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            txt_price = itemView.findViewById(R.id.txt_price);
            image_icon = itemView.findViewById(R.id.image_icon);
            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens, so a holder that has been rebound reports
            // the product it shows now.
            mfragmentCheckOut.add_Product_to_Order(getAdapterPosition());
        }

    }

    @Override
    public ViewHolderItemCategoryListvewHorizontal onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_listview_checkout, viewGroup, false);
        return new ViewHolderItemCategoryListvewHorizontal(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderItemCategoryListvewHorizontal viewHolder, final int i) {
        // The path is folder/productID.jpg, and the file is decoded again on each bind; a missing
        // or broken file gives null.
        String imgPath = FileUtils.get_File_Folder() + "/" + list_Product.get(i).getProductID() + ".jpg";
        Bitmap b = BitmapFactory.decodeFile(imgPath);

        viewHolder.txt_short_name.setText(list_Product.get(i).getShortName());

        // Any flag value other than 1 shows the number; only exactly 1 shows the infinity sign.
        if (list_Product.get(i).getIsNoLimitQty() != 1){
            viewHolder.txt_qty.setText(String.valueOf(list_Product.get(i).getQty()));
        }else {
            viewHolder.txt_qty.setText("\u221E");
        }


        viewHolder.txt_price.setText(Utils.FormatCurrency(list_Product.get(i).getPrice()));

        // Without a decodable image file the view shows the no-picture icon of the layout.
        if (b != null){
            viewHolder.image_icon.setImageBitmap(b);
            // The alpha 0 filter leaves the decoded bitmap looking as it is.
            viewHolder.image_icon.setColorFilter(Color.argb(0, 255, 255, 255));
        }else {
            viewHolder.image_icon.setImageResource(R.drawable.ic_picture);
        }
    }

    @Override
    public int getItemCount() {
        // The count reads the list's size on each call, so changes made by the fragment show only
        // after a notify call.
        return list_Product.size();
    }

}
