/*
 * Dialog-style screen that creates a new Customer or edits an existing one, chosen by the "Edit"
 * and "CustomerID" extras of the starting Intent. In edit mode the customer is loaded and copied
 * into the inputs; otherwise an empty Customer is created. Saving copies every input back into
 * mCustomer, then checks in order: required fields, duplicate email, duplicate phone and email
 * format. The first failed check shows a toast and the screen stays open, while a successful
 * insert returns RESULT_OK. In edit mode, a successful update() closes the screen without setting
 * a result.
 */
package talbevan.com.cashregisternew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import talbevan.com.Utils.Utils;
import talbevan.com.object.Customer;

public class AddEditCustomerActivity extends AppCompatActivity {

    private Customer mCustomer;

    private EditText editText_firstname;
    private EditText editText_lastname;
    private EditText editText_address1;
    private EditText editText_address2;
    private EditText editText_city;
    private EditText editText_state;
    private EditText editText_zipcode;
    private EditText editText_phone;
    private EditText editText_email;

    private boolean IS_EDIT_MODE = false;
    private int CustomerID = 0;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_add_new_customer);
        // A touch outside the window does not close it, so the screen closes through its buttons.
        this.setFinishOnTouchOutside(false);
        // Receive data from Intent
        Bundle extras = getIntent().getExtras();
        // Bundle getters return false and 0 for missing keys, so a missing "Edit" extra opens the
        // add form.
        this.IS_EDIT_MODE = extras.getBoolean("Edit");
        this.CustomerID = extras.getInt("CustomerID");
        final Button btn_left = findViewById(R.id.btn_left);
        final Button btn_right = findViewById(R.id.btn_right);
        TextView tx_title = findViewById(R.id.tille);

        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.save));
        tx_title.setText((IS_EDIT_MODE) ? getString(R.string.editcustomer) : getString(R.string.addcustomer));
        editText_firstname = findViewById(R.id.edt_firstname);
        editText_lastname = findViewById(R.id.edt_lastname);
        editText_address1 = findViewById(R.id.edt_address1);
        editText_address2 = findViewById(R.id.edt_address2);
        editText_city = findViewById(R.id.edt_city);
        editText_state = findViewById(R.id.edt_state);
        editText_zipcode = findViewById(R.id.edt_zipcode);
        editText_phone = findViewById(R.id.edt_phone);
        editText_email = findViewById(R.id.edt_email);

        // Result returned to the caller after a successful insert
        final Intent returnIntent = new Intent();

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the screen closes once update() succeeds, and the caller gets no
                // result code.
                if (IS_EDIT_MODE) {
                    if (update()) {
                        finish();
                    }
                } else if (!insert()) {

                } else {
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }) ;
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }) ;

        // This runs before any click can be handled on the UI thread, so the handlers always find
        // mCustomer set.
        if (IS_EDIT_MODE) {
            mCustomer = Customer.get_customer(CustomerID);
            fill_infor();
        } else {
            mCustomer = new Customer();
        }
    }

    private void get_infor_from_user_input() {
        mCustomer.setFirstName(editText_firstname.getText().toString());
        mCustomer.setLastName(editText_lastname.getText().toString());
        mCustomer.setAddress1(editText_address1.getText().toString());
        mCustomer.setAddress2(editText_address2.getText().toString());
        mCustomer.setCity(editText_city.getText().toString());
        mCustomer.setState(editText_state.getText().toString());
        mCustomer.setPhoneNumber(editText_phone.getText().toString());
        mCustomer.setEmail(editText_email.getText().toString());
        try {
            // A blank or non-numeric zipcode is stored as 0, as a customer file's is.
            mCustomer.setZipcode(Integer.parseInt(editText_zipcode.getText().toString()));
        } catch (Exception e) {
            mCustomer.setZipcode(0);
        }
    }

    private void fill_infor() {
        editText_firstname.setText(mCustomer.getFirstName());
        editText_lastname.setText(mCustomer.getLastName());
        editText_address1.setText(mCustomer.getAddress1());
        editText_address2.setText(mCustomer.getAddress2());
        editText_city.setText(mCustomer.getCity());
        editText_state.setText(mCustomer.getState());
        editText_phone.setText(mCustomer.getPhoneNumber());
        editText_email.setText(mCustomer.getEmail());
        try {
            editText_zipcode.setText(String.valueOf(mCustomer.getZipcode()));
        } catch (Exception e) {}

    }

    private boolean insert() {
        get_infor_from_user_input();
        // First name, last name, email and phone must be non-empty. Address, city, state and
        // zipcode are optional. Text is not trimmed, so a single space counts as filled.
        if ((mCustomer.getFirstName().equals("")) || (mCustomer.getLastName().equals(""))
        || (mCustomer.getEmail().equals("")) ||
            (mCustomer.getPhoneNumber().equals(""))) {
            Toast.makeText(this,getString(R.string.requested_infor_user),Toast.LENGTH_SHORT).show();
            return false;
        }
        // Uniqueness is checked before format. An address that is already used and also malformed
        // therefore reports mail_used, not invalid_email.
        if (Customer.CheckEmailUsed(mCustomer.getEmail())) {

            Toast.makeText(this, getString(R.string.mail_used), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Customer.CheckPhoneUsed(mCustomer.getPhoneNumber())) {

            Toast.makeText(this, getString(R.string.phone_used), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utils.isEmailValid(mCustomer.getEmail())) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The result of Customer.insert() decides whether the caller receives RESULT_OK.
            return mCustomer.insert();
        }
    }

    private boolean update() {
        get_infor_from_user_input();
        if ((mCustomer.getFirstName().equals("")) || (mCustomer.getLastName().equals(""))
                || (mCustomer.getEmail().equals("")) ||
                (mCustomer.getPhoneNumber().equals(""))) {
            Toast.makeText(this,getString(R.string.requested_infor_user),Toast.LENGTH_SHORT).show();
            return false;
        }
        // Unlike insert(), the duplicate checks here also pass the customer's own ID.
        if (Customer.CheckEmailUsed(mCustomer.getEmail(),mCustomer.getCustomerID())) {
            Toast.makeText(this, getString(R.string.mail_used), Toast.LENGTH_SHORT).show();
            return false;
        } else if (Customer.CheckPhoneUsed(mCustomer.getPhoneNumber(), mCustomer.getCustomerID())) {
            Toast.makeText(this, getString(R.string.phone_used), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Utils.isEmailValid(mCustomer.getEmail())) {
            Toast.makeText(this, getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // Once the checks pass, this method returns true without looking at anything from
            // Customer.update().
            mCustomer.update();
            return true;
        }
    }
}
