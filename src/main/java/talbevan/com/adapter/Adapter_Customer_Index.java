/*
 * Searchable customer list with an alphabet index for fast scrolling. The constructor keeps the
 * caller's list as orginal_List and copies its entries into filter_List. getCount and getItem are
 * overridden to read filter_List, so filter decides which customers are shown.
 * getPositionForSection maps a section from "#ABC…Z" to the first visible row whose name begins
 * with that character; rows show only the customer name, through a lazily filled holder.
 */
package talbevan.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import talbevan.com.cashregisternew.R;
import talbevan.com.object.Customer;

import java.util.ArrayList;

public class Adapter_Customer_Index extends ArrayAdapter<Customer> implements SectionIndexer {
    /**
     * Index 0, "#", stands for names starting with a digit, and indexes 1 to 26 are the letters A
     * to Z.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private LayoutInflater mInflater;
    private ArrayList<Customer> orginal_List;
    private ArrayList<Customer> filter_List;

    public Adapter_Customer_Index(Context context, int resource, ArrayList<Customer> objects) {
        super(context, resource, objects);
        mInflater = LayoutInflater.from(context);
        // The list is kept by reference; filter_List is a separate copy, so changes to the
        // caller's list appear only after the next filter call.
        this.orginal_List = objects;
        filter_List = new ArrayList<Customer>();
        filter_List.addAll(orginal_List);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Customer customer = getItem(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer, null);
            ViewHolderItemCustomer holder = new ViewHolderItemCustomer(convertView);
            convertView.setTag(holder);
        }
        ViewHolderItemCustomer holder = (ViewHolderItemCustomer) convertView.getTag();
        holder.get_CustomerName().setText(customer.getName());

        return convertView;
    }

    @Override
    public int getCount() {
        // Counts the filtered list, not the list held by ArrayAdapter, so the view shows only
        // entries that passed the last filter.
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
        final Customer customer = getItem(position);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer, null);
            ViewHolderItemCustomer holder = new ViewHolderItemCustomer(convertView);
            convertView.setTag(holder);
        }
        ViewHolderItemCustomer holder = (ViewHolderItemCustomer) convertView.getTag();
        holder.get_CustomerName().setText(customer.getName());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        // Builds a new array of one-character strings on each call; index 3 gives "C".
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        // Starts at the requested section and steps back to earlier sections until some visible
        // name begins with that section's character; if none is found it returns row 0. Example: a
        // "D" request (4) with no D names but a C name at row 5 returns 5. Because match compares
        // characters exactly, a name starting with a lowercase letter never matches an uppercase
        // section letter.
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
        // Always 0, so any section lookup by position reports the "#" section.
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
        // i walks keyword and j walks value. Characters of value are skipped until keyword's first
        // character matches; after that every next character must match, and a mismatch ends the
        // loop. match("abc","bc") is true, but match("aabx","ab") is false because the second 'a'
        // breaks the partial match. Callers here pass single characters, so it acts as a character
        // equality test.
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
        // Trimmed and lowercased, then compared with each lowercased name as a substring: "  AN "
        // becomes "an" and keeps "Joan". An empty query restores the full list.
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
        // Needed so the ListView rereads getCount and getItem after filter_List is rebuilt.
        notifyDataSetChanged();
    }

    class ViewHolderItemCustomer {
        private View mRow;
        private TextView customer_name = null;

        public ViewHolderItemCustomer(View row) {
            mRow = row;
        }

        /**
         * Looks up the name view on first use and caches it for later bindings of the same row
         * view.
         */
        public TextView get_CustomerName() {
            if (customer_name == null)
                customer_name = mRow.findViewById(R.id.customer_name);
            return customer_name;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same customer gets a different id whenever the
        // filter changes its position.
        return position;
    }
}
