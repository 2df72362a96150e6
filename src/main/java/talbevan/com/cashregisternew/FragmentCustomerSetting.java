/*
 * Shows the stored customers in a list and lets the user filter, add, edit and delete them, and
 * export or import them as files. The list is rebuilt from the Customer store on every change, on
 * resume, and after an import. Export first checks storage permission; if it is missing, it
 * records which action asked in code_request so that onRequestPermissionsResult can start the
 * export once access is granted. Import opens a dialog listing the files in the customer
 * directory. Picking a file opens a second dialog to import, delete or share it, and both dialogs
 * refer back to this fragment.
 */
package talbevan.com.cashregisternew;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Customer_Files_Setting;
import talbevan.com.adapter.Adapter_Customers_Setting;
import talbevan.com.object.Customer;

import java.io.File;
import java.util.ArrayList;

public class FragmentCustomerSetting extends Fragment {
    private ListView listview_customer_setting;
    private Adapter_Customers_Setting mAdapter_customers_setting;
    /**
     * The rows currently shown; the positions passed to EditCustomer and DeleteCustomer index into
     * this list, which each refresh replaces with a new one.
     */
    private ArrayList<Customer> customers;

    /**
     * Both permissions are requested together, although the export button only checks
     * WRITE_EXTERNAL_STORAGE.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static int PERMISSIONS_STORAGE_CODE = 1;
    /**
     * Records which action triggered the storage request, because the result arrives later in
     * onRequestPermissionsResult; only the export path sets it.
     */
    private int code_request = 1;
    /**
     * Holds the file-list dialog so dialog_option_file_customer can dismiss it before opening its
     * own.
     */
    Dialog dialog_customer;
    private SearchView search_view;

    /**
     * code_export is compared with code_request, and code_import is handed to the file adapter.
     */
    private final int code_export = 1;
    private final int code_import = 2;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_customer_setting, container, false);
        listview_customer_setting = view.findViewById(R.id.listview_customer_setting);
        // A one-pixel divider in Utils.line_color separates the customer rows.
        listview_customer_setting.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, Utils.line_color));
        listview_customer_setting.setDividerHeight(1);

        TextView btn_add_new_customer = view.findViewById(R.id.btn_add_new_customer);
        btn_add_new_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddEditCustomerActivity.class);
                // EditCustomer starts the same activity with Edit true and a CustomerID, while add
                // mode sends false and no ID.
                intent.putExtra("Edit", false);
                startActivity(intent);
            }
        });

        View btn_import_customer = view.findViewById(R.id.btn_import_customer);
        btn_import_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_customer_file();
            }
        });


        View btn_export_customer = view.findViewById(R.id.btn_export_customer);
        btn_export_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, PERMISSIONS_STORAGE_CODE);
                    // Set after the request is made; since the grant result comes back
                    // asynchronously, the value is already in place when
                    // onRequestPermissionsResult reads it.
                    code_request = code_export;
                } else {
                    new Export_task(getActivity()).execute();
                }
            }
        });

        search_view = view.findViewById(R.id.search_view);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Only a submit filters the list; returning false leaves the SearchView's default
                // submit handling in place.
                refresh_list_customer(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does not filter, but clearing the text restores the full list. For
                // example, typing "An" leaves the list as it is until submit, and deleting back to
                // "" reloads every customer.
                if (s.length() == 0) {
                    refresh_list_customer(null);
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Runs Customer.import_customer on a background thread behind a progress dialog, then reports
     * success, or a file refused for its header, and reloads the full list with no keyword, so any active search filter is not
     * applied.
     */
    private class Import_task extends AsyncTask<Void, Void, Boolean> {
        private ProgressDialog dialog;
        private String filepath;

        public Import_task(Activity activity, String filepath) {
            dialog = new ProgressDialog(activity);
            this.filepath = filepath;
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.importing));
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(final Void... args) {
            return Customer.import_customer(filepath);
        }

        @Override
        protected void onPostExecute(final Boolean imported) {
            // The dialog may already be gone, for example if it was dismissed elsewhere, so
            // dismiss is only called while it is showing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The dialog's context gives the text, as the user may have left this screen meanwhile;
            // a screen opened later lists the customers itself.
            Toast.makeText(dialog.getContext(), dialog.getContext().getString(imported ? R.string.import_customer_success : R.string.import_fail), Toast.LENGTH_SHORT).show();
            if (isAdded()) {
                refresh_list_customer(null);
            }
        }
    }

    /**
     * Same pattern as Import_task, running Customer.export_customer in the background; the
     * customer list is not reloaded afterward because export does not change it.
     */
    private class Export_task extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;

        public Export_task(Activity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage(getString(R.string.exporting));
            dialog.show();
        }

        @Override
        protected Void doInBackground(final Void... args) {
            Customer.export_customer();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            Toast.makeText(dialog.getContext(), dialog.getContext().getString(R.string.export_customer_success), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * A null or empty keyword loads every customer, and any other keyword goes through
     * Customer.search_customer. A new adapter is built each time instead of updating the old one,
     * and it also receives this fragment.
     */
    private void refresh_list_customer(String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            customers = Customer.get_all_customer();
        } else {
            customers = Customer.search_customer(keyword);
        }
        mAdapter_customers_setting = new Adapter_Customers_Setting(getActivity(), customers, this);
        listview_customer_setting.setAdapter(mAdapter_customers_setting);
    }

    public void EditCustomer(int position) {
        // The position indexes the rows the adapter shows; the search text may have changed since
        // they were loaded, as typing does not filter.
        Intent intent = new Intent(getActivity(), AddEditCustomerActivity.class);
        intent.putExtra("Edit", true);
        intent.putExtra("CustomerID", customers.get(position).getCustomerID());
        startActivity(intent);
    }

    public void DeleteCustomer(int position) {
        // delete reports success as a boolean. On success, the list is reloaded under the current
        // query; on failure, it stays unchanged and a toast explains that the customer could not
        // be deleted.
        boolean isOK = customers.get(position).delete();
        if (isOK == true) {
            String keyword = search_view.getQuery().toString();
            refresh_list_customer(keyword);
        } else {
            Toast.makeText(getActivity(), getString(R.string.cant_delete_customer), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here makes adds and edits done in AddEditCustomerActivity appear when the user
        // returns, and keeps the current search filter. search_view is already set because
        // onCreateView runs before onResume.
        String keyword = search_view.getQuery().toString();
        refresh_list_customer(keyword);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the export flow is resumed after a storage permission result; a denial or an empty
        // result only shows the export-failed toast.
        if (requestCode == PERMISSIONS_STORAGE_CODE) {
            if (code_request == code_export) {
                // The result array is empty when the request was interrupted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new Export_task(getActivity()).execute();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.export_fail), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * The file argument is a bare name inside FileUtils.getCustomerDir. The layout offers each
     * action as both a button and an image, and each pair of listeners does the same work.
     */
    public void dialog_option_file_customer(final String file) {
        dialog_customer.dismiss();
        Utils.Log("dialog_option_product");
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.setTitle("Select an action");
        dialog.setContentView(R.layout.dialog_action_file_product_backup);

        dialog.findViewById(R.id.btn_import_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The full path is rebuilt by joining the directory and the name with "/", because
                // the file list holds names only.
                String filepath = FileUtils.getCustomerDir().getAbsolutePath() + "/" + file;
                new Import_task(getActivity(), filepath).execute();
            }
        });

        dialog.findViewById(R.id.image_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String filepath = FileUtils.getCustomerDir().getAbsolutePath() + "/" + file;
                new Import_task(getActivity(), filepath).execute();
            }
        });


        dialog.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                File file_ = new File(FileUtils.getCustomerDir().getAbsolutePath() + "/" + file);
                // After the delete, the file list is reopened, which re-reads the directory so the
                // removed file no longer appears.
                file_.delete();
                dialog_customer_file();
            }
        });

        dialog.findViewById(R.id.image_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                File file_ = new File(FileUtils.getCustomerDir().getAbsolutePath() + "/" + file);
                file_.delete();
                dialog_customer_file();
            }
        });

        dialog.findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String filepath = FileUtils.getCustomerDir().getAbsolutePath() + "/" + file;
                File file_ = new File(filepath);
                Intent share = new Intent(Intent.ACTION_SEND);
                if (file_.exists()) {
                    share.setType("application/csv");
                    share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file_));
                    share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                    share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(share, "Share File"));
                }
            }
        });

        dialog.findViewById(R.id.image_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                String filepath = FileUtils.getCustomerDir().getAbsolutePath() + "/" + file;
                File file_ = new File(filepath);
                Intent share = new Intent(Intent.ACTION_SEND);
                if (file_.exists()) {
                    Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file_);
                    share.setType("application/csv");

                    share.putExtra(Intent.EXTRA_STREAM, uri);

                    share.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
                    share.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
                    startActivity(Intent.createChooser(share, "Share File"));
                }
            }
        });
        Utils.Log("dialog_option_product");
        dialog.show();
    }


    private void dialog_customer_file() {
        // File.list returns names relative to the directory, and it returns null when the path is
        // not a readable directory.
        String[] list_customer_csv = FileUtils.getCustomerDir().list();
        Adapter_Customer_Files_Setting adapter_customer_files_setting = new Adapter_Customer_Files_Setting(getActivity(), list_customer_csv, this, code_import);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.list_customer_files));
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter_customer_files_setting);
        listView.setFastScrollEnabled(true);
        builder.setView(listView);
        builder.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Stored in the field so the option dialog can close this list before showing its actions.
        dialog_customer = builder.create();
        dialog_customer.show();
    }


}
