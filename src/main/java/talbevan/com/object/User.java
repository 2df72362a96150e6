/*
 * Represents one user row and converts it to ContentValues for the database helper. Instance
 * methods insert and update write the current field values. The static methods pass queries for
 * users, names, login and admin lookup straight to Utils.mDatabaseHelper and return its results
 * unchanged.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

import java.util.ArrayList;

public class User {
    /**
     * Set from loaded rows or by the caller. It is not written into toContentValues, and update
     * passes it separately.
     */
    private int UserID;
    private String Name;
    private String Type;
    private int Birthday;
    private String Password;
    private int IsActive;
    private String FullName;
    private String Address;
    private String Email;
    private String Phone;

    /**
     * The keys are the column names, so renaming a key or a field mapping changes which column is
     * written. UserID is left out of the values.
     */
    public ContentValues toContentValues() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("Name", Name);
        initialValues.put("Type", Type);
        initialValues.put("Birthday", Birthday);
        initialValues.put("Password", Password);
        initialValues.put("IsActive", IsActive);
        initialValues.put("FullName", FullName);
        initialValues.put("Address", Address);
        initialValues.put("Email", Email);
        initialValues.put("Phone", Phone);
        return initialValues;
    }

    public void insert(){
        Utils.mDatabaseHelper.insert_user(this.toContentValues());
    }

    public void update(){
        // Uses the current UserID to pick the row, so this user must have its id set, for example
        // from getUser or get_all_user.
        Utils.mDatabaseHelper.update_user(this.toContentValues(), this.getUserID());
    }

    public static boolean CheckUserNameExist(String Name)
    {
        return Utils.mDatabaseHelper.CheckUserNameExist(Name);
    }

    /**
     * The userID argument is passed through unchanged, alongside the name, to the helper's
     * two-argument check.
     */
    public static boolean CheckUserNameExist(String Name, int userID)
    {
        return Utils.mDatabaseHelper.CheckUserNameExist(Name, userID);
    }

    public static ArrayList<User> get_all_salesperson(){
        return Utils.mDatabaseHelper.get_all_salesperson();
    }

    public static ArrayList<User> get_all_user(){ return Utils.mDatabaseHelper.get_all_user();    }

    public static ArrayList<User> get_all_user_non_admin(){ return Utils.mDatabaseHelper.get_all_user_non_admin();    }


    public static ArrayList<String> get_all_user_name(){
        return Utils.mDatabaseHelper.get_all_user_name();
    }

    public static ArrayList<String> get_all_user_name_active(){
        return Utils.mDatabaseHelper.get_all_user_name_active();
    }

    public static User Login(String userName, String password)
    {
        return Utils.mDatabaseHelper.login(userName, password);
    }

    public static User getUser(int userId)
    {
        return  Utils.mDatabaseHelper.get_user(userId);
    }

    public static User getAdminUser()
    {
        return  Utils.mDatabaseHelper.get_admin_user();
    }

    /**
     * Returns one more slot than there are salespersons, with "All" in the last slot. Two
     * salespersons "Ann" and "Bo" give ["Ann", "Bo", "All"], and an empty list gives just ["All"].
     */
    public static String[] get_all_salesperson_name() {
        ArrayList<User> salespersonList = Utils.mDatabaseHelper.get_all_salesperson();
        String[] salespersonNames = new String[salespersonList.size() + 1];
        for (int i=0; i<salespersonList.size(); i++){
            salespersonNames[i] = salespersonList.get(i).getName();
        }
        salespersonNames[salespersonList.size()] = "All";
        return salespersonNames;
    }

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getBirthday() {
        return Birthday;
    }

    public void setBirthday(int birthday) {
        Birthday = birthday;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public int getIsActive() {
        return IsActive;
    }

    public void setIsActive(int isActive) {
        IsActive = isActive;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

}
