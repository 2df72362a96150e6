/*
 * Customer record with name, address and contact fields. It is turned into ContentValues for the
 * database helper in Utils and into nine-column CSV rows for export and import. insert refuses a
 * customer whose email or phone is already stored, and delete refuses one still referenced by an
 * order; both report the outcome as a boolean. export_customer writes a header row and then one
 * row per customer to the file from FileUtils. import_customer reads that same layout back, checks
 * the header and inserts each row whose contacts are unused and whose email passes
 * Utils.isEmailValid. CustomerID is not part of the ContentValues, so update and delete depend on
 * it having been set.
 */
package talbevan.com.object;

import android.content.ContentValues;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVWriter;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Customer {

    private int CustomerID;
    private String FirstName;
    private String LastName;
    private String Address1;
    private String Address2;
    private String City;
    private String State;
    /**
     * Zipcode is an int, so leading zeros are lost, and a non-numeric CSV value becomes 0 on
     * import.
     */
    private int Zipcode;
    private String Phone;
    private String Email;

    public Customer() {

    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("FirstName", FirstName);
        values.put("LastName", LastName);
        values.put("Address1", Address1);
        values.put("Address2", Address2);
        values.put("City", City);
        values.put("State", State);
        values.put("Zipcode", Zipcode);
        values.put("Phone", Phone);
        values.put("Email", Email);
        return values;
    }

    /**
     * A match on either the email or the phone alone is enough to return true.
     */
    public static boolean CheckEmailPhoneUsed(String email, String phone) {
        return Utils.mDatabaseHelper.CheckEmailUsed(email) || Utils.mDatabaseHelper.CheckPhoneUsed(phone);
    }

    public static boolean CheckEmailUsed(String email) {
        return Utils.mDatabaseHelper.CheckEmailUsed(email);
    }

    public static boolean CheckEmailUsed(String email, int cusID) {
        return Utils.mDatabaseHelper.CheckEmailUsed(email, cusID);
    }

    public static boolean CheckPhoneUsed(String phone) {
        return Utils.mDatabaseHelper.CheckPhoneUsed(phone);
    }

    public static boolean CheckPhoneUsed(String phone, int cusID) {
        return Utils.mDatabaseHelper.CheckPhoneUsed(phone, cusID);
    }

    /**
     * Returns true only when the header and every row were written without an IOException.
     */
    public static boolean export_customer() {
        String[] headers = toArray_header();
        ArrayList<Customer> customers = get_all_customer();
        // The file, writer and CSV writer close in reverse order even when writing fails; an
        // IOException is logged and returns false.
        try (FileOutputStream os = new FileOutputStream(FileUtils.create_export_customer_file());
             OutputStreamWriter ow = new OutputStreamWriter(os, StandardCharsets.UTF_8);
             CSVWriter csvWriter = new CSVWriter(ow);) {
            // The header goes first so that import_customer's check on the first two names passes
            // for a file written here.
            csvWriter.writeNext(headers);
            for (int i = 0; i < customers.size(); i++) {
                // toArray returns 15 cells, but only the first nine are filled.
                csvWriter.writeNext(customers.get(i).toArray());
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean import_customer(String filename) {
        String[] headers;
        char csv_separator = ',';
        new CSVParserBuilder()
                .withSeparator(csv_separator)
                .build();
        try (FileInputStream is = new FileInputStream(filename);
             InputStreamReader rd = new InputStreamReader(is, StandardCharsets.UTF_8);
             CSVReader csvReader = new CSVReader(rd)) {
            // A null result means the file is empty, and that case falls to the else branch.
            headers = csvReader.readNext();
            // The header passes only if both of the first two names match; an empty file or a
            // first row with fewer than two cells returns false.
            if (headers != null && headers.length > 1 && headers[0].equals("FirstName") && headers[1].equals("LastName")) {
                String[] line;
                while ((line = csvReader.readNext()) != null) {
                    // Rows with fewer than nine cells, such as a blank line, are skipped.
                    if (line.length < 9) continue;
                    Customer c = Array_to_customer(line);
                    // Rows with an email or phone already stored are skipped without notice, and
                    // so are rows whose email fails validation; the method still returns true.
                    // Because each accepted row is inserted immediately, a later row in the same
                    // file that repeats its email or phone is skipped.
                    if (!CheckEmailPhoneUsed(c.getEmail(), c.getPhoneNumber())) {
                        if (Utils.isEmailValid(c.getEmail()))
                            c.insert();
                    }
                }
                return true;
            } else return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cell order matches toArray_header and Array_to_customer, so an exported file imports column
     * for column.
     */
    private String[] toArray() {
        String[] array = new String[15];
        array[0] = getFirstName();
        array[1] = getLastName();
        array[2] = getAddress1();
        array[3] = getAddress2();
        array[4] = getCity();
        array[5] = getState();
        array[6] = String.valueOf(getZipcode());
        array[7] = getPhoneNumber();
        array[8] = getEmail();
        return array;
    }

    /**
     * Assumes at least nine cells, which the import loop checks. An empty or non-numeric zip such
     * as "" or "A1" becomes 0 instead of throwing.
     */
    private static Customer Array_to_customer(String[] csv_value) {
        Customer customer = new Customer();
        customer.setFirstName(csv_value[0]);
        customer.setLastName(csv_value[1]);
        customer.setAddress1(csv_value[2]);
        customer.setAddress2(csv_value[3]);
        customer.setCity(csv_value[4]);
        customer.setState(csv_value[5]);
        try {
            customer.setZipcode(Integer.parseInt(csv_value[6]));
        } catch (Exception e) {
            customer.setZipcode(0);
        }
        customer.setPhoneNumber(csv_value[7]);
        customer.setEmail(csv_value[8]);
        return customer;
    }

    public static Customer get_customer(int Customer_ID) {
        return Utils.mDatabaseHelper.get_customer(Customer_ID);
    }

    public static Customer get_newest_customer() {
        return Utils.mDatabaseHelper.get_newest_customer();
    }


    /**
     * Returns false and writes nothing if the email or phone is already used. On success
     * CustomerID is not filled in on this object.
     */
    public boolean insert() {
        if (!CheckEmailPhoneUsed(getEmail(), getPhoneNumber())) {
            Utils.mDatabaseHelper.insert_customer(toContentValues());
            return true;
        }
        return false;
    }

    public void update() {
        Utils.mDatabaseHelper.update_customer(toContentValues(), getCustomerID());
    }

    /**
     * Returns false and keeps the row while any order refers to this customer.
     */
    public boolean delete() {
        if (!Utils.mDatabaseHelper.is_Customer_exists_in_order(getCustomerID())) {
            Utils.mDatabaseHelper.delete_customer(getCustomerID());
            return true;
        }
        return false;
    }

    public static ArrayList<Customer> get_all_customer() {
        return Utils.mDatabaseHelper.get_all_customer();
    }

    public static ArrayList<Customer> search_customer(String query) {
        return Utils.mDatabaseHelper.search_customer(query);
    }

    public static ArrayList<Customer> get_list_customer_name_for_report() {
        return Utils.mDatabaseHelper.get_list_customer_name_for_report();
    }

    public static ArrayList<Customer> get_list_customer_name_for_checkout() {
        return Utils.mDatabaseHelper.get_list_customer_name_for_checkout();
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public int getZipcode() {
        return Zipcode;
    }

    public void setZipcode(int zipcode) {
        Zipcode = zipcode;
    }

    public String getPhoneNumber() {
        return Phone;
    }

    public void setPhoneNumber(String phone) {
        Phone = phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    /**
     * A null part is concatenated as the text "null"; for example, "Ann" and null give "Ann null".
     */
    public String getName() {
        return this.FirstName + " " + this.LastName;
    }

    /**
     * These names are written as the first CSV row, and the first two are what import_customer
     * checks.
     */
    private static String[] toArray_header() {
        String[] array = new String[15];
        array[0] = "FirstName";
        array[1] = "LastName";
        array[2] = "Address1";
        array[3] = "Address2";
        array[4] = "City";
        array[5] = "State";
        array[6] = "Zipcode";
        array[7] = "Phone";
        array[8] = "Email";
        return array;
    }


}
