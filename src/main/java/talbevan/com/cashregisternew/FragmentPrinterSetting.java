/*
 * Shows an HTML preview of the printed receipt and a dialog for editing the receipt settings.
 * preview reads the stored paper width, sizes the preview frame to match and loads receipt HTML
 * from Printer into the WebView. dialog_setup fills its controls from Setting and tracks the
 * chosen paper width in value_page_width. On Save it clamps the font size, writes each value back
 * through Setting.SET and calls preview again, so the frame reflects the new settings.
 */
package talbevan.com.cashregisternew;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import talbevan.com.Utils.Printer;
import talbevan.com.object.Setting;

public class FragmentPrinterSetting extends Fragment {
    private FrameLayout frameLayout;
    private WebView wv;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_printer_setting, container, false);
        frameLayout = v.findViewById(R.id.frameLayout);
        wv = v.findViewById(R.id.webview);
        // Built when the view is created, so the preview reflects the stored settings before any edit.
        preview();

        v.findViewById(R.id.btn_edit_printer_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_setup();
            }
        });

        return v;
    }
    /**
     * Builds a title-less dialog from the printer setup layout; nothing is stored until Save is
     * pressed.
     */
    private void dialog_setup() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_dialog_setup_printer);

        final EditText edt_font_size = dialog.findViewById(R.id.edt_font_size);
        final EditText edt_header = dialog.findViewById(R.id.edt_header);
        final EditText edt_footer = dialog.findViewById(R.id.edt_footer);
        final SwitchCompat sw_add_logo = dialog.findViewById(R.id.sw_add_logo);
        final SwitchCompat sw_show_discounts = dialog.findViewById(R.id.sw_show_discounts);
        final SwitchCompat sw_auto_print = dialog.findViewById(R.id.sw_auto_print);
        final Button btn_left = dialog.findViewById(R.id.btn_left);
        Button btn_right = dialog.findViewById(R.id.btn_right);
        TextView title = dialog.findViewById(R.id.tille);
        title.setText(getString(R.string.setup_bill));


        String[] Page_size_list = getResources().getStringArray(R.array.Page_size);
        // The widths, in millimetres, are matched by index to the Page_size string array, since a
        // spinner position is used directly as an index here. Both arrays must therefore keep the
        // same order and length.
        final int[] page_size_value = {58, 70, 76, 80, 82, 210};
        // If the stored width is not in the list, for example 100, the index stays at 0, which is
        // the 58 entry.
        int page_size_index = 0;
        // The tracked width starts from the stored value before the spinner reports any selection.
        value_page_width = Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY));
        for (int i=0; i<page_size_value.length; i++){
            if (page_size_value[i] == value_page_width){
                page_size_index = i;
                break;
            }
        }
        ArrayAdapter<String> adapter_page_size = new ArrayAdapter<String>(
                getActivity(), R.layout.spinner_item, Page_size_list);
        adapter_page_size.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);

        Spinner spinner_page_size = dialog.findViewById(R.id.spinner_page_size);
        spinner_page_size.setAdapter(adapter_page_size);
        spinner_page_size.setSelection(page_size_index);
        spinner_page_size.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each selection turns the spinner index into a width; for example, index 3 gives
                // 80.
                value_page_width = page_size_value[i];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.save));
        edt_font_size.setText(Setting.GET(Setting.SHOP_FONT_SIZE_PAPER_KEY));
        edt_header.setText(Setting.GET(Setting.RECEIPT_HEADER_KEY));
        edt_footer.setText(Setting.GET(Setting.RECEIPT_FOOTER_KEY));
        // On/off settings are stored as "1" or "0", and only "1" turns a switch on.
        sw_add_logo.setChecked(Setting.GET(Setting.ADD_LOGO_ON_RECEIPTS_KEY).equals("1"));
        sw_auto_print.setChecked(Setting.GET(Setting.AUTO_PRINT_KEY).equals("1"));
        sw_show_discounts.setChecked(Setting.GET(Setting.SHOWRECEIPTDISCOUNT_KEY).equals("1"));
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field, or one that is not a whole number, counts as under 10.
                int font_size = 0;
                try {
                    font_size = Integer.parseInt(edt_font_size.getText().toString());
                } catch (NumberFormatException e) {}
                // The size is clamped to the range 10 to 25. For example, 8 becomes 10, 30 becomes
                // 25 and 18 is kept.
                if (font_size < 10){
                    font_size = 10;
                }
                else if (font_size > 25){
                    font_size = 25;
                }
                // Every value is written before preview runs, because preview reads the width back
                // from Setting rather than from the dialog.
                Setting.SET(Setting.SHOP_FONT_SIZE_PAPER_KEY, String.valueOf(font_size));
                Setting.SET(Setting.SHOP_WIDTH_PAPER_KEY, String.valueOf(value_page_width));
                Setting.SET(Setting.RECEIPT_HEADER_KEY, edt_header.getText().toString());
                Setting.SET(Setting.RECEIPT_FOOTER_KEY, edt_footer.getText().toString());
                Setting.SET(Setting.ADD_LOGO_ON_RECEIPTS_KEY, sw_add_logo.isChecked() ? "1":"0");
                Setting.SET(Setting.SHOWRECEIPTDISCOUNT_KEY, sw_show_discounts.isChecked() ? "1":"0");
                Setting.SET(Setting.AUTO_PRINT_KEY, sw_auto_print.isChecked() ? "1":"0");
                preview();
                dialog.dismiss();
            }
        });

        // Cancel discards the edits. A spinner change touched only value_page_width, which is
        // reloaded from Setting the next time the dialog opens.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
    /**
     * Shared by the spinner listener and the Save handler of the dialog that is open.
     */
    private int value_page_width = 0;

    /**
     * Narrow paper, under 150 mm, resizes the preview frame to its physical width and uses the
     * small receipt layout; wider paper fills the frame's parent again and uses the large layout.
     */
    private void preview() {
        // For example, a width of 80 is under 150 and takes the small branch, while 210 takes the
        // large one.
        int paperWidth = Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY));
        if ( paperWidth < 150){
            // Size the preview to the paper width given in millimetres
            float paperWidthPx = TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_MM,
                    Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY)),
                    getResources().getDisplayMetrics());
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            params.width = (int)paperWidthPx;
            frameLayout.setLayoutParams(params);
        } else {
            // The width is changed in place on the existing params, so requestLayout is needed for
            // the frame to be measured again.
            frameLayout.getLayoutParams().width = FrameLayout.LayoutParams.MATCH_PARENT;
            frameLayout.requestLayout();
        }

        String receipt_html;
        // The same 150 threshold chooses the receipt builder, so the HTML layout matches the frame
        // width set above.
        if (Integer.parseInt(Setting.GET(Setting.SHOP_WIDTH_PAPER_KEY)) < 150){
            receipt_html = Printer.create_small_receipt(0);
        }
        else {
            receipt_html = Printer.create_large_receipt(0);
        }
        // The HTML is loaded as UTF-8 text data instead of being fetched from a URL.
        wv.loadDataWithBaseURL("", receipt_html, "text/html", "UTF-8", "");
    }
}
