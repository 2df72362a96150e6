/*
 * Runs the inventory screen as two linked lists: categories, and the products of the selected
 * category. Reloading categories posts a programmatic click on the chosen row, and that click
 * handler stores the index in current_category_pos and reloads products. The title, search, sort,
 * add-product and trash actions all find the category through that shared index. Products are
 * added and edited in AddEditProductActivity, and onResume reloads products so those changes
 * appear on return. Category and product changes go through input or confirmation dialogs that
 * write to the database and then rebuild the affected list.
 */
package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;

import talbevan.com.Utils.App;
import talbevan.com.Utils.HandlerUtil;
import talbevan.com.Utils.Sort;
import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Categories_List;
import talbevan.com.adapter.Adapter_Product_List;
import talbevan.com.object.Category;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;

import java.util.ArrayList;

public class FragmentInventory extends Fragment {
    /**
     * Both the add and the edit dialog replace this field with a new EditText each time one opens,
     * and that dialog's Save handler reads it back.
     */
    private EditText edt_category_name;
    private String category_name;
    private ListView listview_category;
    private ListView  listview_product;
    private ArrayList<Category> list_caterory;
    private ArrayList<Product> list_product;
    private Adapter_Categories_List categories_adapter_list;
    private Adapter_Product_List product_adapter_list;
    /**
     * Index into list_caterory of the selected category. Only the category click handler changes
     * it, and every product reload, search, sort, add and trash reads it to get the category ID.
     */
    private int current_category_pos = 0;
    private TextView txt_title;
    private SearchView search_view;
    public FragmentInventory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);

        txt_title = view.findViewById(R.id.txt_right_title);
        listview_category = view.findViewById(R.id.list_category);
        listview_product =  view.findViewById(R.id.list_product);

        listview_category.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color));
        listview_category.setDividerHeight(1);

        listview_product.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color));
        listview_product.setDividerHeight(1);
        search_view = view.findViewById(R.id.search_view);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A fresh install may have no categories, and get(0) would throw.
                if(list_caterory.size()>0)
                    refresh_list_product(list_caterory.get(current_category_pos).getCategoryID(),query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Only a change that empties the box reloads, restoring the unfiltered list;
                // typing characters leaves the list as it is until the query is submitted.
                if(newText.length()==0){
                    if(list_caterory.size()>0)
                        refresh_list_product(list_caterory.get(current_category_pos).getCategoryID(),null);
                }
                return false;
            }
        });
        // This runs before the click listener below is attached, but the selection it triggers is
        // posted and runs later, by which time the listener is set; with no categories nothing is
        // posted.
        refresh_list_category();
        listview_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // view is null when the item is clicked programmatically while off screen
                if (view != null)
                    view.setSelected(true);
                // The position must be stored before the reload, because refresh_list_product
                // reads current_category_pos to build the title.
                current_category_pos = position;
                categories_adapter_list.setSelectedItem(position);
                categories_adapter_list.notifyDataSetChanged();
                refresh_list_product(list_caterory.get(position).getCategoryID());
            }
        });

        listview_category.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dialog_option_category(position);
                return false;
            }
        });

        listview_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.Log("onItemClick");
                // position indexes list_product, which may currently hold a search result rather
                // than the whole category.
                dialog_option_product(position);


            }
        });
        view.findViewById(R.id.btn_add_new_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add_new_category();
            }
        });
        view.findViewById(R.id.btn_add_new_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free installs are capped: with neither flag set, a total of 30 products blocks
                // the editor and shows the upgrade prompt, while 29 still allows one more.
                if (!App.IS_PRO_VERSION && !App.IS_PURCHASED){
                    if  ( Product.get_total_numbers_product() >= 30) {
                        showDialog_buy(getActivity(),getString(R.string.upgrade_full_version_add_more_product));
                        return;
                    }
                }
                // A product needs a category, so with none the user is asked to create one first;
                // otherwise the editor opens in add mode with ProductID 0 and the selected
                // category's ID.
                if(list_caterory.size()>0) {
                    Intent mIntent = new Intent(getActivity(), AddEditProductActivity.class);
                    mIntent.putExtra("Edit", false);
                    mIntent.putExtra("ProductID", 0);
                    mIntent.putExtra("CategoryID", list_caterory.get(current_category_pos).getCategoryID());
                    startActivity(mIntent);
                }else Toast.makeText(getActivity(),getString(R.string.request_add_category),Toast.LENGTH_SHORT).show();
            }
        });
        view.findViewById(R.id.btn_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sort();
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateView has already filled list_caterory by now, so this only guards the empty
        // case; the reload picks up products saved in AddEditProductActivity.
        if(list_caterory.size()>0) {
            refresh_list_product(list_caterory.get(current_category_pos).getCategoryID());
        }
    }

    /**
     * Asks for a name and looks it up. A result of 0 from getCategoryIDFromDataBase means no row
     * has that name, so a new category is inserted. A match that is trashed or deleted is restored
     * by clearing both flags and the trash user ID. A live match only shows a toast. After either
     * write, refresh_list_category reloads the list from the database.
     */
    private void add_new_category(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.add_new_category));

        // Set up the input
        edt_category_name = new EditText(getActivity());


        builder.setView(edt_category_name);

        // Set up the buttons
        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                category_name  = edt_category_name.getText().toString();
                int category_id = Category.getCategoryIDFromDataBase(category_name);
                if(category_id ==0){
                    new Category(category_name).insert();
                    refresh_list_category();
                }else {
                    Category category = Category.Get(category_id);
                    if(category.getIsTrash() == 1 || category.getIsDelete() == 1){
                        category.setIsTrash(0);
                        category.setIsDelete(0);
                        category.setUserIDMoveToTrash(0);
                        category.update();
                        refresh_list_category();
                    }
                    else Toast.makeText(getActivity(),getString(R.string.category_existed),Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }
    /**
     * Renames the category object held at position in list_caterory and saves it with update(). It
     * then rebuilds the category list, which reselects current_category_pos.
     */
    public void edit_category(final int position){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.edit_category));
        edt_category_name = new EditText(getActivity());
        edt_category_name.setText(list_caterory.get(position).getCategoryName());
        builder.setView(edt_category_name);

        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                category_name  = edt_category_name.getText().toString();
                list_caterory.get(position).setCategoryName(category_name);
                list_caterory.get(position).update();
                refresh_list_category();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Opens the editor in edit mode with the product's ID and the selected category's ID; the
     * saved result shows up through onResume.
     */
    public void edit_product(int position){
        Intent mIntent = new Intent(getActivity(),AddEditProductActivity.class);
        mIntent.putExtra("Edit",true);
        mIntent.putExtra("ProductID",list_product.get(position).getProductID());
        mIntent.putExtra("CategoryID",list_caterory.get(current_category_pos).getCategoryID());
        startActivity(mIntent);
    }

    /**
     * Each action has both a button and an icon wired to the same call. The chooser is dismissed
     * before the follow-up dialog opens, and position is copied to a final local so the listeners
     * can use it.
     */
    private void dialog_option_category(int position){
        final int category_pos = position;
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setTitle("Select an action");
        dialog.setContentView(R.layout.dialog_action_category);
        dialog.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                edit_category(category_pos);
            }
        });
        dialog.findViewById(R.id.image_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                edit_category(category_pos);
            }
        });
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                trash_category(category_pos);
            }
        });
        dialog.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                trash_category(category_pos);
            }
        });

        dialog.show();
    }

    /**
     * Same chooser pattern as dialog_option_category, but acting on list_product through
     * edit_product and trash_product.
     */
    private void dialog_option_product(int position){
        Utils.Log("dialog_option_product");
        final int pos = position;
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setTitle("Select an action");
        dialog.setContentView(R.layout.dialog_action_product);
        dialog.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                edit_product(pos);
            }
        });
        dialog.findViewById(R.id.image_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                edit_product(pos);
            }
        });
        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                trash_product(pos);
            }
        });
        dialog.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                trash_product(pos);
            }
        });
        Utils.Log("dialog_option_product");
        dialog.show();
    }
    /**
     * Confirms with the category's name before calling trash(). The reload keeps
     * current_category_pos when it is still in range and otherwise selects row 0. For example,
     * with three categories and the third selected, trashing it leaves two; index 2 is then out of
     * range, so the first row is selected.
     */
    public void trash_category(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                list_caterory.get(position).trash();
                refresh_list_category();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(String.format(getString(R.string.confirm_delete_category), list_caterory.get(position).getCategoryName()));
        builder.create().show();
    }
    /**
     * Confirms with the product's short name, then trashes it. The reload uses the one-argument
     * overload, which refreshes the count in the title and drops any active search filter.
     */
    public void trash_product(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                list_product.get(position).trash();
                refresh_list_product(list_caterory.get(current_category_pos).getCategoryID());
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(String.format(getString(R.string.confirm_delete_product), list_product.get(position).getShortName()));
        builder.create().show();
    }
    /**
     * Each call loads a fresh list and builds a new adapter over it rather than updating the old
     * one, passing this fragment to the adapter. With no categories, the title and search box are
     * hidden and no selection is posted.
     */
    private void refresh_list_category(){
        list_caterory = Category.Get_All_category(false);
        categories_adapter_list = new Adapter_Categories_List(Utils.AppContext,list_caterory,this);
        listview_category.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview_category.setAdapter(categories_adapter_list);
        if (list_caterory.size() > 0){
            if (current_category_pos < list_caterory.size())
            {
                setSelected_item_category(current_category_pos);
            }else  setSelected_item_category(0);
            txt_title.setVisibility(View.VISIBLE);
            search_view.setVisibility(View.VISIBLE);
        }
        else {
            txt_title.setVisibility(View.INVISIBLE);
            search_view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the category's products using the sort field and order stored in Setting. It replaces
     * list_product, so positions from later product clicks index this new list.
     */
    private void refresh_list_product(int CategoryID){
        list_product = Product.Get_All_product(CategoryID, Setting.getSortProductBy(),Setting.getSortProductMethod(),false);
        listview_product.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        product_adapter_list = new Adapter_Product_List(getActivity(), list_product, this);
        listview_product.setAdapter(product_adapter_list);
        // list_product.size() is read right after the list was replaced, so the count in the
        // title matches the current category, for example "3" when it holds three products.
        txt_title.setText(String.format(getString(R.string.products_of_1_s),
                list_caterory.get(current_category_pos).getCategoryName(), list_product.size()));
        Utils.Log("refresh_list_product");
    }
    /**
     * Search overload: non-empty text uses the filtered query, while null or empty text falls back
     * to the plain one. Unlike the one-argument version, it leaves txt_title unchanged.
     */
    private void refresh_list_product(int CategoryID,String search_text){
        if(search_text != null && !search_text.isEmpty())
            list_product = Product.Get_All_product(CategoryID, search_text, Setting.getSortProductBy(),Setting.getSortProductMethod(),false);
        else
            list_product = Product.Get_All_product(CategoryID, Setting.getSortProductBy(),Setting.getSortProductMethod(),false);
        listview_product.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        product_adapter_list = new Adapter_Product_List(getActivity(), list_product, this);
        listview_product.setAdapter(product_adapter_list);
        Utils.Log("refresh_list_product");
    }

    /**
     * Selects a category by faking a row click, so the click listener stores the position,
     * highlights the row and loads products. The click is posted to a Handler on the calling main
     * thread instead of running at once, so it happens after the caller has finished installing
     * the new adapter. getChildAt only counts rows currently laid out, so it can return null,
     * which the listener checks for.
     */
    private void setSelected_item_category(final int pos){
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listview_category.performItemClick(
                        listview_category.getChildAt(pos),
                        pos,
                        listview_category.getAdapter().getItemId(pos)
                );
            }
        });
    }
    /**
     * Shows a sort dialog that cannot be cancelled, so only its two buttons close it. The radio
     * buttons start from the stored sort field and order. OK saves whichever buttons are checked,
     * then reloads the current category with the text still in the search box; an empty query
     * takes the unfiltered path.
     */
    private void dialog_sort(){

        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_sort);

        final Button btn_left = dialog.findViewById(R.id.btn_left);
        final Button btn_right = dialog.findViewById(R.id.btn_right);
        final TextView title = dialog.findViewById(R.id.tille);
        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.ok));
        title.setText(getString(R.string.sort));
        final RadioButton radio_sort_name =  dialog.findViewById(R.id.radio_sort_product_name);
        final RadioButton radio_sort_date =  dialog.findViewById(R.id.radio_sort_date);
        final RadioButton radio_sort_noitem_sold =  dialog.findViewById(R.id.radio_sort_No_item_sold);
        final RadioButton radio_sort_price =  dialog.findViewById(R.id.radio_price);
        final RadioButton radio_ascending =  dialog.findViewById(R.id.radio_ascending);
        final RadioButton radio_descending =  dialog.findViewById(R.id.radio_descending);

        // Any other stored value leaves no radio button checked.
        switch (Setting.getSortProductBy())
        {
            case Sort.SORT_PRODUCT_BY_NAME:
                radio_sort_name.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_BY_DATE:
                radio_sort_date.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_BY_NO_ITEM_SOLD:
                radio_sort_noitem_sold.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_BY_PRICE:
                radio_sort_price.setChecked(true);
                break;
        }
        switch (Setting.getSortProductMethod())
        {
            case Sort.SORT_PRODUCT_ASCENDING:
                radio_ascending.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_DESCENDING:
                radio_descending.setChecked(true);
                break;

        }

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no field button is checked, the stored field stays as it was; the same holds
                // for the order below.
                if(radio_sort_name.isChecked())
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_NAME);
                else if(radio_sort_date.isChecked())
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_DATE);
                else if(radio_sort_noitem_sold.isChecked())
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_NO_ITEM_SOLD);
                else if(radio_sort_price.isChecked())
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_PRICE);

                if(radio_ascending.isChecked())
                    Setting.setSortProductMethod(Sort.SORT_PRODUCT_ASCENDING);
                else if(radio_descending.isChecked())
                    Setting.setSortProductMethod(Sort.SORT_PRODUCT_DESCENDING);


                if(list_caterory.size()>0) {
                    refresh_list_product(list_caterory.get(current_category_pos).getCategoryID(),
                            search_view.getQuery().toString());
                }
                dialog.dismiss();
            }
        });


        btn_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Static and given its own Context, so it needs no fragment instance. Buy only sends message 1
     * to HandlerUtil.handler_main_activity, and Cancel closes the dialog.
     */
    public static void showDialog_buy(Context context, String message_buy){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.upgrade));
        builder.setMessage(message_buy);
        builder.setPositiveButton(context.getString(R.string.buy), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                HandlerUtil.sendMessage(HandlerUtil.handler_main_activity,1);
            }
        });
        builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
