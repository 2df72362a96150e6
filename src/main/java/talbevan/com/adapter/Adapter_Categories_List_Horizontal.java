/*
 * RecyclerView adapter for a horizontal strip of category names on the checkout screen.
 * globalPosition holds the selected index, and current_view holds the view currently drawn as
 * selected. Binding the selected position records its view; a click clears the old view, marks the
 * clicked one, stores the new index and tells FragmentCheckOut through select_category. Selected
 * text is white and other rows use text_color.
 */
package talbevan.com.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import talbevan.com.cashregisternew.FragmentCheckOut;
import talbevan.com.cashregisternew.R;
import talbevan.com.object.Category;

import java.util.ArrayList;

public class Adapter_Categories_List_Horizontal extends RecyclerView.Adapter<Adapter_Categories_List_Horizontal.ViewHolderItemCategoryListvewHorizontal> {

    private ArrayList<Category> list;
    private FragmentCheckOut mFragmentCheckOut;
    private int globalPosition = 0;
    /**
     * Shared by onBindViewHolder and the click handler. It can be the TextView (set when binding)
     * or the whole item view (set on click); findViewById(R.id.category_name) finds the label in
     * both cases.
     */
    private View current_view;

    public Adapter_Categories_List_Horizontal(ArrayList<Category> list, FragmentCheckOut fragmentCheckOut) {
        this.list = list;
        mFragmentCheckOut = fragmentCheckOut;
    }

    @Override
    public ViewHolderItemCategoryListvewHorizontal onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_hor_category, parent, false);
        return new ViewHolderItemCategoryListvewHorizontal(listItem);
    }

    @Override
    public void onBindViewHolder(ViewHolderItemCategoryListvewHorizontal holder, int position) {
        holder.titleTextView.setText(list.get(position).getCategoryName());
        if (position == globalPosition) {
            current_view = holder.titleTextView;
            holder.titleTextView.setSelected(true);
            holder.titleTextView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // The colour is reset here because a recycled holder may still have white text from an
            // earlier selected binding.
            holder.titleTextView.setSelected(false);
            holder.titleTextView.setTextColor(holder.titleTextView.getContext().getResources().getColor(R.color.text_color));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolderItemCategoryListvewHorizontal extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleTextView;

        public ViewHolderItemCategoryListvewHorizontal(View itemView) {
            super(itemView);
            this.titleTextView = itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The index is stored before the views change, so any rebind that happens afterwards
            // highlights the clicked row.
            globalPosition = getAdapterPosition();
            if (current_view != null) {
                // Un-highlights the previously selected view, which may be the one set during
                // binding or by an earlier click.
                current_view.setSelected(false);
                ((TextView) current_view.findViewById(R.id.category_name)).setTextColor(current_view.getContext().getResources().getColor(R.color.text_color));

            }
            view.setSelected(true);
            current_view = view;
            // The fragment is told after the visual state is updated; it receives the same adapter
            // position stored in globalPosition.
            mFragmentCheckOut.select_category(getAdapterPosition());
            titleTextView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

}
