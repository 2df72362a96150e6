package talbevan.com.cashregisternew.dummy;

import android.app.Fragment;

import talbevan.com.Utils.Utils;
import talbevan.com.cashregisternew.FragmentBackupRestore;
import talbevan.com.cashregisternew.FragmentCurrencySetting;
import talbevan.com.cashregisternew.FragmentCustomerSetting;
import talbevan.com.cashregisternew.FragmentGeneralSetting;
import talbevan.com.cashregisternew.FragmentLocationSetting;
import talbevan.com.cashregisternew.FragmentPaymentSetting;
import talbevan.com.cashregisternew.FragmentPrinterSetting;
import talbevan.com.cashregisternew.FragmentUserSetting;
import talbevan.com.cashregisternew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings entries, each paired with the fragment that shows its details.
 */
public class DummyContent {
    /**
     * The settings entries, in list order.
     */
    public static final List<DummyItem> ITEMS = new ArrayList<DummyItem>();
    private static final int COUNT = 8;
    /**
     * Read once at class load, so Utils.AppContext must already be set before anything touches
     * this class; the array needs at least COUNT entries or createDummyItem throws.
     */
    private static final String[] ITEMS_ARRAY = Utils.AppContext.getResources().getStringArray(R.array.List_Setting);

    /**
     * The settings entries, by ID.
     */
    public static final Map<String, DummyItem> ITEM_MAP = new HashMap<String, DummyItem>();

    static {
        // One entry per settings section.
        for (int i = 1; i <= COUNT; i++) {
            // Positions run 1 to COUNT, so ids are "1" to "8" and ITEMS keeps that order.
            addItem(createDummyItem(i));
        }
    }

    /**
     * Keeps ITEMS and ITEM_MAP in step; a repeated id would replace the map entry but still add a
     * second list entry.
     */
    private static void addItem(DummyItem item) {
        ITEMS.add(item);
        ITEM_MAP.put(item.id, item);
    }

    private static DummyItem createDummyItem(int position) {
        // Position is 1-based while the string array is 0-based, hence the minus one.
        return new DummyItem(String.valueOf(position), ITEMS_ARRAY[position - 1],makeDetails(position));
    }


    /**
     * Each position gets its own fragment instance, created once at class load; its class names
     * the section, and each settings screen shows a new fragment of that class.
     */
    private static Fragment makeDetails(int position) {
        switch (position) {
            case 1:
                return new FragmentGeneralSetting();
            case 2:
                return new FragmentUserSetting();
            case 3:
                return new FragmentCustomerSetting();
            case 4:
                return new FragmentLocationSetting();
            case 5:
                return new FragmentCurrencySetting();
            case 6:
                return new FragmentPaymentSetting();
            case 7:
                return new FragmentPrinterSetting();
            case 8:
                return new FragmentBackupRestore();

            // Unreachable for positions 1 to 8; any other position falls back to the general
            // settings fragment.
            default:
                return new FragmentGeneralSetting();
        }
    }

    /**
     * A settings entry with its title and detail fragment.
     */
    public static class DummyItem {
        public final String id;
        public final String content;
        public final Fragment details;

        public DummyItem(String id, String content, Fragment details) {
            this.id = id;
            this.content = content;
            this.details = details;
        }

        @Override
        public String toString() {
            return content;
        }
    }
}
