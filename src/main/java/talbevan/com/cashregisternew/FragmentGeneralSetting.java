/*
 * Edits store-wide settings: tax rate, shop name, address, phone and website. Their values are
 * loaded from Setting when the view is created and written back on every pause, so no explicit
 * save step exists. Tapping the logo asks for camera permission if needed and then launches an
 * image picker, and the result is shown and saved through BitmapUtil. Two destructive actions,
 * cleaning all data and clearing all orders, each open a dialog that only runs once the typed text
 * equals the admin user's password.
 */
package talbevan.com.cashregisternew;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import talbevan.com.Utils.BitmapUtil;
import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.ImagePicker;
import talbevan.com.Utils.Utils;
import talbevan.com.object.Setting;
import talbevan.com.object.User;

public class FragmentGeneralSetting extends Fragment {

    /**
     * Request code that lets onActivityResult recognise the picker's result.
     */
    private static final int PICK_IMAGE_ID = 1111;
    private ImageView imageview_logo;
    private AppCompatEditText edt_tax_rate, edt_store_name, edt_store_phone, edt_store_website, edt_store_address;

    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    /**
     * Request code that onRequestPermissionsResult matches to resume picking the logo.
     */
    private static int PERMISSIONS_CAMERA_CODE = 3;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_setting, container, false);
        edt_tax_rate = view.findViewById(R.id.edt_tax_rate);
        edt_store_name = view.findViewById(R.id.edt_store_name);
        edt_store_phone = view.findViewById(R.id.edt_store_phone);
        edt_store_website = view.findViewById(R.id.edt_store_website);
        edt_store_address = view.findViewById(R.id.edt_store_address);

        imageview_logo = view.findViewById(R.id.img_logo);
        // When logo.png is absent or cannot be decoded, decodeFile returns null and the layout's
        // default image is kept.
        Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.get_File_Folder() + "/logo.png");
        if (bitmap != null) {
            imageview_logo.setImageBitmap(bitmap);
            // A fully transparent color filter replaces any filter on the view, so the real logo
            // shows without a tint.
            imageview_logo.setColorFilter(Color.argb(0, 255, 255, 255));
        }

        imageview_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA, PERMISSIONS_CAMERA_CODE);
                } else {
                    PickImage();
                }
            }
        });
        // Must run after the edit fields above are found, since it writes into them.
        get_general_setting();

        View btn_clean_data = view.findViewById(R.id.btn_clean_data);
        btn_clean_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cornfirm_delete_data();
            }
        });
        View btnClearAllOrder = view.findViewById(R.id.btn_clear_all_order);
        btnClearAllOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_cornfirm_clear_all_order();
            }
        });
        return view;
    }


    /**
     * Appends "%" to the tax formatted by Setting.getDoubleFormat; for example, if that format
     * renders 8.5 as "8.5", the result is "8.5%".
     */
    private String formatTax() {
        return String.format("%1$s%2$s", Setting.getDoubleFormat().format(Setting.getTax()), "%");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving on every pause keeps edits whenever the user leaves the screen.
        save_genaral_setting();
    }

    private void save_genaral_setting() {
        // The text is stored as typed, with no parsing or range check on the tax rate here.
        Setting.SET(Setting.TAX_KEY, edt_tax_rate.getText().toString());
        Setting.SET(Setting.SHOP_NAME_KEY, edt_store_name.getText().toString());
        Setting.SET(Setting.SHOP_ADDRESS_KEY, edt_store_address.getText().toString());
        Setting.SET(Setting.SHOP_PHONE_KEY, edt_store_phone.getText().toString());
        Setting.SET(Setting.SHOP_WEBSITE_KEY, edt_store_website.getText().toString());
    }

    private void get_general_setting() {
        edt_tax_rate.setText(Setting.GET(Setting.TAX_KEY));
        edt_tax_rate.setSaveEnabled(false);
        edt_store_name.setText(Setting.GET(Setting.SHOP_NAME_KEY));
        edt_store_name.setSaveEnabled(false);
        edt_store_address.setText(Setting.GET(Setting.SHOP_ADDRESS_KEY));
        edt_store_address.setSaveEnabled(false);
        edt_store_phone.setText(Setting.GET(Setting.SHOP_PHONE_KEY));
        edt_store_phone.setSaveEnabled(false);
        edt_store_website.setText(Setting.GET(Setting.SHOP_WEBSITE_KEY));
        edt_store_website.setSaveEnabled(false);
    }

    public void PickImage() {
        // An empty VM policy turns off every VM check, including the platform's file-URI exposure
        // check, before the picker intent is launched.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent pickImageIntent = ImagePicker.getPickImageIntent(getActivity());
        startActivityForResult(pickImageIntent, PICK_IMAGE_ID);
    }

    private void dialog_cornfirm_delete_data() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_clean_data);
        final EditText edt_admin_pass = dialog.findViewById(R.id.edt_admin_password);
        final Button btnClose = dialog.findViewById(R.id.btn_left);
        final Button btnDone = dialog.findViewById(R.id.btn_right);
        TextView title = dialog.findViewById(R.id.tille);
        title.setText(getString(R.string.clean_data));
        btnClose.setText(getString(R.string.cancel));
        btnDone.setText(getString(R.string.delete));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = edt_admin_pass.getText().toString();
                // Plain string equality against the admin user's stored password. On a mismatch,
                // the dialog stays open so the user can retry.
                String passwordAdmin = User.getAdminUser().getPassword();
                if (password.equals(passwordAdmin)) {
                    Utils.mDatabaseHelper.clean_data();
                    Toast.makeText(getActivity(), getString(R.string.clean_data_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrong_admin_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without touching the database.
                dialog.cancel();
            }
        });
        // The dialog is widened to full width by copying its window attributes and applying the
        // changes after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Same dialog flow as the clean-data confirmation, but it also fills txt_info with a warning
     * and calls clear_all_order instead of clean_data.
     */
    private void dialog_cornfirm_clear_all_order() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_clean_data);
        final EditText edt_admin_pass = dialog.findViewById(R.id.edt_admin_password);
        final Button btnClose = dialog.findViewById(R.id.btn_left);
        final Button btnDone = dialog.findViewById(R.id.btn_right);
        TextView title = dialog.findViewById(R.id.tille);
        TextView tvInfo = dialog.findViewById(R.id.txt_info);
        title.setText(getString(R.string.clear_all_order));
        tvInfo.setText(getString(R.string.confirm_clear_order));
        btnClose.setText(getString(R.string.cancel));
        btnDone.setText(getString(R.string.delete));
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = edt_admin_pass.getText().toString();
                String passwordAdmin = User.getAdminUser().getPassword();
                if (password.equals(passwordAdmin)) {
                    Utils.mDatabaseHelper.clear_all_order();
                    Toast.makeText(getActivity(), getString(R.string.order_data_delete_success), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.wrong_admin_password), Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PICK_IMAGE_ID:
                // ImagePicker turns the result into a bitmap. When it yields null, the view keeps
                // its current image.
                Bitmap bitmap = ImagePicker.getImageFromResult(getActivity(), resultCode, data);
                if (bitmap != null) {
                    imageview_logo.setImageBitmap(bitmap);
                    imageview_logo.setColorFilter(Color.argb(0, 255, 255, 255));
                }
                //Save Image
                BitmapUtil.save_logo(bitmap);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // A grant re-checks the camera permission and then opens the picker, while a denial or an
        // empty result does nothing. Other request codes go to the superclass.
        if (requestCode == PERMISSIONS_CAMERA_CODE) {
            // The result array is empty when the request was interrupted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA, PERMISSIONS_CAMERA_CODE);
                } else {
                    PickImage();
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
