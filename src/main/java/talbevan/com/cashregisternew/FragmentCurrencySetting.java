/*
 * Provides a settings screen where the user chooses the locale and the number of decimal places
 * used for formatting. Each spinner is bound to an array and starts at the index of the value
 * stored in Setting. A change is written back to Setting, and the currency, number and date
 * previews are then redrawn.
 */
package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import talbevan.com.Utils.Utils;
import talbevan.com.object.Setting;

import java.util.Calendar;

public class FragmentCurrencySetting extends Fragment {

    private AppCompatSpinner spinner_locale,spinner_decimal_places;
    private TextView txt_currency_preview,txt_number_preview,txt_date_preview;

    /**
     * Only 2, 3 or 4 places are offered. A stored value outside this list makes the spinner show
     * its first entry, 2.
     */
    private Integer[] list_dicimal_places = {2,3,4};
    /**
     * Parallel resource arrays: a name and its locale value share the same index, so both arrays
     * must have the same length and order.
     */
    private String[] list_locales_name,list_locales_value;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_number_currency, container, false);

        list_locales_name = getResources().getStringArray(R.array.Locales_name);
        list_locales_value = getResources().getStringArray(R.array.Locales_value);
        spinner_locale = view.findViewById(R.id.spinner_locale);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list_locales_name);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_locale.setAdapter(dataAdapter);
        // The initial selection is set before the listeners are attached. If a listener later
        // reports the value already stored, its equality check skips the write.
        spinner_locale.setSelection(find_index_locale(Setting.getLocale()));
        spinner_locale.setSaveEnabled(false);

        spinner_decimal_places =view.findViewById(R.id.spinner_decimal);
        ArrayAdapter<Integer> dataAdapter_decimal = new ArrayAdapter<Integer>(getActivity(), android.R.layout.simple_spinner_item, list_dicimal_places);
        dataAdapter_decimal.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_decimal_places.setAdapter(dataAdapter_decimal);
        spinner_decimal_places.setSelection(find_index_decimal(Setting.get_number_of_decimal()));
        spinner_decimal_places.setSaveEnabled(false);

        txt_currency_preview = view.findViewById(R.id.txt_currency_preview);
        txt_number_preview = view.findViewById(R.id.txt_number_preview);
        txt_date_preview = view.findViewById(R.id.txt_date_preview);

        spinner_decimal_places.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Writes only on a real change, so reselecting the stored value causes no write
                // and no redraw.
                if(list_dicimal_places[position] == Setting.get_number_of_decimal()){

                }else {
                    Setting.set_decimal_place(list_dicimal_places[position]);
                    preview();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spinner_locale.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The comparison is exact and case-sensitive, while find_index_locale ignores
                // case. A stored value that differs only in case is therefore treated as a change
                // and replaced by the array's spelling.
                if(list_locales_value[position].equals(Setting.getLocale())){

                }else {
                    Setting.set_locale(list_locales_value[position]);
                    preview();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        preview();

        return view;
    }

    /**
     * Case-insensitive linear search. It returns 0 when nothing matches, so an unknown stored
     * locale selects the first entry.
     */
    private int find_index_locale(String locale){
        for (int i =0;i<list_locales_value.length; i++){
            if(list_locales_value[i].toLowerCase().equals(locale.toLowerCase())){
                return i;
            }
        }
        return 0;
    }

    /**
     * Example: 3 gives index 1, and 5 is not in the list, so it gives 0.
     */
    private int find_index_decimal(int number){
        for (int i =0;i<list_dicimal_places.length; i++){
            if(list_dicimal_places[i] == number){
                return i;
            }
        }
        return 0;
    }

    /**
     * Uses a fixed sample with four fractional digits, so 2, 3 and 4 decimal places each render
     * differently. The date preview uses the current time.
     */
    private void preview(){
        txt_currency_preview.setText(Utils.FormatCurrency(12345.6789));
        txt_number_preview.setText(Utils.FormatNumber(12345.6789));
        txt_date_preview.setText(Utils.FormatDate(Calendar.getInstance().getTime()));
    }
}
