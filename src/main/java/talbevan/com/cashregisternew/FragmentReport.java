/*
 * Shows one of eight sales reports in a single fragment, picked by the spinner index: 0 is the
 * order list, 1 to 4 are time reports grouped hourly, daily, weekly or monthly, 5 is inventory, 6
 * is the no-sale log and 7 is trashed orders. Every change of report, filter, sort or data goes
 * back through show_report. It dispatches on current_index_report to a show_ method that sets
 * which layouts and buttons are visible, queries the model classes again and installs a new
 * adapter. Order and time reports share one set of filter fields, and the inventory report keeps
 * its own time range and category. The totals arrays are zeroed before each query and shown after
 * it, and email exports whatever lists and totals the last query left.
 */
package talbevan.com.cashregisternew;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.FileProvider;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;

import talbevan.com.Adapter_Time_Report;
import talbevan.com.Utils.MyApp;
import talbevan.com.Utils.Sort;
import talbevan.com.Utils.TimeReport;
import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Customer_Index;
import talbevan.com.adapter.Adapter_Inventory_Report;
import talbevan.com.adapter.Adapter_NoSale_Report;
import talbevan.com.adapter.Adapter_Order_Report;
import talbevan.com.adapter.Adapter_Trash_Report;
import talbevan.com.object.Category;
import talbevan.com.object.Customer;
import talbevan.com.object.Location;
import talbevan.com.object.NoSale;
import talbevan.com.object.Order;
import talbevan.com.object.Payment;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;
import talbevan.com.object.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Listens for clicks on the filter labels and values, and for date ranges from the picker that
 * both time-period dialogs open with this fragment as the listener.
 */
public class FragmentReport extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    private RelativeLayout layout_oder_report, layout_time_report, layout_inventory_report, layout_nosale_report, layout_trash_report;
    private LinearLayout filter_bar_order_time, filter_bar_inventory;
    private AppCompatSpinner spinner_type_report;
    /**
     * Lists from the most recent query. The delete, restore and email paths index into them, so
     * they must be the same lists that back the adapters on screen.
     */
    private ArrayList<Order> list_Order, list_Order_time_report, list_trash;
    private ArrayList<NoSale> list_nosale;
    private ArrayList<Product> list_product_inventory_report;
    private ListView listView_order_report, listView_time_report, listView_inventory_report, listView_nosale_report, listView_trash_report;
    private Adapter_Order_Report mAdapter_order_report;
    private Adapter_Inventory_Report mAdapter_inventory_report;
    private Adapter_Time_Report mAdapter_time_report;
    private Adapter_NoSale_Report mAdapter_nosale_report;
    private Adapter_Trash_Report mAdapter_trash_report;
    /**
     * Order report totals. The array is handed to Order.get_list_order, and
     * refresh_sum_values_order_report reads indexes 0 to 5 as subtotal, discount, order discount,
     * tax, tip and total.
     */
    private Double[] sum = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
    /**
     * Time report totals, handed to the time report query. Index 0 is the item count, 1 the
     * subtotal, 2 and 3 are two discounts added together for display, 4 is tax, 5 is tip and 6 is
     * the total.
     */
    private Double[] sum_time_report = {0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0};
    private TextView txt_location_values, txt_payment_value, txt_salesperson_values, txt_time_period_values, txt_subtotal_value, txt_discount_value,
            txt_discount_order_value, txt_tax_value, txt_tip_value, txt_total_value, txt_customer_values, txt_time_period_inventory_values, txt_category_values;
    private TextView txt_items_time_report_total, txt_sub_total_time_report_total, txt_total_discount_time_report_total, txt_tax_time_report_total, txt_tip_time_report_total, txt_total_time_report_total;// values in last item time report
    /**
     * Empty when no payment filter applies. It is set that way when the last payment entry is
     * picked and on reset.
     */
    private String filter_payment_name = "";
    /**
     * 0 means no salesperson filter. It is set when the last entry is picked and on reset; the
     * location and customer ids below follow the same rule.
     */
    private int filter_salesperson_id = 0;
    private int filter_location_id = 0;
    private int filter_customer_id = 0;
    /**
     * Start and end of the order and time report range, in epoch seconds (onDateSet divides
     * milliseconds by 1000). Picking the "all" period sets both to 0.
     */
    private int filter_start_time = 0;
    private int filter_end_time = 0;
    /**
     * Spinner position of the report on screen. show_report, email, reset_report and onDateSet all
     * branch on it.
     */
    private int current_index_report = 0;
    /**
     * Range used only by the inventory report, so changing its period leaves the order filters
     * untouched.
     */
    private int filter_start_time_inventory_report = 0;
    private int filter_end_time_inventory_report = 0;
    /**
     * -1 means nothing picked yet. The payment, salesperson and location dialogs replace it with
     * the last position, so the last entry starts out checked.
     */
    private int payment_filer_index = -1;
    private int salesperson_filter_index = -1;
    private int location_filter_index = -1;
    /**
     * 2 is the "this month" choice in dialog_select_time, which matches the range onCreateView
     * sets first.
     */
    private int time_filer_index = 2;
    private int time_filer_index_inventory_report = 2;
    private int customer_filer_index = -1;
    /**
     * Category id 0 and index 0 both mean the "all" entry at the top of the category dialog.
     */
    private int current_category_id = 0;
    private int current_category_index = 0;
    private Button btn_clear_no_sale, btn_sort_order_report, btn_email;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Looks up each report layout and filter bar once. The show_ methods later switch only
        // their visibility, so all report views stay inflated together.
        View rootView = inflater.inflate(R.layout.fragment_report, container, false);
        layout_oder_report = rootView.findViewById(R.id.layout_order_report);
        layout_time_report = rootView.findViewById(R.id.layout_time_report);
        layout_inventory_report = rootView.findViewById(R.id.layout_inventory_report);
        layout_nosale_report = rootView.findViewById(R.id.layout_nosale_report);
        layout_trash_report = rootView.findViewById(R.id.layout_trash_report);
        filter_bar_order_time = rootView.findViewById(R.id.filter_bar_order_time);
        filter_bar_inventory = rootView.findViewById(R.id.filter_bar_inventory);
        //Init ListView Time Report

        listView_time_report = rootView.findViewById(R.id.listview_time_report);
        // Each list gets its own GradientDrawable in the shared line colour as a divider, one
        // pixel high.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listView_time_report.setDivider(gd);
        listView_time_report.setDividerHeight(1);
        //Init ListView Inventory Report

        listView_inventory_report = rootView.findViewById(R.id.listview_inventory);
        gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listView_inventory_report.setDivider(gd);
        listView_inventory_report.setDividerHeight(1);
        //Init ListView NoSale Report

        listView_nosale_report = rootView.findViewById(R.id.listview_nosale);
        gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listView_nosale_report.setDivider(gd);
        listView_nosale_report.setDividerHeight(1);
        //Init ListView Trash Report

        listView_trash_report = rootView.findViewById(R.id.listview_trash_report);
        gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listView_trash_report.setDivider(gd);
        listView_trash_report.setDividerHeight(1);
        //Init View time report


        txt_items_time_report_total = rootView.findViewById(R.id.txt_items_time_report_total);
        txt_sub_total_time_report_total = rootView.findViewById(R.id.txt_sub_total_time_report_total);
        txt_total_discount_time_report_total = rootView.findViewById(R.id.txt_total_discount_time_report_total);
        txt_tax_time_report_total = rootView.findViewById(R.id.txt_tax_time_report_total);
        txt_tip_time_report_total = rootView.findViewById(R.id.txt_tip_time_report_total);
        txt_total_time_report_total = rootView.findViewById(R.id.txt_total_time_report_total);


        //order report summary
        txt_subtotal_value = rootView.findViewById(R.id.txt_subtotal_value);
        txt_discount_value = rootView.findViewById(R.id.txt_discount_value);
        txt_discount_order_value = rootView.findViewById(R.id.txt_discount_order_value);
        txt_tax_value = rootView.findViewById(R.id.txt_tax_value);
        txt_tip_value = rootView.findViewById(R.id.txt_tip_value);
        txt_total_value = rootView.findViewById(R.id.txt_total_value);
        //listview
        listView_order_report = rootView.findViewById(R.id.listview_order_report);
        gd = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listView_order_report.setDivider(gd);
        listView_order_report.setDividerHeight(1);
        //Tax
        TextView txtPercent_tax = rootView.findViewById(R.id.txt_tax);
        // The tax label shows the configured rate through the settings number format, with the
        // percent sign passed as a second argument.
        txtPercent_tax.setText(String.format(getString(R.string.tax_1_s), Setting.getDoubleFormat().format(Setting.getTax()), "%"));
        //Init Listener
        rootView.findViewById(R.id.txt_time_period_filter).setOnClickListener(this);
        txt_time_period_values = rootView.findViewById(R.id.txt_time_period_values);
        txt_time_period_values.setOnClickListener(this);
        rootView.findViewById(R.id.txt_payment_type_filter).setOnClickListener(this);
        txt_payment_value = rootView.findViewById(R.id.txt_payment_value);
        txt_payment_value.setOnClickListener(this);
        rootView.findViewById(R.id.txt_salesperson_filter).setOnClickListener(this);
        txt_salesperson_values = rootView.findViewById(R.id.txt_salesperson_values);

        txt_salesperson_values.setOnClickListener(this);
        rootView.findViewById(R.id.txt_location_filter).setOnClickListener(this);
        txt_location_values = rootView.findViewById(R.id.txt_location_values);
        txt_location_values.setOnClickListener(this);
        rootView.findViewById(R.id.txt_customer_filter).setOnClickListener(this);
        txt_customer_values = rootView.findViewById(R.id.txt_customer_values);
        txt_customer_values.setOnClickListener(this);
        rootView.findViewById(R.id.txt_reset).setOnClickListener(this);
        //Init spinner type report
        spinner_type_report = rootView.findViewById(R.id.spinner_type_report);
        // The order of the List_Report names must match the indexes in show_report and email,
        // since the selected position is used directly as the report index.
        String[] items = getResources().getStringArray(R.array.List_Report);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_type_report.setAdapter(adapter);
        // Picking a report stores its position and rebuilds the screen. The filters are not reset
        // when switching between reports.
        spinner_type_report.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                current_index_report = i;
                show_report();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // The first range is the current month for both filter sets. This agrees with
        // time_filer_index and time_filer_index_inventory_report starting at 2.
        filter_start_time = Utils.firstDayOfMonth(new Date(System.currentTimeMillis()));
        filter_end_time = Utils.lastDayOfMonth(new Date(System.currentTimeMillis()));
        filter_start_time_inventory_report = filter_start_time;
        filter_end_time_inventory_report = filter_end_time;
        txt_time_period_inventory_values = rootView.findViewById(R.id.txt_time_period_values_inventory);
        txt_time_period_inventory_values.setOnClickListener(this);
        rootView.findViewById(R.id.txt_time_period_filter_inventory).setOnClickListener(this);
        txt_category_values = rootView.findViewById(R.id.txt_category_value);
        txt_category_values.setOnClickListener(this);
        rootView.findViewById(R.id.txt_category).setOnClickListener(this);
        btn_clear_no_sale = rootView.findViewById(R.id.btn_clear_nosale);
        // Clears the no-sale log only after a yes. show_report then reloads the list from NoSale
        // so the screen matches the stored data.
        btn_clear_no_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.are_you_sure_you_want_to_clear_nosale_report)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                NoSale.Clear();
                                show_report();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.create().show();
            }
        });
        btn_sort_order_report = rootView.findViewById(R.id.btn_sort_order_report);
        // The sort button is only visible on the order report. Its dialog stores the sort choice
        // and then redraws that report.
        btn_sort_order_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_sort();
            }
        });

        btn_email = rootView.findViewById(R.id.btn_email);
        btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                email();
            }
        });
        return rootView;
    }

    /**
     * Exports the data of the report on screen, taken from the lists and totals of the last query.
     * Indexes 1 to 4 pass the same TimeReport grouping that show_report used for them. The no-sale
     * and trash reports have no case, and their screens hide the email button.
     */
    private void email(){
        switch (current_index_report){
            case 0:
                create_mail(Order.export_order_report(list_Order,sum));
                break;
            case 1:
                create_mail(Order.export_time_report(list_Order_time_report,sum_time_report,TimeReport.HOURLY));
                break;
            case 2:
                create_mail(Order.export_time_report(list_Order_time_report,sum_time_report,TimeReport.DAILY));
                break;
            case 3:
                create_mail(Order.export_time_report(list_Order_time_report,sum_time_report,TimeReport.WEEKLY));
                break;
            case 4:
                create_mail(Order.export_time_report(list_Order_time_report,sum_time_report,TimeReport.MONTHLY));
                break;
            case 5:
                create_mail(Product.export_product_invetory_report(list_product_inventory_report));
                break;
            default:
                break;
        }
    }

    /**
     * csv is the path of the exported file. A null path ends here without opening any sender.
     */
    private void create_mail(String csv){
        if (csv == null)
            return;
        File fileLocation = new File(csv);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report));
        // FileProvider builds a content URI for the file. The authority must be the package name
        // plus ".provider" to match the declared provider, or getUriForFile throws
        // IllegalArgumentException.
        i.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
                        getActivity().getApplicationContext(),
                        getActivity().getApplicationContext().getPackageName() + ".provider",
                        fileLocation
                )
        );
        i.setType("text/plain");
        // Wraps the send intent in a chooser so the user picks the app that sends the report.
        startActivity(Intent.createChooser(i, "Choose an Email client :"));
    }
    /**
     * Order report. Only this report shows both the shared filter bar and the sort button.
     */
    private void show_order_report() {
        layout_oder_report.setVisibility(View.VISIBLE);
        filter_bar_order_time.setVisibility(View.VISIBLE);
        layout_time_report.setVisibility(View.GONE);
        layout_inventory_report.setVisibility(View.GONE);
        filter_bar_inventory.setVisibility(View.GONE);
        layout_nosale_report.setVisibility(View.GONE);
        btn_clear_no_sale.setVisibility(View.GONE);
        btn_sort_order_report.setVisibility(View.VISIBLE);
        layout_trash_report.setVisibility(View.GONE);
        btn_email.setVisibility(View.VISIBLE);
        // The totals must be zeroed before the query, because the query gets this same array and
        // the summary is read from it afterwards.
        reset_sum_values();
        list_Order = Order.get_list_order(sum,filter_payment_name, filter_salesperson_id, filter_location_id,
                filter_customer_id, filter_start_time, filter_end_time);
        // The adapter is built again on every refresh and is given this fragment.
        mAdapter_order_report = new Adapter_Order_Report(getActivity(), list_Order,this);
        listView_order_report.setAdapter(mAdapter_order_report);
        // The clicked position indexes list_Order, the list the adapter was built from, and its
        // order id is passed to ReceiptActivity under the "OrderID" key.
        listView_order_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> av, View view, int i, long l) {
                Intent mIntent = new Intent(getActivity(), ReceiptActivity.class);
                mIntent.putExtra("OrderID", list_Order.get(i).getOrderID());
                startActivity(mIntent);
            }
        });
        listView_order_report.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long click, so only the delete confirmation dialog
                // opens and not the receipt.
                delete_order(i);
                return true;
            }
        });

        // Runs after the query so the summary shows the totals for this call's filters.
        refresh_sum_values_order_report();
    }
    /**
     * One method serves all four time reports. time_filter goes to both the query and the adapter,
     * so the rows are grouped and labelled with the same granularity.
     */
    private void show_time_report(int time_filter){
        // Zeroes the shared totals before get_sum_orders_for_time_report receives the array.
        reset_sum_time_report_values();
        layout_oder_report.setVisibility(View.GONE);
        layout_inventory_report.setVisibility(View.GONE);
        layout_time_report.setVisibility(View.VISIBLE);
        filter_bar_order_time.setVisibility(View.VISIBLE);
        filter_bar_inventory.setVisibility(View.GONE);
        btn_sort_order_report.setVisibility(View.GONE);
        layout_nosale_report.setVisibility(View.GONE);
        btn_clear_no_sale.setVisibility(View.GONE);
        layout_trash_report.setVisibility(View.GONE);
        btn_email.setVisibility(View.VISIBLE);
        list_Order_time_report = Order.get_sum_orders_for_time_report(sum_time_report,filter_payment_name, filter_salesperson_id, filter_location_id,
                filter_customer_id, filter_start_time, filter_end_time,time_filter);
        mAdapter_time_report = new Adapter_Time_Report(getActivity(), list_Order_time_report,time_filter,this);
        listView_time_report.setAdapter(mAdapter_time_report);
        listView_time_report.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Fills the totals row under the list from sum_time_report.
        refresh_sum_time_report_values();
    }
    /**
     * Inventory report. It hides the order filter bar and shows its own, and queries with the
     * category and the inventory-only time range.
     */
    private void show_inventory_report(){
        layout_oder_report.setVisibility(View.GONE);
        filter_bar_order_time.setVisibility(View.GONE);
        layout_time_report.setVisibility(View.GONE);
        layout_inventory_report.setVisibility(View.VISIBLE);
        filter_bar_inventory.setVisibility(View.VISIBLE);
        btn_sort_order_report.setVisibility(View.GONE);
        layout_nosale_report.setVisibility(View.GONE);
        btn_clear_no_sale.setVisibility(View.GONE);
        layout_trash_report.setVisibility(View.GONE);
        btn_email.setVisibility(View.VISIBLE);
        list_product_inventory_report = Product.Get_All_product_for_Inventory_Report(current_category_id,filter_start_time_inventory_report,filter_end_time_inventory_report);
        mAdapter_inventory_report = new Adapter_Inventory_Report(getActivity(), list_product_inventory_report);
        listView_inventory_report.setAdapter(mAdapter_inventory_report);
    }
    /**
     * No-sale report. It takes no filters, has no export, and is the only report that shows the
     * clear button.
     */
    private void show_nosale_report(){
        layout_oder_report.setVisibility(View.GONE);
        filter_bar_order_time.setVisibility(View.GONE);
        layout_time_report.setVisibility(View.GONE);
        layout_inventory_report.setVisibility(View.GONE);
        filter_bar_inventory.setVisibility(View.GONE);
        btn_sort_order_report.setVisibility(View.GONE);
        layout_nosale_report.setVisibility(View.VISIBLE);
        btn_clear_no_sale.setVisibility(View.VISIBLE);
        layout_trash_report.setVisibility(View.GONE);
        btn_email.setVisibility(View.GONE);
        list_nosale = NoSale.get_all_nosale();
        mAdapter_nosale_report = new Adapter_NoSale_Report(getActivity(),list_nosale);
        listView_nosale_report.setAdapter(mAdapter_nosale_report);
    }
    /**
     * Trash report. It lists orders moved to trash with no filters, and its adapter gets this
     * fragment.
     */
    private void show_trash_report(){
        layout_oder_report.setVisibility(View.GONE);
        filter_bar_order_time.setVisibility(View.GONE);
        layout_time_report.setVisibility(View.GONE);
        layout_inventory_report.setVisibility(View.GONE);
        filter_bar_inventory.setVisibility(View.GONE);
        btn_sort_order_report.setVisibility(View.GONE);
        layout_nosale_report.setVisibility(View.GONE);
        btn_clear_no_sale.setVisibility(View.GONE);
        btn_email.setVisibility(View.GONE);
        layout_trash_report.setVisibility(View.VISIBLE);
        list_trash = Order.get_list_trash_order();
        mAdapter_trash_report = new Adapter_Trash_Report(getActivity(), list_trash,this);
        listView_trash_report.setAdapter(mAdapter_trash_report);
    }
    /**
     * Spinner positions 0 to 7 each map to one screen. Any other index leaves the current views as
     * they are.
     */
    private void show_report(){

        switch (current_index_report){
            case 0:
                show_order_report();
                break;
            case 1:
               show_time_report(TimeReport.HOURLY);
                break;
            case 2:
                show_time_report(TimeReport.DAILY);
                break;
            case 3:
                show_time_report(TimeReport.WEEKLY);
                break;
            case 4:
                show_time_report(TimeReport.MONTHLY);
                break;
            case 5:
                show_inventory_report();
                break;
            case 6:
                show_nosale_report();
                break;
            case 7:
                show_trash_report();
                break;
        }
    }
    //set value to summary
    private void refresh_sum_values_order_report(){

        txt_subtotal_value.setText(Utils.FormatCurrency(sum[0]));
        txt_discount_value.setText(Utils.FormatCurrency(sum[1]));
        txt_discount_order_value.setText(Utils.FormatCurrency(sum[2]));
        txt_tax_value.setText(Utils.FormatCurrency(sum[3]));
        txt_tip_value.setText(Utils.FormatCurrency(sum[4]));
        txt_total_value.setText(Utils.FormatCurrency(sum[5]));
    }
    private void refresh_sum_time_report_values(){
        // The item count is a Double shown through String.valueOf, so a count of 12 displays as
        // "12.0".
        txt_items_time_report_total.setText(String.valueOf(sum_time_report[0]));
        txt_sub_total_time_report_total.setText(Utils.FormatCurrency(sum_time_report[1]));
        // The two discount totals are shown as one figure. For example, 3.5 in index 2 and 1.5 in
        // index 3 display as the currency form of 5.0.
        txt_total_discount_time_report_total.setText(Utils.FormatCurrency(sum_time_report[2]+sum_time_report[3]));
        txt_tax_time_report_total.setText(Utils.FormatCurrency(sum_time_report[4]));
        txt_tip_time_report_total.setText(Utils.FormatCurrency(sum_time_report[5]));
        txt_total_time_report_total.setText(Utils.FormatCurrency(sum_time_report[6]));
    }
    //reset sum values
    private void reset_sum_values(){

        sum[0] = 0.0;
        sum[1] = 0.0;
        sum[2] = 0.0;
        sum[3] = 0.0;
        sum[4] = 0.0;
        sum[5] = 0.0;
    }
    /**
     * Zeroes indexes 0 to 6, the ones the time report totals row displays.
     */
    private void reset_sum_time_report_values(){
        sum_time_report[0] = 0.0;
        sum_time_report[1] = 0.0;
        sum_time_report[2] = 0.0;
        sum_time_report[3] = 0.0;
        sum_time_report[4] = 0.0;
        sum_time_report[5] = 0.0;
        sum_time_report[6] = 0.0;
    }

    /**
     * Single-choice dialog over the payment names, where the last position means no payment
     * filter. Example with three names: on first open -1 becomes 2 and that entry is checked.
     * Picking 2 clears filter_payment_name, and picking 0 filters by items[0].
     */
    private void dialog_select_payment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = Payment.get_all_payment_name();
        if (payment_filer_index == -1) {
            payment_filer_index = items.length - 1;
        }

        builder.setSingleChoiceItems(items, payment_filer_index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (which == (items.length - 1)) {
                    filter_payment_name = "";
                } else {
                    filter_payment_name = items[which];
                }
                payment_filer_index = which;

                // The value view shows the chosen name, including the last entry when the filter
                // is cleared.
                txt_payment_value.setText(items[which]);
                show_report();
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Positions before the last are read from list at the same index, so the name array must line
     * up with list, with one extra entry at the end that means no salesperson filter (id 0).
     */
    private void dialog_select_user() {
        final ArrayList<User> list = User.get_all_salesperson();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = User.get_all_salesperson_name();
        if (salesperson_filter_index == -1) {
            salesperson_filter_index = items.length - 1;
        }
        builder.setSingleChoiceItems(items, salesperson_filter_index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                salesperson_filter_index = which;
                if (which == (items.length - 1)) {
                    filter_salesperson_id = 0;
                } else {
                    filter_salesperson_id = list.get(salesperson_filter_index).getUserID();
                }

                txt_salesperson_values.setText(items[which]);
                show_report();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Same scheme as the salesperson dialog: the last name clears the filter to id 0, and any
     * other position takes getLocationTrackerID from list at that index.
     */
    private void dialog_select_location() {
        final ArrayList<Location> list = Location.get_all_location();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = Location.get_all_location_name();

        if (location_filter_index == -1)
            location_filter_index = items.length - 1;

        builder.setSingleChoiceItems(items, location_filter_index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                location_filter_index = which;
                if (which == (items.length - 1)) {
                    filter_location_id = 0;
                } else {
                    filter_location_id = list.get(location_filter_index).getLocationTrackerID();
                }

                txt_location_values.setText(items[which]);
                show_report();
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * Sets the shared range in epoch seconds from the Utils helpers for today, this week or this
     * month, or 0 and 0 for all. The custom choice leaves the range unchanged and opens the range
     * picker. onDateSet then writes the range and runs the report again, so the show_report call
     * here still uses the previous range.
     */
    private void dialog_select_time() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = getResources().getStringArray(R.array.Time_period);
        builder.setSingleChoiceItems(items, time_filer_index, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0://today
                        filter_start_time = Utils.firstTimeOfToDay();
                        filter_end_time = Utils.lastTimeOfToDay();
                        break;
                    case 1://this week
                        filter_start_time = Utils.firstDayOfWeek(new Date(System.currentTimeMillis()));
                        filter_end_time = Utils.lastDayOfWeek(new Date(System.currentTimeMillis()));
                        break;
                    case 2://this month
                        filter_start_time = Utils.firstDayOfMonth(new Date(System.currentTimeMillis()));
                        filter_end_time = Utils.lastDayOfMonth(new Date(System.currentTimeMillis()));
                        break;
                    case 3://all
                        filter_start_time = 0;
                        filter_end_time = 0;
                        break;
                    case 4://custom date
                        final Calendar now = Calendar.getInstance();
                        DatePickerDialog dpd = DatePickerDialog.newInstance(
                                FragmentReport.this,
                                now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH),
                                now.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getFragmentManager(), "Datepickerdialog");
                        break;
                }
                // The index is stored for the custom choice too, so the dialog reopens with custom
                // checked.
                time_filer_index = which;
                show_report();
                // For the custom choice this sets the entry name first. onDateSet replaces it with
                // the picked dates once the picker returns a range.
                txt_time_period_values.setText(items[which]);
                dialog.dismiss();
            }
        });

        builder.show();

    }

    //dialog select time for inventory report
    private void dialog_select_time_inventory_report() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final String[] items = getResources().getStringArray(R.array.Time_period);
        builder.setSingleChoiceItems(items, time_filer_index_inventory_report, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0://today
                        filter_start_time_inventory_report = Utils.firstTimeOfToDay();
                        filter_end_time_inventory_report= Utils.lastTimeOfToDay();
                        break;
                    case 1://this week
                        filter_start_time_inventory_report = Utils.firstDayOfWeek(new Date(System.currentTimeMillis()));
                        filter_end_time_inventory_report = Utils.lastDayOfWeek(new Date(System.currentTimeMillis()));
                        break;
                    case 2://this month
                        filter_start_time_inventory_report = Utils.firstDayOfMonth(new Date(System.currentTimeMillis()));
                        filter_end_time_inventory_report = Utils.lastDayOfMonth(new Date(System.currentTimeMillis()));
                        break;
                    case 3://all
                        filter_start_time_inventory_report = 0;
                        filter_end_time_inventory_report = 0;
                        break;
                    case 4://custom date
                        final Calendar now = Calendar.getInstance();
                        DatePickerDialog dpd = DatePickerDialog.newInstance(
                                FragmentReport.this,
                                now.get(Calendar.YEAR),
                                now.get(Calendar.MONTH),
                                now.get(Calendar.DAY_OF_MONTH)
                        );
                        dpd.show(getFragmentManager(), "Datepickerdialog");
                        break;
                }
                time_filer_index_inventory_report = which;
                show_report();
                txt_time_period_inventory_values.setText(items[which]);
                dialog.dismiss();
            }
        });

        builder.show();

    }
    /**
     * Customer picker in a plain dialog with a search box. Every text change filters the adapter
     * again, and the add-customer button is hidden because this dialog only selects.
     */
    private void dialog_select_customer(){
        final ArrayList<Customer> list = Customer.get_list_customer_name_for_report();
        final Dialog dialog = new Dialog(getActivity());
        final Adapter_Customer_Index adapter = new Adapter_Customer_Index(getActivity(), R.layout.item_customer, list);
        // Starts with an empty search term before the first text change.
        adapter.filter("");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_list_custormer);
        dialog.findViewById(R.id.btn_add_new_customer).setVisibility(View.GONE);
        EditText edtSearch = dialog.findViewById(R.id.edtSearch);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                adapter.filter(editable.toString());
            }
        });
        ListView listCt = dialog.findViewById(R.id.listview);

        listCt.setAdapter(adapter);
        listCt.setFastScrollEnabled(true);
        listCt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customer_filer_index = position;
                // The customer is read through parent.getItemAtPosition rather than list.get, so
                // after a search narrows the rows the position still gives the customer that was
                // tapped.
                filter_customer_id = ((Customer) parent.getItemAtPosition(position)).getCustomerID();
                show_report();
                dialog.dismiss();
                txt_customer_values.setText(((Customer) parent.getItemAtPosition(position)).getName());
            }
        });
        dialog.show();
    }
    /**
     * Position 0 is treated as "all" with id 0, and every other position is one past its place in
     * list_category. For example, picking 3 reads list_category.get(2).
     */
    private void dialog_select_category(){
        final ArrayList<Category> list_category = Category.Get_All_category(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(Category.Get_All_category_name(list_category), current_category_index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                current_category_index = which;
                if(which == 0){
                    current_category_id = 0;
                    txt_category_values.setText(getString(R.string.all));
                }else {
                    current_category_id = list_category.get(which-1).getCategoryID();
                    txt_category_values.setText(list_category.get(which-1).getCategoryName());
                }
                show_report();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Reports 0 to 4, which share the order filters, have a reset here. Other indexes leave the
     * filters unchanged.
     */
    private void reset_report(){
        switch (current_index_report){
            case 0:
                reset_order_report();
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                reset_order_report();
                break;
        }
    }
    /**
     * Restores the defaults set in onCreateView: the current month with index 2, and "all" for
     * location, payment, salesperson and customer. The indexes go back to -1 so each dialog checks
     * its last entry again. The inventory range and category are not reset.
     */
    private void reset_order_report(){
        filter_start_time = Utils.firstDayOfMonth(new Date(System.currentTimeMillis()));
        filter_end_time = Utils.lastDayOfMonth(new Date(System.currentTimeMillis()));
        time_filer_index = 2;
        txt_time_period_values.setText(getString(R.string.this_month));
        location_filter_index = -1;
        filter_location_id = 0;
        txt_location_values.setText(getString(R.string.all));
        payment_filer_index = -1;
        filter_payment_name = "";
        txt_payment_value.setText(getString(R.string.all));
        salesperson_filter_index = -1;
        filter_salesperson_id = 0;
        txt_salesperson_values.setText(getString(R.string.all));
        customer_filer_index = -1;
        filter_customer_id = 0;
        txt_customer_values.setText(getString(R.string.all));
        // Redraws the report on screen with the cleared filters.
        show_report();

    }
    /**
     * Maps each label and value pair to its dialog. The reset view is the only one that changes
     * filters without a dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_payment_value:
                dialog_select_payment();
                break;
            case R.id.txt_payment_type_filter:
                dialog_select_payment();
                break;
            case R.id.txt_salesperson_values:
                dialog_select_user();
                break;
            case R.id.txt_salesperson_filter:
                dialog_select_user();
                break;
            case R.id.txt_location_values:
                dialog_select_location();
                break;
            case R.id.txt_location_filter:
                dialog_select_location();
                break;
            case R.id.txt_time_period_values:
                dialog_select_time();
                break;
            case R.id.txt_time_period_filter:
                dialog_select_time();
                break;
            case R.id.txt_customer_values:
                dialog_select_customer();
                break;
            case R.id.txt_customer_filter:
                dialog_select_customer();
                break;
            case R.id.txt_time_period_values_inventory:
                dialog_select_time_inventory_report();
                break;
            case R.id.txt_time_period_filter_inventory:
                dialog_select_time_inventory_report();
                break;
            case R.id.txt_category_value:
                dialog_select_category();
                break;
            case R.id.txt_category:
                dialog_select_category();
                break;
            case R.id.txt_reset:
                reset_report();
                break;
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day, int yearEnd, int monthEnd, int dayOfMonthEnd) {

        Date start_date,end_date;
        // Both calendars are at local midnight; the range is then extended to the last second of
        // its end day, so that day is covered.
        Calendar start_calendar = new GregorianCalendar(year, month, day);
        start_date = start_calendar.getTime();

        Calendar end_calendar = new GregorianCalendar(yearEnd, monthEnd, dayOfMonthEnd);
        end_date = end_calendar.getTime();
        if(current_index_report != 5) {
            // Milliseconds are turned into epoch seconds to match the int filter fields.
            filter_start_time = (int) (start_date.getTime() / 1000);
            filter_end_time = (int) (end_date.getTime() / 1000);
            // If the end day comes before the start day, both the seconds and the Dates are
            // swapped, so the range is valid and the label lists the earlier day first.
            if (filter_start_time > filter_end_time) {
                int temp = filter_start_time;
                filter_start_time = filter_end_time;
                filter_end_time = temp;
                Date swap_date = start_date;
                start_date = end_date;
                end_date = swap_date;
            }
            // 24 * 60 * 60 - 1 is 86399 seconds, so an end day at midnight M becomes M + 86399.
            filter_end_time += 24 * 60 * 60 - 1;
            txt_time_period_values.setText(Utils.FormatDate(start_date) + " - " + Utils.FormatDate(end_date));
        }else {
            filter_start_time_inventory_report = (int) (start_date.getTime() / 1000);
            filter_end_time_inventory_report = (int) (end_date.getTime() / 1000);
            if (filter_start_time_inventory_report > filter_end_time_inventory_report) {
                int temp = filter_start_time_inventory_report;
                filter_start_time_inventory_report = filter_end_time_inventory_report;
                filter_end_time_inventory_report = temp;
                Date swap_date = start_date;
                start_date = end_date;
                end_date = swap_date;
            }
            filter_end_time_inventory_report += 24 * 60 * 60 - 1;
            txt_time_period_inventory_values.setText(Utils.FormatDate(start_date) + " - " + Utils.FormatDate(end_date));
        }
        // Runs the report again with the new range. This is also what replaces the stale result
        // left by the custom choice in the time dialogs.
        show_report();
    }

    //move an order to trash after confirmation
    public void delete_order(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_order)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        list_Order.get(position).setIsTrash(1);
                        list_Order.get(position).setUserIDMoveToTrash(MyApp.current_user.getUserID());
                        list_Order.get(position).update_trash();
                        show_report();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }
    /**
     * Reverses delete_order for the order at position in list_trash: the trash flag goes back to 0
     * and the mover id to 0, then it is stored and the report is redrawn.
     */
    public void restore_trash(final int position){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.are_you_sure_you_want_to_restore_this_order)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        list_trash.get(position).setIsTrash(0);
                        list_trash.get(position).setUserIDMoveToTrash(0);
                        list_trash.get(position).update_trash();
                        show_report();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }
    /**
     * Only a current user whose name equals "Admin" exactly gets the confirmation dialog. Anyone
     * else sees the request_admin toast and nothing changes.
     */
    public void delete_trash(final int position){
        if(!MyApp.current_user.getName().equals("Admin")) {
            Toast.makeText(getActivity(), getString(R.string.request_admin), Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.are_you_sure_you_want_to_delete_this_order)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Calls delete on the trashed order instead of changing its trash flag,
                        // then redraws the trash list.
                        list_trash.get(position).delete();
                        show_report();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        builder.create().show();
    }

    /**
     * Queries again every time the fragment resumes, for example after returning from
     * ReceiptActivity, so edits made elsewhere show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        show_report();
    }

    //sort dialog
    private void dialog_sort(){
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_sort_order_report);
        final Button btn_left = dialog.findViewById(R.id.btn_left);
        Button btn_right = dialog.findViewById(R.id.btn_right);
        TextView tille = dialog.findViewById(R.id.tille);
        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.ok));
        tille.setText(getString(R.string.sort));
        final RadioButton radio_sort_order_id = dialog.findViewById(R.id.radio_sort_order_id);
        final RadioButton radio_sort_date = dialog.findViewById(R.id.radio_sort_date);
        final RadioButton radio_ascending = dialog.findViewById(R.id.radio_ascending);
        final RadioButton radio_descending = dialog.findViewById(R.id.radio_descending);
        int sort_by = Setting.getSortOrderReportBy();
        switch (sort_by){
            case Sort.SORT_ODER_REPORT_BY_ORDER_ID:
                radio_sort_order_id.setChecked(true);
                break;
            case Sort.SORT_ODER_REPORT_BY_TIME:
                radio_sort_date.setChecked(true);
        }
        int sort_method = Setting.getSortOrderReportMethod();
        switch (sort_method){
            case Sort.SORT_ODER_REPORT_ASCENDING:
                radio_ascending.setChecked(true);
                break;
            case Sort.SORT_ODER_REPORT_DESCENDING:
                radio_descending.setChecked(true);
                break;
        }
        // OK stores each group's checked choice. A group with nothing checked keeps its previous
        // setting.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(radio_sort_order_id.isChecked()){
                   Setting.setSortOrderReportBy(Sort.SORT_ODER_REPORT_BY_ORDER_ID);
               }else if(radio_sort_date.isChecked()) {
                   Setting.setSortOrderReportBy(Sort.SORT_ODER_REPORT_BY_TIME);
               }
               if(radio_ascending.isChecked()){
                   Setting.setSortOrderReportMethod(Sort.SORT_ODER_REPORT_ASCENDING);
               }else if(radio_descending.isChecked()) {
                   Setting.setSortOrderReportMethod(Sort.SORT_ODER_REPORT_DESCENDING);
               }
               // Calls show_order_report directly rather than show_report, since the sort button
               // is only visible on the order report.
               show_order_report();
                dialog.dismiss();
            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
