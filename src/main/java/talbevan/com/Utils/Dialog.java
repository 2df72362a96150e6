/*
 * Shows an upgrade prompt with the given message, titled and labelled from string resources of the
 * calling context. The Buy button calls purchase_click on a newly constructed MainActivity. The
 * Cancel button cancels the dialog. Each call builds and shows a fresh dialog.
 */
package talbevan.com.Utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import talbevan.com.cashregisternew.MainActivity;
import talbevan.com.cashregisternew.R;

public class Dialog {
    public static void showDialog_buy(Context mContext, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.upgrade));
        builder.setMessage(message);
        builder.setPositiveButton(mContext.getString(R.string.buy), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                new MainActivity().purchase_click();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
