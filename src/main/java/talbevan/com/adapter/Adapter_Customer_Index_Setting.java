/*
 * Searchable customer list for the settings screen, where each row shows name, phone and email.
 * The caller's list is kept as orginal_List, and a copy in filter_List is what getCount and
 * getItem read. filter rebuilds that copy from a case-insensitive substring search and refreshes
 * the view. getPositionForSection maps a "#ABC…Z" section to the first visible row starting with
 * that character, falling back to earlier sections. Drop-down rows use the plainer item_customer
 * layout and set only the name. Row views are recycled with a holder that finds each child view
 * the first time it is asked for.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import talbevan.com.cashregisternew.R;
import talbevan.com.object.Customer;

import java.util.ArrayList;

public class Adapter_Customer_Index_Setting extends ArrayAdapter<Customer> implements SectionIndexer {
    /**
     * Position 0, "#", covers names starting with a digit, and 1 to 26 cover A to Z.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private LayoutInflater mInflater;
    private ArrayList<Customer> orginal_List;
    private ArrayList<Customer> filter_List;

    public Adapter_Customer_Index_Setting(Context context, int resource, ArrayList<Customer> objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        // Kept by reference rather than copied, so the caller's later edits show up once filter
        // runs again.
        this.orginal_List = objects;
        filter_List = new ArrayList<Customer>();
        filter_List.addAll(orginal_List);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Customer customer = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer_setting, null);
            ViewHolderItemCustomer holder = new ViewHolderItemCustomer(convertView);
            convertView.setTag(holder);
        }
        ViewHolderItemCustomer holder = (ViewHolderItemCustomer) convertView.getTag();

        // All three fields are written on every bind because a recycled row still shows the last
        // customer's values.
        holder.get_customer_name().setText(customer.getName());
        holder.get_customer_phone().setText(customer.getPhoneNumber());
        holder.get_customer_email().setText(customer.getEmail());

        return convertView;
    }

    @Override
    public int getCount() {
        // Reflects the last filter result, not the list held by the ArrayAdapter base.
        return filter_List.size();
    }

    @Override
    public Customer getItem(int position) {
        return filter_List.get(position);
    }

    /**
     * Returns an individual item view (Spinner or List)
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows inflate item_customer and fill only the name, unlike the three-field row
        // used by getView.
        final Customer customer = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer, null);
            ViewHolderItemCustomer holder = new ViewHolderItemCustomer(convertView);
            convertView.setTag(holder);
        }
        ViewHolderItemCustomer holder = (ViewHolderItemCustomer) convertView.getTag();
        holder.get_customer_name().setText(customer.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // A fresh array of single-letter strings is built on every call; index 1 is "A".
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Searches from the requested section backwards. For a section letter it returns the first
        // visible row whose name starts with that exact character; for "#" it tries the digits 0
        // to 9. If an "M" request finds no M names but an L name at row 2, it returns 2; if
        // nothing matches at all the result is row 0.
        for (int i = section; i >= 0; i--) {
            for (int j = 0; j < getCount(); j++) {
                if (i == 0) {
                    for (int k = 0; k <= 9; k++) {
                        if (match(String.valueOf(getItem(j).getName()
                                .charAt(0)), String.valueOf(k)))
                            return j;
                    }
                } else {
                    if (match(String.valueOf(getItem(j).getName().charAt(0)),
                            String.valueOf(mSections.charAt(i))))
                        return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for every position, so each row is reported as belonging to "#".
        return 0;
    }

    /**
     * Checks whether keyword occurs in value, matching from the first
     * occurrence of the keyword's first character
     *
     * @return true if keyword is found, otherwise false
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null) {
            return false;
        }
        if (keyword.length() > value.length()) {
            return false;
        }
        // Finds the first character of keyword in value, then requires the rest to follow in
        // order; a mismatch after a partial match stops the scan instead of retrying.
        // match("xyz","yz") is true, and match("aab","ab") is false. The section lookup passes
        // one-character strings, so here it acts as a character comparison.
        int i = 0, j = 0;
        do {
            if (keyword.charAt(i) == value.charAt(j)) {
                i++;
                j++;
            } else if (i > 0)
                break;
            else
                j++;
        } while (j < value.length() && i < keyword.length());

        return i == keyword.length();
    }

    public void filter(String charText) {
        // The query is trimmed and lowercased, then tested as a substring of each lowercased name;
        // an empty query shows every customer again.
        charText = charText.toLowerCase().trim();
        filter_List.clear();

        if (charText.length() == 0) {
            filter_List.addAll(orginal_List);
        } else {
            for (Customer obj : orginal_List) {
                if (obj.getName().toLowerCase().contains(charText)) {
                    filter_List.add(obj);
                }
            }
        }
        // Tells the list to reread count and items from the rebuilt filter_List.
        notifyDataSetChanged();
    }

    /**
     * Keeps the row view and fills each child reference on first request, so findViewById runs at
     * most once per child for each recycled row.
     */
    class ViewHolderItemCustomer {
        private View mRow;
        private TextView customer_name = null;
        private TextView customer_phone = null;
        private TextView customer_email = null;
        private ImageView btn_edit_customer = null;

        public ViewHolderItemCustomer(View row) {
            mRow = row;
        }

        public TextView get_customer_name() {
            if (customer_name == null)
                customer_name = mRow.findViewById(R.id.txt_customer_name);
            return customer_name;
        }

        public TextView get_customer_phone() {
            if (customer_phone == null)
                customer_phone = mRow.findViewById(R.id.txt_customer_phone);
            return customer_phone;
        }

        public TextView get_customer_email() {
            if (customer_email == null)
                customer_email = mRow.findViewById(R.id.txt_customer_email);
            return customer_email;
        }

        public ImageView get_edit_customer() {
            if (btn_edit_customer == null)
                btn_edit_customer = mRow.findViewById(R.id.btn_edit_customer);
            return btn_edit_customer;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the visible position, so ids move whenever filtering reorders or drops
        // rows.
        return position;
    }
}
