/*
 * Shows a form that creates or edits one product, with intent extras choosing the mode, the
 * product and a default category. In edit mode the product is loaded from the database and copied
 * into the fields, and its stored JPEG icon is decoded; in add mode a new Product starts in the
 * given category. Save copies the fields back into the shared mProduct and rejects an empty name,
 * a name used by another product or a barcode used by another product. It then updates or inserts
 * the product and writes the current bitmap under the product ID. The camera permission gates both
 * the icon picker and a barcode scanner shown in a dialog, and is_scanbarcode remembers which of
 * the two to resume once the permission is granted.
 */
package talbevan.com.cashregisternew;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import talbevan.com.Utils.BitmapUtil;
import talbevan.com.Utils.FileUtils;
import talbevan.com.Utils.ImagePicker;
import talbevan.com.Utils.MoneyValueFilter;
import talbevan.com.adapter.Adapter_Item_category_spiner;
import talbevan.com.object.Category;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;

import java.math.BigDecimal;
import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AddEditProductActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private EditText edt_short_name ;
    private EditText edt_long_name ;
    private EditText edt_cost ;
    private EditText edt_price ;
    private EditText edt_qty;
    private EditText edt_barcode ;
    private SwitchCompat sw_include_tax;
    private SwitchCompat sw_active;
    private SwitchCompat sw_taxable;
    private SwitchCompat sw_no_limit_qty;
    private ImageView imageview_icon ;
    private Spinner  spinner_category;
    /**
     * Read from the "Edit" extra; it decides whether onCreate loads or creates the product, and
     * whether save updates or inserts it.
     */
    private boolean IS_EDIT_MODE = false;
    private int PRODUCT_ID;
    private int CATEGORY_ID;
    private ArrayList<Category> list_category ;
    private Product mProduct;
    /**
     * Holds the icon: the stored file in edit mode, or the picker result. It is saved with the
     * product and can be null when neither exists.
     */
    private Bitmap bitmap;
    /**
     * Created fresh by each dialog_scan_barcode call; handleResult, the cancel listener and the
     * lifecycle callbacks all act on the most recent dialog and scanner pair.
     */
    private Dialog dialog_barcode;
    private ZXingScannerView mScannerView;
    /**
     * Built on the first scan and released in onDestroy.
     */
    private ToneGenerator toneGenerator;
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA};
    private static int   PERMISSIONS_CAMERA_CODE =3;

    private static final int  PICK_IMAGE_ID     =1111;
    /**
     * Set before each camera permission request: true when the barcode button asked and false when
     * the icon asked, so onRequestPermissionsResult reopens the action the user tapped.
     */
    private boolean is_scanbarcode=false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.add_edit_product);
        this.setFinishOnTouchOutside(false);

        // The launching intent must carry extras, or getExtras returns null and the next line
        // throws; keys that are absent read as false or 0.
        Bundle extras  = getIntent().getExtras();
        IS_EDIT_MODE = extras.getBoolean("Edit");
        PRODUCT_ID =extras.getInt("ProductID");
        CATEGORY_ID =extras.getInt("CategoryID");


        //region konfigurasi header
        Button btn_cancel = findViewById(R.id.btn_left);
        Button btn_save = findViewById(R.id.btn_right);
        TextView tille =findViewById(R.id.tille) ;
        btn_cancel.setText(getString(R.string.cancel));
        btn_save.setText(getString(R.string.save));
        //endregion
        spinner_category = findViewById(R.id.s_category);
        edt_short_name = findViewById(R.id.edt_short_name);
        edt_long_name = findViewById(R.id.edt_long_name);
        edt_barcode = findViewById(R.id.edt_barcode);
        edt_qty = findViewById(R.id.edt_qty);
        edt_price=findViewById(R.id.edt_price);
        edt_cost=findViewById(R.id.edt_cost);
        // Limits cost and price input to the configured number of decimals; the quantity field
        // gets no such filter.
        MoneyValueFilter  filter = new MoneyValueFilter();
        filter.setDigits(Setting.get_number_of_decimal());

        edt_cost.setFilters(new InputFilter[]{filter});
        edt_price.setFilters(new InputFilter[]{filter});

        sw_include_tax =findViewById(R.id.sw_include_tax);
        sw_active =findViewById(R.id.sw_active);
        sw_taxable=findViewById(R.id.sw_tax_able);
        sw_no_limit_qty= findViewById(R.id.sw_not_limit);
        imageview_icon =findViewById(R.id.img_icon);
        imageview_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without camera permission the click only starts the request and ends here; if
                // the user grants it, the picker is opened later from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(AddEditProductActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddEditProductActivity.this,
                            PERMISSIONS_CAMERA,
                            PERMISSIONS_CAMERA_CODE);
                    is_scanbarcode =false;
                    return;
                }

                PickImage();
            }
        });
        if(IS_EDIT_MODE)
        {
            // Loaded before the category list is built, so findIndexCategory can preselect the
            // product's own category.
            mProduct = Product.get_infor_from_database(PRODUCT_ID) ;

            set_info_to_form();


            // Icons are kept as <productID>.jpg in the folder from FileUtils; decodeFile returns
            // null when no such file exists, and the default image then stays.
            bitmap =BitmapFactory.decodeFile(FileUtils.get_File_Folder() +"/" + mProduct.getProductID()+".jpg");
            if (bitmap !=null) {
                imageview_icon.setImageBitmap(bitmap);
                // A fully transparent color filter, so the decoded photo is drawn without a
                // visible tint.
                imageview_icon.setColorFilter(Color.argb(0, 255, 255, 255));
            }
        }
        else
        {
            mProduct = new Product(CATEGORY_ID);

        }

        //region category
        get_Category_list();

        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position maps directly onto list_category, because the adapter was
                // built from that same list.
                mProduct.setCategoryID(list_category.get(position).getCategoryID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //endregion

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_infor_from_user_input();

                // Only two empty names are rejected; either name alone is enough to save.
                if (mProduct.getShortName().equals("") && mProduct.getLongName().equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.enter_infor_product), Toast.LENGTH_SHORT).show();
                    return;
                }

                // check name exist
                int id_product=0;
                // A result of 0 is treated as no match, and a match on the product's own ID is
                // allowed, so an edited product can keep its name.
                id_product=Product.getProductIDFromDataBase(mProduct.getShortName(),mProduct.getLongName());
                if (id_product!=0 && id_product !=mProduct.getProductID())
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.exist_name_product), Toast.LENGTH_SHORT).show();
                    return;
                }

                // check barcode exist
                id_product=Product.getProductIDFromDataBase(mProduct.getBarcode());  // check if this barcode exist in database
                if (id_product!=0 && id_product !=mProduct.getProductID())
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.exist_barcode_product), Toast.LENGTH_SHORT).show();
                    return;
                }

                //  update or add the product
                if (IS_EDIT_MODE)
                {

                    mProduct.update();

                    //Save image product
                    BitmapUtil.save_product_image(bitmap,mProduct.getProductID());

                }
                else
                {
                    // The new ID returned by insert names the image file; mProduct's own ID is not
                    // read in this branch.
                    int productID =mProduct.insert();

                    //Save image product
                    BitmapUtil.save_product_image(bitmap,productID);
                }

                // Every failed check above returns before this point and leaves the form open for
                // correction.
                finish();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (IS_EDIT_MODE)
        {
            tille.setText(getString(R.string.edit_product));

            mProduct = Product.get_infor_from_database(PRODUCT_ID);


        }
        else
            tille.setText(getString(R.string.add_new_product));

        findViewById(R.id.img_barcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (ContextCompat.checkSelfPermission(AddEditProductActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AddEditProductActivity.this,
                            PERMISSIONS_CAMERA,
                            PERMISSIONS_CAMERA_CODE);
                    is_scanbarcode=true;
                    return;
                }
                dialog_scan_barcode();
            }
        });

        sw_taxable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning taxable off also disables and unchecks include-tax, so include-tax
                // cannot stay on for a product that is not taxable.
                if (isChecked)
                    sw_include_tax.setEnabled(true);
                else
                {
                    sw_include_tax.setEnabled(false);
                    sw_include_tax.setChecked(false);
                }
            }
        });
        sw_no_limit_qty.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only hides the quantity field; its text is still read and saved by
                // get_infor_from_user_input.
                if (isChecked)
                    edt_qty.setVisibility(View.GONE);
                else
                    edt_qty.setVisibility(View.VISIBLE);
            }
        });


    }
    /**
     * Copies every field into mProduct. An empty cost, price or quantity becomes 0; otherwise the
     * text is parsed, so "12.50" gives a cost of 12.5.
     */
    private void get_infor_from_user_input()
    {
        mProduct.setShortName(edt_short_name.getText().toString());
        mProduct.setLongName(edt_long_name.getText().toString());
        if (!edt_cost.getText().toString().equals(""))
            mProduct.setCost(Double.parseDouble(edt_cost.getText().toString()));
        else
            mProduct.setCost(0);

        if (!edt_price.getText().toString().equals(""))
            mProduct.setPrice(Double.parseDouble(edt_price.getText().toString()));
        else
            mProduct.setPrice(0);


        if (!edt_qty.getText().toString().equals(""))
            mProduct.setQty(Integer.parseInt(edt_qty.getText().toString()));
        else
            mProduct.setQty(0);
        mProduct.setBarcode(edt_barcode.getText().toString());


        // The flags are stored as ints, 1 for on and 0 for off, matching the ==1 tests in
        // set_info_to_form.
        mProduct.setIsIncludeTax(sw_include_tax.isChecked()?1:0);
        mProduct.setActive(sw_active.isChecked()?1:0);
        mProduct.setTaxable(sw_taxable.isChecked()?1:0);
        mProduct.setIsNoLimitQty(sw_no_limit_qty.isChecked()?1:0);
    }
    private void set_info_to_form()
    {
        edt_short_name.setText(mProduct.getShortName());
        edt_long_name.setText(mProduct.getLongName());

        // BigDecimal.valueOf(...).toPlainString avoids the exponent form a double prints for large
        // values: 1.0E7 shows as 10000000, while 2.5 stays 2.5.
        edt_cost.setText(BigDecimal.valueOf(mProduct.getCost()).toPlainString());
        edt_price.setText(BigDecimal.valueOf(mProduct.getPrice()).toPlainString());
        edt_qty.setText(Integer.toString(mProduct.getQty()));
        edt_barcode.setText(mProduct.getBarcode());

        sw_include_tax.setChecked(mProduct.getIsIncludeTax()==1);
        sw_active.setChecked(mProduct.getActive()==1);
        sw_taxable.setChecked(mProduct.getTaxable()==1);
        sw_no_limit_qty.setChecked(mProduct.getIsNoLimitQty()==1);
        // The switch listeners are registered later in onCreate, after this method runs, so their
        // effect is applied here by hand for the loaded values.
        if (!sw_taxable.isChecked())
            sw_include_tax.setEnabled(false);
        if (sw_no_limit_qty.isChecked())
            edt_qty.setVisibility(View.GONE);
        else
            edt_qty.setVisibility(View.VISIBLE);
    }

    private void get_Category_list() {
        list_category = Category.Get_All_category(false);

        Adapter_Item_category_spiner item_category_spiner = new Adapter_Item_category_spiner(AddEditProductActivity.this, R.layout.item_category_spiner, list_category);
        item_category_spiner.setDropDownViewResource(R.layout.item_category_spiner);
        spinner_category.setAdapter(item_category_spiner);
        // Preselects mProduct's category, so mProduct must be set before this is called, as
        // onCreate does.
        spinner_category.setSelection(findIndexCategory());


    }
    private int findIndexCategory()
    {
        // Linear search by category ID. With IDs [3, 7, 9] and a product in category 7 it returns
        // 1; an ID that is not in the list falls back to index 0, the first category.
        int index=0;
        for(index=0;index<list_category.size();index++)
            if (list_category.get(index).getCategoryID()==mProduct.getCategoryID())
                return index;
        return 0;

    }
    public void PickImage(){
        // Installs a VM policy built from an empty Builder, which detects nothing and replaces any
        // VM policy set earlier, before the picker intent is launched.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The result returns to onActivityResult under PICK_IMAGE_ID.
        startActivityForResult(ImagePicker.getPickImageIntent(this), PICK_IMAGE_ID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){

            case PICK_IMAGE_ID:
                // The field takes the result even when it is null, but the view only changes for a
                // non-null image, so a cancelled pick can leave an old picture on screen while
                // bitmap is null.
                bitmap =  ImagePicker.getImageFromResult(this, resultCode, data);
                if (bitmap !=null) {
                    imageview_icon.setImageBitmap(bitmap);
                    imageview_icon.setColorFilter(Color.argb(0, 255, 255, 255));
                }

                break;
            default :
                // Results for other request codes are left to the superclass.
                super.onActivityResult(requestCode,resultCode,data);

        }

    }

    @Override
    public void handleResult(Result result) {
        // Called by the scanner view for each decoded code. It shows and stores the text, plays a
        // 200 ms tone, then closes the dialog and stops the camera, so another scan needs the
        // dialog reopened.
        Toast.makeText(this, result.getText(), Toast.LENGTH_SHORT).show();
        edt_barcode.setText(result.getText());

        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 500);
        }
        toneGenerator.startTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 200);
        dialog_barcode.dismiss();

        mScannerView.stopCamera();
    }

    private void dialog_scan_barcode ()
    {
        dialog_barcode = new Dialog(this);
        dialog_barcode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog_barcode.getWindow().getAttributes());
        // The dialog covers 80% of each screen dimension, so a 1080 x 1920 pixel screen gives 864
        // x 1536; these attributes are applied only after show().
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
        lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        mScannerView.setAutoFocus(true);
        mScannerView.setResultHandler(this);
        dialog_barcode.setContentView(mScannerView);
        // Backing out of the dialog must stop the camera itself, since handleResult, which
        // normally stops it, is not called in that case.
        dialog_barcode.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mScannerView != null)
                    mScannerView.stopCamera();
            }
        });
        dialog_barcode.show();
        dialog_barcode.getWindow().setAttributes(lp);
        // mScannerView is read when the runnable runs 200 ms after show(), so the camera starts on
        // whichever scanner view is current at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.startCamera();
            }
        }, 200);
    }
    @Override
    public void onResume() {
        super.onResume();
        // only a scanner still on screen gets its camera back
        if (mScannerView != null && dialog_barcode != null && dialog_barcode.isShowing()) {
            // The handler is registered again before the restart so that results still reach this
            // activity after a pause.
            mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
            mScannerView.startCamera();          // Start camera on resume
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Stops the camera on every pause, whether or not the dialog is showing; onResume restarts
        // it only for a dialog still on screen.
        if (mScannerView !=null)
            mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toneGenerator != null) {
            // Frees the tone generator held since the first scan.
            toneGenerator.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == PERMISSIONS_CAMERA_CODE) {

            // An empty result array is handled like a denial, and after a denial nothing further
            // happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Checks the permission again and re-requests it if it is still not held;
                // otherwise it resumes the action that asked for it.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            PERMISSIONS_CAMERA,
                            PERMISSIONS_CAMERA_CODE);

                } else {
                    if (is_scanbarcode)
                        dialog_scan_barcode();
                    else PickImage();
                }
            }
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
