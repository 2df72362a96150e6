/*
 * Category model holding a name, trash and delete flags, and the id of the user who moved it to
 * trash. Every read and write goes through the shared database helper in Utils. The instance
 * methods insert, update, delete and trash send the fields through toContentValues, and the static
 * methods fetch lists or single rows. trash only sets the flag and saves it with update, while
 * delete calls the helper's delete.
 */
package talbevan.com.object;

import android.content.ContentValues;

import talbevan.com.Utils.Utils;

import java.util.ArrayList;

public class Category {
    private int CategoryID;
    private String CategoryName;
    /**
     * The flags are stored as 0/1 ints and start at 0, so a new category is neither trashed nor
     * deleted.
     */
    private int IsTrash = 0;
    private int IsDelete = 0;
    private int UserIDMoveToTrash = 0;

    public Category(String categoryName) {
        setCategoryName(categoryName);
    }

    /**
     * Starts the name as "" so getCategoryName begins non-null.
     */
    public Category() {
        CategoryName = "";
    }

    public static ArrayList<Category> Get_All_category(boolean include_trashed) {
        return Utils.mDatabaseHelper.get_all_category(include_trashed);
    }

    public static Category Get(int Category_ID) {
        return Utils.mDatabaseHelper.get_category(Category_ID);
    }

    /**
     * Puts "All" at index 0 and shifts each category up one place. For example, [Food, Drink]
     * gives ["All","Food","Drink"], and an empty list gives just ["All"].
     */
    public static String[] Get_All_category_name(ArrayList<Category> categories) {
        String[] names = new String[categories.size() + 1];
        for (int i = 1; i <= categories.size(); i++) {
            names[i] = categories.get(i - 1).getCategoryName();
        }
        names[0] = "All";
        return names;
    }

    /**
     * The helper's long insert result is passed to get_CategoryID to find the new id. That id is
     * returned but not stored on this object, so call setCategoryID before calling update or
     * delete.
     */
    public int insert() {
        return getCategoryIDFromDataBase(Utils.mDatabaseHelper.insert_category(toContentValues()));
    }

    public int getCategoryIDFromDataBase(long id) {
        return Utils.mDatabaseHelper.get_CategoryID(id);
    }

    public static int getCategoryIDFromDataBase(String Category_Name) {
        return Utils.mDatabaseHelper.get_CategoryID(Category_Name);
    }

    /**
     * update and delete are keyed on CategoryID, which stays 0 unless it was set from a database
     * row.
     */
    public void update() {
        Utils.mDatabaseHelper.update_category(toContentValues(), getCategoryID());
    }

    public void delete() {
        Utils.mDatabaseHelper.delete_category(getCategoryID());
    }

    /**
     * Only IsTrash changes here. UserIDMoveToTrash is saved with whatever value it currently
     * holds, so set it first if it should be recorded.
     */
    public void trash() {
        this.setIsTrash(1);
        update();
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public void setIsTrash(int isTrash) {
        IsTrash = isTrash;
    }

    public void setUserIDMoveToTrash(int userIDMoveToTrash) {
        UserIDMoveToTrash = userIDMoveToTrash;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public int getIsTrash() {
        return IsTrash;
    }

    public int getUserIDMoveToTrash() {
        return UserIDMoveToTrash;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    /**
     * CategoryID is left out because update_category receives the row id separately.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("CategoryName", CategoryName);
        values.put("UserIDMoveToTrash", UserIDMoveToTrash);
        values.put("IsTrash", IsTrash);
        values.put("IsDelete", IsDelete);
        return values;
    }

}
