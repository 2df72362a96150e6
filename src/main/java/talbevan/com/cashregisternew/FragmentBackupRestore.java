/*
 * Runs a settings screen that lists database backup archives, creates new ones, and restores,
 * deletes or shares a chosen one; it also exports products and opens a list of product files to
 * import, delete or share. Backup and product import and export first check the
 * write-external-storage permission.
 * When it is missing, both storage permissions are requested, and code_request records which
 * action was waiting so onRequestPermissionsResult can resume it. Long work runs in the AsyncTask
 * inner classes, which show their own progress dialog, call FileUtils or Product on a worker
 * thread, then show a toast. Product features and restore are gated on App.IS_PURCHASED or
 * App.IS_PRO_VERSION.
 */
package talbevan.com.cashregisternew;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import talbevan.com.Utils.App;
import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Backup_Files_Setting;
import talbevan.com.object.Product;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentBackupRestore extends Fragment {
    private ListView listView_local_backup;
    /**
     * Made non-cancelable in onCreateView; the tasks below never use it, because each one creates
     * and shows its own ProgressDialog.
     */
    private ProgressDialog dialog;

    /**
     * Names from the backup directory in File.list() order, or null when the directory cannot be
     * listed. Row positions passed to dialog_option_file_backup index into this array, so it must
     * be reloaded after any file is added or removed.
     */
    private String[] list_file_backup;
    /**
     * The action to resume after the permission prompt, holding one of the code_* values below; it
     * starts as code_backup.
     */
    private int code_request = 1;
    private final int code_backup = 1;
    private final int code_export_product = 2;
    private final int code_export_category = 3;
    private final int code_import_product = 4;
    private final int code_import_category = 5;

    private Adapter_Backup_Files_Setting adapter_backup_files_setting;

    /**
     * The product-file list dialog, assigned only in dialog_products_file;
     * dialog_option_file_product dismisses it, so that list must have been shown first.
     */
    AlertDialog dialog_product;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frament_backup_restore_setting,container,false);

        dialog = new ProgressDialog(getActivity());
        dialog.setCancelable(false);

        listView_local_backup =view.findViewById(R.id.listview_backup_files);
        // Utils.line_color supplies the gradient colours for the 1-pixel dividers between backup
        // rows.
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Utils.line_color);
        listView_local_backup.setDivider(gradientDrawable);
        listView_local_backup.setDividerHeight(1);

        // When permission is already granted, the list is filled at once. Otherwise code_request
        // is set to code_backup, so a grant starts a backup task, and that task's onPostExecute
        // then fills the list.
        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),PERMISSIONS_STORAGE,PERMISSIONS_STORAGE_CODE);
            code_request = code_backup;
        }else {
            refresh_list_file_backup();
        }

        TextView txt_files_path = view.findViewById(R.id.txt_files_path);
        // Shows the directories so the user knows where archives and product files are read from
        // and written to.
        txt_files_path.setText("Backup Dir: "+ FileUtils.getBackupDir());

        TextView txt_product_file_path = view.findViewById(R.id.txt_product_file_path);
        txt_product_file_path.setText("Product Dir: "+ FileUtils.getProductDir());

        view.findViewById(R.id.btn_backup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),PERMISSIONS_STORAGE,PERMISSIONS_STORAGE_CODE);
                    code_request = code_backup;
                }else {
                    // Permission is held, so the backup starts directly without going through
                    // onRequestPermissionsResult.
                    new Backup_task(getActivity()).execute();
                }
            }
        });


        view.findViewById(R.id.btn_import_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free builds get the upgrade prompt instead, and no permission request is made.
                if(!App.IS_PURCHASED && !App.IS_PRO_VERSION){
                    showDialog_buy(getActivity(),getString(R.string.upgrade_full_version_use_this_feature));
                }else {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, PERMISSIONS_STORAGE_CODE);
                        // code_import_product has no case in onRequestPermissionsResult, so after
                        // a grant only the default branch runs and refreshes the backup list; the
                        // product file list opens on the next tap.
                        code_request = code_import_product;
                    } else {
                        dialog_products_file();
                    }
                }
            }
        });

        view.findViewById(R.id.btn_export_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!App.IS_PURCHASED && !App.IS_PRO_VERSION){
                    showDialog_buy(getActivity(),getString(R.string.upgrade_full_version_use_this_feature));
                }else {
                    int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, PERMISSIONS_STORAGE_CODE);
                        code_request = code_export_product;
                    } else {
                        new Export_Product_task(getActivity()).execute();
                    }
                }
            }
        });

        return view;
    }

    /**
     * A new adapter is built each time instead of updating the old one, so the adapter (mode 1)
     * and list_file_backup always hold the same array. Without that, row positions could point at
     * the wrong file.
     */
    private void refresh_list_file_backup() {
        list_file_backup = FileUtils.getBackupDir().list();
        adapter_backup_files_setting = new Adapter_Backup_Files_Setting(getActivity(),list_file_backup,this,1);
        listView_local_backup.setAdapter(adapter_backup_files_setting);
    }

    /**
     * Public entry point that takes a row position in list_file_backup and opens the action dialog
     * for it.
     */
    public void DoActionWithBackupFile(final int position) {
        dialog_option_file_backup(position);
    }

    /**
     * Each action appears twice, as a text button and an image, and both run the same code. Every
     * path is built as the backup directory plus "/" plus list_file_backup[position], so position
     * must still be valid for the current array.
     */
    public void dialog_option_file_backup(final int position){
        Utils.Log("dialog_option_product");
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setTitle("Select an action");
        dialog.setContentView(R.layout.dialog_action_file_backup);

        dialog.findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!App.IS_PURCHASED && !App.IS_PRO_VERSION){
                    showDialog_buy(getActivity(),getString(R.string.upgrade_full_version_use_this_feature));
                }else {
                    // The dialog closes only when restore is allowed; a free build keeps it open
                    // under the upgrade prompt.
                    dialog.dismiss();
                    String file_path = FileUtils.getBackupDir().getAbsolutePath() + "/" + list_file_backup[position];
                    new Restore_task(getActivity(), file_path).execute();
                }
            }
        });

        dialog.findViewById(R.id.image_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!App.IS_PURCHASED && !App.IS_PRO_VERSION){
                    showDialog_buy(getActivity(),getString(R.string.upgrade_full_version_use_this_feature));
                }else {
                    dialog.dismiss();
                    String file_path = FileUtils.getBackupDir().getAbsolutePath() + "/" + list_file_backup[position];
                    new Restore_task(getActivity(), file_path).execute();
                }
            }
        });

        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Delete needs no purchase check. The list is reloaded afterwards so the removed
                // name does not stay at its old position.
                File backup_file = new File(FileUtils.getBackupDir().getAbsolutePath()+"/"+list_file_backup[position]);
                backup_file.delete();
                refresh_list_file_backup();
            }
        });

        dialog.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File backup_file = new File(FileUtils.getBackupDir().getAbsolutePath()+"/"+list_file_backup[position]);
                backup_file.delete();
                refresh_list_file_backup();
            }
        });

        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String path = FileUtils.getBackupDir().getAbsolutePath() + "/" + list_file_backup[position];
                File file = new File(path);
                Intent intenthare = new Intent(Intent.ACTION_SEND);
                if (file.exists()) {
                    intenthare.setType("application/zip");
                    intenthare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
                    intenthare.putExtra(Intent.EXTRA_SUBJECT,
                            "Sharing File...");
                    intenthare.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(intenthare, "Share File"));
                }
            }
        });

        dialog.findViewById(R.id.image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String path = FileUtils.getBackupDir().getAbsolutePath() + "/" + list_file_backup[position];
                File file = new File(path);
                Intent intenthare = new Intent(Intent.ACTION_SEND);
                if (file.exists()) {
                    intenthare.setType("application/zip");
                    intenthare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file));
                    intenthare.putExtra(Intent.EXTRA_SUBJECT,
                            "Sharing File...");
                    intenthare.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(intenthare, "Share File"));
                }
            }
        });

        Utils.Log("dialog_option_product");
        dialog.show();
    }

    /**
     * file is a bare name inside the product directory, not a full path. The product list dialog
     * is closed first, so only this action dialog is on screen.
     */
    public void dialog_option_file_product(final String file){
        dialog_product.dismiss();

        Utils.Log("dialog_option_product");
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setTitle("Select an action");
        dialog.setContentView(R.layout.dialog_action_file_product_backup);

        dialog.findViewById(R.id.btn_import_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String file_path = FileUtils.getProductDir().getAbsolutePath() + "/" + file;
                // The task gets the full path, product directory plus "/" plus name.
                new Import_Product_task(getActivity(),file_path).execute();
            }
        });

        dialog.findViewById(R.id.image_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String file_path = FileUtils.getProductDir().getAbsolutePath() + "/" + file;
                new Import_Product_task(getActivity(),file_path).execute();
            }
        });

        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File product_file = new File(FileUtils.getProductDir().getAbsolutePath()+"/"+file);
                product_file.delete();
                // Reopens the product list so it is read again from the directory and no longer
                // shows the deleted file.
                dialog_products_file();
            }
        });

        dialog.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                File product_file = new File(FileUtils.getProductDir().getAbsolutePath()+"/"+file);
                product_file.delete();
                dialog_products_file();
            }
        });

        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String path = FileUtils.getProductDir().getAbsolutePath() + "/" + file;
                File product_file = new File(path);
                Intent intenthare = new Intent(Intent.ACTION_SEND);
                if (product_file.exists()) {
                    // Product files are shared as CSV, unlike backups, which are typed as zip.
                    intenthare.setType("application/csv");
                    intenthare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", product_file));
                    intenthare.putExtra(Intent.EXTRA_SUBJECT,
                            "Sharing File...");
                    intenthare.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(intenthare, "Share File"));
                }
            }
        });

        dialog.findViewById(R.id.image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                String path = FileUtils.getProductDir().getAbsolutePath() + "/" + file;
                File product_file = new File(path);
                Intent intenthare = new Intent(Intent.ACTION_SEND);
                if (product_file.exists()) {
                    intenthare.setType("application/csv");
                    intenthare.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", product_file));
                    intenthare.putExtra(Intent.EXTRA_SUBJECT,
                            "Sharing File...");
                    intenthare.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(intenthare, "Share File"));
                }
            }
        });

        Utils.Log("dialog_option_product");
        dialog.show();
    }

    /**
     * Lists the product directory through the same adapter class in mode 2, inside an AlertDialog
     * built around a new ListView. The names are kept in a local, so list_file_backup and the
     * backup rows are left alone.
     */
    private void dialog_products_file(){
        String[] list_file_product = FileUtils.getProductDir().list();
        final Adapter_Backup_Files_Setting adapter_product_files = new Adapter_Backup_Files_Setting(getActivity(),list_file_product,this,2);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(getString(R.string.list_product_files));

        ListView listView = new ListView(getActivity());
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Utils.line_color);
        listView.setDivider(gradientDrawable);
        listView.setDividerHeight(1);
        listView.setAdapter(adapter_product_files);
        listView.setFastScrollEnabled(true);

        dialogBuilder.setView(listView);
        dialogBuilder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Kept in the field so dialog_option_file_product can close this list when a file is
        // picked.
        dialog_product = dialogBuilder.create();
        dialog_product.show();
    }

    /**
     * Both permissions are requested together under one request code. The result handler checks
     * only grantResults[0], which belongs to READ_EXTERNAL_STORAGE, the first entry here.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static int PERMISSIONS_STORAGE_CODE = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // code_request records which action asked for the permission
        if (requestCode == PERMISSIONS_STORAGE_CODE) {
            // Example: tapping Export without permission sets code_request to 2, so a grant runs
            // Export_Product_task and a denial shows export_fail. Codes 1 and 2 resume their task;
            // any other code only refreshes the backup list after a grant.
            switch (code_request) {
                case code_backup:
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        new Backup_task(getActivity()).execute();
                    }else {
                        String text = getString(R.string.backup_fail);
                        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case code_export_product:
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        new Export_Product_task(getActivity()).execute();
                    }else {
                        String text = getString(R.string.export_fail);
                        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                        refresh_list_file_backup();
                    }
                    break;
            }
        }
    }

    /**
     * Cancel only closes the prompt. Buy sets RESULT_OK on the host activity and finishes it,
     * which also leaves this screen.
     */
    private void showDialog_buy(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.upgrade));
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(R.string.buy),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Writes a new timestamped zip of the database into the backup directory, then reloads the
     * backup list on the UI thread.
     */
    private class Backup_task extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        /**
         * The progress dialog is tied to the activity passed in, so it must be created while the
         * fragment is attached.
         */
        public Backup_task(Activity activity) {
            dialog = new ProgressDialog(activity);
        }

        // can use UI thread here
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.backing_up));
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
            // The name follows the pattern down to the second and includes a space and colons. Two
            // backups started within the same second get the same file name.
            String time_now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            String file_name = "Backup_"+time_now+".zip";
            String full_path = FileUtils.getBackupDir().getAbsolutePath()+"/"+file_name;
            FileUtils.backup_database(full_path);
            return null;
        }

        // can use UI thread here
        protected void onPostExecute(final Void unused) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            String text = dialog.getContext().getString(R.string.backup_success);
            Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
            // Reloading here is what makes the new archive appear and become tappable in the list.
            // The texts above come from the dialog's context, as the user may have left this
            // screen meanwhile; a screen opened later lists the archive itself.
            if (isAdded()) {
                refresh_list_file_backup();
            }
        }
    }

    /**
     * Restores the database from the given archive path; nothing on screen is refreshed
     * afterwards.
     */
    private class Restore_task extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        private String file_path;
        public Restore_task(Activity activity, String file_path) {
            dialog = new ProgressDialog(activity);
            this.file_path = file_path;
        }

        // can use UI thread here
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.restoring));
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
            FileUtils.restore_database(file_path);
            return null;
        }

        // can use UI thread here
        protected void onPostExecute(final Void unused) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            // The success toast appears whenever the task finishes, because doInBackground returns
            // nothing that could be checked.
            String text = dialog.getContext().getString(R.string.restore_success);
            Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Product export; the product file list is read fresh from the directory each time
     * dialog_products_file opens, so this task refreshes no view.
     */
    private class Export_Product_task extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        public Export_Product_task(Activity activity) {
            dialog = new ProgressDialog(activity);
        }

        // can use UI thread here
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.exporting));
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Void doInBackground(final Void... args) {
            Product.export_product();
            return null;
        }

        // can use UI thread here
        protected void onPostExecute(final Void unused) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            String text = dialog.getContext().getString(R.string.export_product_success);
            Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Imports products from a full file path built in dialog_option_file_product.
     */
    private class Import_Product_task extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog dialog;
        private String filepath;
        public Import_Product_task(Activity activity, String filepath) {
            dialog = new ProgressDialog(activity);
            this.filepath = filepath;
        }

        // can use UI thread here
        protected void onPreExecute() {
            this.dialog.setMessage(getString(R.string.importing));
            this.dialog.show();
        }

        // automatically done on worker thread (separate from UI thread)
        protected Boolean doInBackground(final Void... args) {
            return Product.import_product(filepath);
        }

        // can use UI thread here
        protected void onPostExecute(final Boolean imported) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            String text = dialog.getContext().getString(imported ? R.string.import_product_success : R.string.import_fail);
            Toast.makeText(dialog.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
