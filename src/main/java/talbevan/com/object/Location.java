/*
 * Location model with a short name and an address, read and written through the shared database
 * helper in Utils. Its id is kept apart from the ContentValues and passed separately to update and
 * delete. The two name-array builders differ in where their extra entry goes: "All" is placed last
 * for general lists, and "None" is placed first for checkout.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

import java.util.ArrayList;

public class Location {
    private int LocationTrackerID;
    private String ShortName;
    private String Address;

    public Location() {
    }

    /**
     * LocationTrackerID is omitted, so insert lets the database assign the id, and update passes
     * it separately.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ShortName", ShortName);
        values.put("Address", Address);
        return values;
    }


    public static ArrayList<Location> get_all_location() {
        return Utils.mDatabaseHelper.get_all_Location();
    }

    public static Location get_location(int Location_ID) {
        return Utils.mDatabaseHelper.get_Location(Location_ID);
    }

    /**
     * Returns nothing and does not set LocationTrackerID, so this object cannot be updated or
     * deleted until its id is set.
     */
    public void insert() {
        Utils.mDatabaseHelper.insert_location(toContentValues());
    }

    public void update() {
        Utils.mDatabaseHelper.update_location(toContentValues(), getLocationTrackerID());
    }

    /**
     * Returns false and keeps the row while any order refers to this location.
     */
    public boolean delete() {
        if (!Utils.mDatabaseHelper.is_location_exists_in_order(getLocationTrackerID())) {
            Utils.mDatabaseHelper.delete_location(getLocationTrackerID());
            return true;
        }
        return false;
    }

    /**
     * Names keep list order with "All" appended, so index i maps to list.get(i) except at the
     * final index. For example, [Store, Depot] gives ["Store","Depot","All"].
     */
    public static String[] get_all_location_name() {
        ArrayList<Location> list = get_all_location();
        String[] location_names = new String[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            location_names[i] = list.get(i).getShortName();
        }
        location_names[list.size()] = "All";
        return location_names;
    }

    /**
     * "None" comes first and every name shifts up one, so index i maps to list.get(i - 1) and
     * index 0 means no location. For example, [Store, Depot] gives ["None","Store","Depot"].
     */
    public static String[] get_all_location_name_for_check_out() {
        ArrayList<Location> list = get_all_location();
        String[] location_names = new String[list.size() + 1];
        location_names[0] = "None";
        for (int i = 1; i < list.size() + 1; i++) {
            location_names[i] = list.get(i - 1).getShortName();
        }
        return location_names;
    }

    public int getLocationTrackerID() {
        return LocationTrackerID;
    }

    public void setLocationTrackerID(int locationTrackerID) {
        LocationTrackerID = locationTrackerID;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
