/*
 * Lists the stored payment methods and lets the user add, rename or delete them. Each change goes
 * through the Payment object's own insert, udpate or delete call and is followed by
 * refresh_list_payment. That method reloads every payment into the payments field and builds a
 * fresh adapter over that list, handing it this fragment as well. EditPayment and DeletePayment
 * take a row position that indexes that same payments list, so positions match the rows shown
 * until the next reload.
 */
package talbevan.com.cashregisternew;

import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Payment_List_Setting;
import talbevan.com.object.Payment;

import java.util.ArrayList;

public class FragmentPaymentSetting extends Fragment
{
    private ListView listView;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_payment_setting, container, false);
        listView = v.findViewById(R.id.listview_payment_setting);
        // Rows are separated by a divider 1 pixel high, filled from Utils.line_color.
        GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                Utils.line_color);
        listView.setDivider(divider);
        listView.setDividerHeight(1);
        // The list view has to be found first, because refresh_list_payment sets the adapter on
        // it.
        refresh_list_payment();
        v.findViewById(R.id.btn_add_new_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Add_new_payment();
            }
        });
        return v;
    }

    /**
     * A new field is made each time a dialog opens, and the save handlers read it when clicked, so
     * it holds the input of whichever dialog was built last.
     */
    private EditText edt_payment_name;
    /**
     * Opens a dialog with a single text field. Save builds a Payment from the typed text, inserts
     * it and reloads the list, while Cancel closes without storing anything.
     */
    public void Add_new_payment(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.add_new_payment));

        edt_payment_name = new EditText(getActivity());
        builder.setView(edt_payment_name);

        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The typed text goes through payment_name into the new Payment as it stands.
                payment_name = edt_payment_name.getText().toString();
                Payment payment = new Payment(payment_name);
                payment.insert();
                // The list is rebuilt after the insert so that the new row appears.
                refresh_list_payment();
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }
    private String payment_name;
    /**
     * Replaces the payments field and the adapter together, so the row positions passed to
     * EditPayment and DeletePayment index the list that is on screen.
     */
    private void refresh_list_payment() {
        payments = Payment.get_all_payment();

        adapter_payment_list_setting = new Adapter_Payment_List_Setting(getActivity(), payments, this);
        listView.setAdapter(adapter_payment_list_setting);
    }

    public void EditPayment(int pos){
        // Payment methods 9 and 11 are built-in defaults and cannot be edited
        if (payments.get(pos).getPaymentID() == 9 ||
                payments.get(pos).getPaymentID() == 11){
            Toast.makeText(getActivity(), getString(R.string.cant_edit_default_payment_method), Toast.LENGTH_SHORT).show();
            return;
        }

        // For any other method, a dialog opens with its text field prefilled with the current
        // name.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.edit_payment));

        edt_payment_name = new EditText(getActivity());

        final Payment payment = payments.get(pos);
        edt_payment_name.setText(payment.getName());
        builder.setView(edt_payment_name);

        builder.setPositiveButton(getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // The name is set on the object before the emptiness check, so an empty entry
                // changes the in-memory Payment but skips udpate. The refresh that follows then
                // swaps the whole list for whatever get_all_payment returns.
                payment.setName(edt_payment_name.getText().toString());
                if (!"".equals(payment.getName())){
                    payment.udpate();
                }
                refresh_list_payment();
            }
        });

        // Cancel leaves the payment untouched, and the AlertDialog closes by itself after a button
        // press.
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }
    public void DeletePayment(int pos){
        // Payment methods 9 and 11 are built-in defaults and cannot be deleted
        if (payments.get(pos).getPaymentID() == 9 ||
                payments.get(pos).getPaymentID() == 11){
            Toast.makeText(getActivity(), getString(R.string.cant_delete_default_payment_method), Toast.LENGTH_SHORT).show();
            return;
        }

        // delete() reports success as a boolean. On success the list is reloaded and the method
        // returns early, so the toast below shows only when delete() returns false.
        if (payments.get(pos).delete()){
            refresh_list_payment();
            return;
        }

        Toast.makeText(getActivity(), getString(R.string.cant_delete_payment_method), Toast.LENGTH_SHORT).show();
    }

    private Adapter_Payment_List_Setting adapter_payment_list_setting;
    /**
     * Loaded by refresh_list_payment; it holds the rows the adapter shows, and every pos argument
     * indexes into it.
     */
    private ArrayList<Payment> payments;
}
