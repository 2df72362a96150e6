/*
 * Lets the cashier settle a sale's total across one or more payment types, with an optional tip,
 * while a running balance shows what is still owed. The payments live in the static
 * FragmentCheckOut.paymentsList, which onCreate resets to hold only the cash payment. Each keypad
 * digit goes either to the active payment or to the tip, depending on add_tip, and every change
 * ends in sum_payment, which recomputes the grand total and the balance. Save returns the tip as
 * the "Tip" extra with RESULT_OK, but only when the balance is not negative.
 */
package talbevan.com.cashregisternew;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Payment_List;
import talbevan.com.adapter.Adapter_Payment_Name_List;
import talbevan.com.object.Payment;
import talbevan.com.object.Setting;

import java.util.ArrayList;

public class PaymentActivity extends AppCompatActivity implements View.OnClickListener{
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay);
        // The launching intent must carry a "Total" double. It is rounded to Setting's decimal
        // count before any other value is derived from it.
        total = Utils.round(getIntent().getExtras().getDouble("Total"), Setting.get_number_of_decimal());

        listView_payment = findViewById(R.id.listview_payment);

        // The shared list is replaced rather than cleared, so each opening of this screen starts
        // again with cash alone at index 0.
        FragmentCheckOut.paymentsList = new ArrayList<Payment>();
        FragmentCheckOut.paymentsList.add(Payment.get_cash_payment());

        // listView_payment must already be looked up here, because refresh_list_payment sets its
        // adapter.
        refresh_list_payment();

        Button btn_cancel = findViewById(R.id.btn_left);
        Button btn_done = findViewById(R.id.btn_right);
        TextView tille = findViewById(R.id.tille);

        btn_cancel.setText(getString(R.string.cancel));
        btn_done.setText(getString(R.string.save));
        tille.setText(getString(R.string.pay));
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishes without calling setResult, so the caller gets Android's default
                // RESULT_CANCELED and no tip.
                finish();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // balance is the sum of the payments minus the grand total, so a negative value
                // means money is still owed. Zero or a positive value (change due) lets the sale
                // be saved.
                if (balance < 0)
                    Toast.makeText(getApplicationContext(), getString(R.string.not_enough_payment), Toast.LENGTH_SHORT).show();
                else {
                    Intent result = new Intent();
                    result.putExtra("Tip", tip);
                    setResult(RESULT_OK, result);

                    finish();
                }

            }
        });

        findViewById(R.id.txt_new_payment).setOnClickListener(this);

        findViewById(R.id.btn_number0).setOnClickListener(this);
        findViewById(R.id.btn_number1).setOnClickListener(this);
        findViewById(R.id.btn_number2).setOnClickListener(this);
        findViewById(R.id.btn_number3).setOnClickListener(this);
        findViewById(R.id.btn_number4).setOnClickListener(this);
        findViewById(R.id.btn_number5).setOnClickListener(this);
        findViewById(R.id.btn_number6).setOnClickListener(this);
        findViewById(R.id.btn_number7).setOnClickListener(this);
        findViewById(R.id.btn_number8).setOnClickListener(this);
        findViewById(R.id.btn_number9).setOnClickListener(this);
        findViewById(R.id.btn_clear_number).setOnClickListener(this);
        findViewById(R.id.btn_dot).setOnClickListener(this);
        findViewById(R.id.btn_tip5).setOnClickListener(this);
        findViewById(R.id.btn_tip10).setOnClickListener(this);
        findViewById(R.id.btn_tip15).setOnClickListener(this);
        findViewById(R.id.btn_total_value).setOnClickListener(this);

        ((Button)findViewById(R.id.btn_total_value)).setText(Utils.FormatCurrency(total));

        txt_tip = findViewById(R.id.txt_tip);
        txt_total = findViewById(R.id.txt_total);
        txt_grand_total = findViewById(R.id.txt_grand_total);
        txt_balance = findViewById(R.id.txt_balance);
        layout_tip = findViewById(R.id.layout_tip);

        txt_tip.setOnClickListener(this);

        ((Button)findViewById(R.id.btn_dot)).setText(String.valueOf(Setting.get_decimal_separator()));

        txt_total.setText(Utils.FormatCurrency(total));
        txt_tip.setText(Utils.FormatCurrency(0));
        txt_grand_total.setText(Utils.FormatCurrency(total));
        // Nothing is paid yet, so the balance starts at minus the total. For example, a 25.00 sale
        // shows -25.00.
        balance = -total;
        txt_balance.setText(Utils.FormatCurrency(balance));
        // Assigned last, but sum_payment reads it only from later clicks, after onCreate has
        // returned.
        btn_total_value = findViewById(R.id.btn_total_value);
    }

    private TextView txt_tip;
    private TextView txt_total;
    private TextView txt_grand_total;
    private TextView txt_balance;
    private RelativeLayout layout_tip;
    private Button btn_total_value;

    /**
     * Index into FragmentCheckOut.paymentsList of the payment that receives keypad digits. 0 is
     * the cash entry added in onCreate.
     */
    private int active_payment_index = 0;

    /**
     * When true, digits fill the decimal part. The dot key sets it, and clear_value and
     * set_active_payment clear it.
     */
    private boolean add_decimal = false;
    /**
     * When true, the next digit first wipes the target's value, so typing replaces the amount
     * instead of appending to it.
     */
    private boolean reEnter = true;
    /**
     * When true, the keypad edits the tip instead of a payment.
     */
    private boolean add_tip = false;

    private double total = 0;
    private double tip = 0;
    private double grand_total = 0;
    private double balance = 0;

    /**
     * The tip as typed, kept as integer and decimal digit strings and combined into tip by
     * add_value_tip.
     */
    private String tip_value = "0";
    private String tip_decimal_value = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_new_payment :
                add_new_payment();
                break;
            //===========Numbers=========
            case R.id.btn_number0 : add_value("0"); break;
            case R.id.btn_number1 : add_value("1"); break;
            case R.id.btn_number2 : add_value("2"); break;
            case R.id.btn_number3 : add_value("3"); break;
            case R.id.btn_number4 : add_value("4"); break;
            case R.id.btn_number5 : add_value("5"); break;
            case R.id.btn_number6 : add_value("6"); break;
            case R.id.btn_number7 : add_value("7"); break;
            case R.id.btn_number8 : add_value("8"); break;
            case R.id.btn_number9 : add_value("9"); break;
            case R.id.btn_clear_number : clear_value(); break;
            // The flag stays on until a clear or a switch of payment, so all later digits keep
            // filling decimals.
            case R.id.btn_dot : add_decimal = true;
                break;
            case R.id.txt_tip :
                // Enters tip mode. set_deactive_payment removes the highlight from every payment
                // row.
                add_tip = true;
                layout_tip.setSelected(true);
                set_deactive_payment();
                break;
            case R.id.btn_tip5 :
                // Example: a total of 40 gives a tip of 2.0. The value is not rounded here, only
                // formatted for display.
                tip = total * 5 / 100;
                Utils.Log("tip " + tip);
                Utils.Log("total " + total);
                txt_tip.setText(Utils.FormatCurrency(tip));
                sum_payment();
                break;
            case R.id.btn_tip10 :
                tip = total * 10 / 100;
                txt_tip.setText(Utils.FormatCurrency(tip));
                sum_payment();
                break;
            case R.id.btn_tip15 :
                tip = total * 15 / 100;
                txt_tip.setText(Utils.FormatCurrency(tip));
                sum_payment();
                break;
            case R.id.btn_total_value :
                // Pays the whole grand total with the active payment by setting its final value
                // directly. For example, a total of 40 with a tip of 4 gives 44. Setting reEnter
                // makes the next digit start that amount over.
                FragmentCheckOut.paymentsList.get(active_payment_index).setFinal_value(total+tip);
                refresh_list_payment();
                sum_payment();
                add_tip = false;
                layout_tip.setSelected(false);
                reEnter = true;

                break;
        }
    }

    private void add_new_payment() {
        dialog_select_payment();
    }

    /**
     * Shows every payment type. A pick whose ID is already in the list only raises an alert, and
     * the picker closes in both cases.
     */
    private void dialog_select_payment() {
        final AppCompatDialog dialog = new AppCompatDialog(this);
        dialog.setTitle(getString(R.string.select_payment));
        dialog.setContentView(R.layout.dialog_add_new_payment);

        ListView listView = dialog.findViewById(R.id.listview_payment);

        final ArrayList<Payment> all_payment = Payment.get_all_payment();

        Adapter_Payment_Name_List adapter_payment_name_list = new Adapter_Payment_Name_List(getApplicationContext(), all_payment, this);
        listView.setAdapter(adapter_payment_name_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                if (is_payment_existed(all_payment.get(i).getPaymentID())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                    builder.setMessage(getString(R.string.payment_existed));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    FragmentCheckOut.paymentsList.add(all_payment.get(i));
                    refresh_list_payment();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A linear scan by payment ID, so any payment already in the list, including the cash entry,
     * is reported as existing.
     */
    private boolean is_payment_existed(int paymentID) {
        for (int i = 0; i < FragmentCheckOut.paymentsList.size(); i++) {
            if (FragmentCheckOut.paymentsList.get(i).getPaymentID() == paymentID)
                return true;
        }
        return false;
    }

    private Adapter_Payment_List adapter_payment_list;
    private ListView listView_payment;

    /**
     * Builds a new adapter on each call, passing the current active_payment_index and this
     * activity, so the row highlight follows the active payment.
     */
    private void refresh_list_payment() {
        adapter_payment_list = new Adapter_Payment_List(getApplicationContext(), FragmentCheckOut.paymentsList, this, active_payment_index);
        listView_payment.setAdapter(adapter_payment_list);
    }

    /**
     * Asks for confirmation with the payment's name in the message. The list changes only when the
     * remove button is pressed, and the balance is then recomputed.
     */
    public void remove_payment(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(String.format(getString(R.string.remove_payment), FragmentCheckOut.paymentsList.get(position).getName()));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The entry is removed by position. active_payment_index follows its
                        // payment, or falls back to cash when that payment is the one removed.
                        FragmentCheckOut.paymentsList.remove(position);
                        if (active_payment_index > position)
                            active_payment_index--;
                        else if (active_payment_index == position)
                            active_payment_index = 0;
                        refresh_list_payment();
                        sum_payment();
                        dialog.cancel();
                    }
                });
        builder.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Makes row i the keypad target, resets decimal mode and leaves tip mode. With reEnter set,
     * the first digit typed replaces that payment's amount. The existing adapter is updated in
     * place.
     */
    public void set_active_payment(int i) {
        active_payment_index = i;
        add_decimal = false;
        reEnter = true;
        add_tip = false;
        layout_tip.setSelected(false);

        adapter_payment_list.setSelectedItem(i);
        adapter_payment_list.notifyDataSetChanged();
    }

    /**
     * Used on entering tip mode: the index falls back to 0 and -1 selects no row.
     */
    public void set_deactive_payment() {
        active_payment_index = 0;
        add_tip = true;

        adapter_payment_list.setSelectedItem(-1);
        adapter_payment_list.notifyDataSetChanged();
    }

    /**
     * Example: a total of 50 with a tip of 5 and payments of 30 and 20 gives a grand total of 55
     * and a balance of -5, so save is still refused.
     */
    private void sum_payment() {
        double sum = 0;
        for (int i = 0; i < FragmentCheckOut.paymentsList.size(); i++) {
            sum += FragmentCheckOut.paymentsList.get(i).getFinal_value();
        }
        Utils.Log("sum" + Double.toString(sum));

        grand_total = total + tip;
        balance = sum - grand_total;

        txt_grand_total.setText(Utils.FormatCurrency(grand_total));
        txt_balance.setText(Utils.FormatCurrency(balance));
        btn_total_value.setText(Utils.FormatCurrency(grand_total));
    }

    /**
     * Routes a digit to the tip or to the active payment, based on add_tip.
     */
    private void add_value(String value) {
        if (add_tip) {
            add_value_tip(value);
        } else {
            add_value_payment(value);
        }
    }

    private void add_value_payment(String value) {
        if (reEnter) {
            // Starting over clears both digit strings and the final value, so the old amount stops
            // counting toward the balance before the new digits arrive.
            FragmentCheckOut.paymentsList.get(active_payment_index).setValue("0");
            FragmentCheckOut.paymentsList.get(active_payment_index).setValue_decimal("");
            FragmentCheckOut.paymentsList.get(active_payment_index).setFinal_value(0.0);
            refresh_list_payment();
            reEnter = false;
        }
        if (!add_decimal) {
            String temp = FragmentCheckOut.paymentsList.get(active_payment_index).getValue();
            // A lone "0" is replaced by the first digit, e.g. "0" then 7 gives "7", which avoids
            // leading zeros.
            if (temp == "0") {
                FragmentCheckOut.paymentsList.get(active_payment_index).setValue(value);
            } else if (temp.length() < 10) {
                FragmentCheckOut.paymentsList.get(active_payment_index).addValue(value);
            }
        } else {
            String temp = FragmentCheckOut.paymentsList.get(active_payment_index).getValue_decimal();
            if (temp == "") {
                FragmentCheckOut.paymentsList.get(active_payment_index).setValue_decimal(value);
            } else if (temp.length() != Setting.get_number_of_decimal()) {
                FragmentCheckOut.paymentsList.get(active_payment_index).addValue_decimal(value);
            }
        }

        refresh_list_payment();
        sum_payment();
    }

    private void add_value_tip(String value) {
        if (reEnter) {
            tip_value = "0";
            tip_decimal_value = "";
            // Shows the raw strings with the configured separator, e.g. "0," when the separator is
            // a comma.
            txt_tip.setText(tip_value + Setting.get_decimal_separator() + tip_decimal_value);
            reEnter = false;
        }
        if (!add_decimal) {
            String temp = tip_value;
            if (temp == "0") {
                tip_value = value;
            } else if (temp.length() < 10) {
                tip_value += value;
            }
        } else {
            String temp = tip_decimal_value;
            if (temp == "") {
                tip_decimal_value = value;
            } else if (temp.length() != Setting.get_number_of_decimal()) {
                tip_decimal_value += value;
            }
        }

        // parseDouble needs '.', not the display separator. "12" with "5" gives 12.5, and an empty
        // decimal part gives "12.", which parses as 12.0.
        tip = Double.parseDouble(tip_value + "." + tip_decimal_value);
        txt_tip.setText(Utils.FormatCurrency(tip));

        sum_payment();
    }

    /**
     * In tip mode the tip goes back to 0. Otherwise the active payment's digit strings go back to
     * "0" and "". Either way, decimal mode ends and the totals are recomputed.
     */
    private void clear_value() {
        if (add_tip) {
            // The decimal part is emptied here as on re-entry, and the tip itself goes back to 0.
            tip_value = "0";
            tip_decimal_value = "";
            tip = 0;
            txt_tip.setText(tip_value + Setting.get_decimal_separator() + tip_decimal_value);
        } else {
            FragmentCheckOut.paymentsList.get(active_payment_index).setValue("0");
            FragmentCheckOut.paymentsList.get(active_payment_index).setValue_decimal("");
            refresh_list_payment();
        }
        // Ends decimal mode, so the next digits fill the integer part again.
        add_decimal = false;
        sum_payment();
    }
}
