/*
 * Supplies a RecyclerView with product cards that show the short name, the price as currency, the
 * stock count and a picture read from the app's file folder. Tapping a card passes its adapter
 * position to FragmentCheckOut.add_Product_to_Order, so that position must point at the same
 * product in the fragment's list as in this adapter's list. Holders are created once per visible
 * card and rebound as the user scrolls, and every bind decodes the picture file again, with no
 * cache.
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

public class Adapter_Product_Gallery extends RecyclerView.Adapter<Adapter_Product_Gallery.ViewHolderItemCategoryListvewHorizontal> {
    private ArrayList<Product> list;
    private FragmentCheckOut mfragmentCheckOut;

    public Adapter_Product_Gallery(ArrayList<Product> list, FragmentCheckOut _mfragmentCheckOut) {
        this.list = list;
        mfragmentCheckOut = _mfragmentCheckOut;
    }

    /**
     * Holds a card's views and serves as the click listener for the whole card, so one listener
     * stays with the holder through all its rebinds.
     */
    class ViewHolderItemCategoryListvewHorizontal extends RecyclerView.ViewHolder  implements
            View.OnClickListener {
        public TextView txt_product_name;
        public TextView txt_price;
        public TextView txt_qty;
        public ImageView imageView;

        public ViewHolderItemCategoryListvewHorizontal(View itemView) {
            super(itemView);
            txt_product_name = itemView.findViewById(R.id.txt_product_name);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_qty = itemView.findViewById(R.id.txt_qty);
            imageView = itemView.findViewById(R.id.img);

            // Attach a click listener to the entire row view
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the tap happens rather than saved at bind time, so it
            // names the item the holder shows at that moment.
            mfragmentCheckOut.add_Product_to_Order(getAdapterPosition());
        }

    }

    @Override
    public ViewHolderItemCategoryListvewHorizontal onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_product_gallery, viewGroup, false);

        return new ViewHolderItemCategoryListvewHorizontal(v);
    }

    @Override
    public void onBindViewHolder(ViewHolderItemCategoryListvewHorizontal vItemViewHolder, final int i) {
        vItemViewHolder.txt_product_name.setText(list.get(i).getShortName());
        vItemViewHolder.txt_price.setText(Utils.FormatCurrency(list.get(i).getPrice()));
        // A product whose no-limit flag is exactly 1 shows "&" in place of a count; any other flag
        // value shows getQty.
        if (list.get(i).getIsNoLimitQty() == 1){
            vItemViewHolder.txt_qty.setText("&");
        }else{
            vItemViewHolder.txt_qty.setText(Integer.toString(list.get(i).getQty()));
        }

        // The picture path is the file folder, a slash, the product ID and ".jpg"; product 42
        // gives folder/42.jpg.
        String imgPath = FileUtils.get_File_Folder() + "/" + list.get(i).getProductID() + ".jpg";

        // decodeFile returns null when the file is missing or cannot be decoded, and that null
        // picks the branch below.
        Bitmap b = BitmapFactory.decodeFile(imgPath);
        // With no decodable file the holder shows the no-picture icon, not the previous
        // product's image.
        if (b != null){
            vItemViewHolder.imageView.setImageBitmap(b);
            // A filter colour with alpha 0 leaves the bitmap's colours as they are on screen.
            vItemViewHolder.imageView.setColorFilter(Color.argb(0, 255, 255, 255));
        }else{
            vItemViewHolder.imageView.setImageResource(R.drawable.ic_picture);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so the RecyclerView sees changes to this list
        // only after it is notified of them.
        return list.size();
    }

}
