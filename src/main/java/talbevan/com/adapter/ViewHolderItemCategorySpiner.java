/*
 * Lazily looks up and caches the category_name TextView of one spinner row, so findViewById runs
 * at most once per row view.
 */
package talbevan.com.adapter;

import android.view.View;
import android.widget.TextView;

import talbevan.com.cashregisternew.R;

public class ViewHolderItemCategorySpiner {
    private TextView CategoryName = null;

    private View mRow = null;

    public ViewHolderItemCategorySpiner(View row) {
        mRow = row;
    }

    public TextView get_CategoryName()
    {
        // The first call does the lookup and later calls return the cached view.
        if (CategoryName ==null)
        {
            CategoryName = mRow.findViewById(R.id.category_name);
        }
        return CategoryName;
    }

}
