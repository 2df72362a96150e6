/*
 * Runs a cash-register checkout screen. Taps in the product list and barcode scans add units to
 * list_order_detail, one line per product id and capped by stock unless the product has no limit,
 * and every change reruns calculate, which writes subtotal, line discounts, tax, order discount,
 * tip and total into mOrder and its labels before the order list adapter is rebuilt. Pay opens
 * PaymentActivity with the total; an OK result sets the tip, then save_order writes the order, its
 * lines, stock changes and positive payments from the static paymentsList, and resets the screen.
 * Removed or cleared lines become NoSale rows. Each dialog removes the banner ad while open and
 * restores it when closed.
 */
package talbevan.com.cashregisternew;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.zxing.Result;

import talbevan.com.Utils.AdsUtils;
import talbevan.com.Utils.App;
import talbevan.com.Utils.MyApp;
import talbevan.com.Utils.Sort;
import talbevan.com.Utils.Utils;
import talbevan.com.adapter.Adapter_Categories_List_Horizontal;
import talbevan.com.adapter.Adapter_Customer_Index;
import talbevan.com.adapter.Adapter_Order_Detail_List;
import talbevan.com.adapter.Adapter_Product_Gallery;
import talbevan.com.adapter.Adapter_Product_List2;
import talbevan.com.adapter.Adapter_Product_List_Checkout;
import talbevan.com.object.Category;
import talbevan.com.object.Customer;
import talbevan.com.object.Location;
import talbevan.com.object.NoSale;
import talbevan.com.object.Order;
import talbevan.com.object.OrderDetail;
import talbevan.com.object.OrderPayment;
import talbevan.com.object.Payment;
import talbevan.com.object.Product;
import talbevan.com.object.Setting;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class FragmentCheckOut extends Fragment implements
        OnClickListener, ZXingScannerView.ResultHandler {
    /**
     * Passed to ActivityCompat.requestPermissions, with request code PERMISSIONS_CAMERA_CODE, when
     * the scanner icon is tapped without camera permission.
     */
    private static String[] PERMISSIONS_CAMERA = {
            Manifest.permission.CAMERA
    };
    private static int PERMISSIONS_CAMERA_CODE = 3;
    /**
     * Read and then cleared by save_order, which stores only entries whose final value is above
     * zero. This class never assigns it, so it must already hold a list when a payment result
     * arrives.
     */
    public static ArrayList<Payment> paymentsList;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a payment
     * result (0) from a new-customer result (111).
     */
    private final int PAYMENT_RETURN = 0;
    private static int ADD_NEW_CUSTOMER = 111;
    private ListView listview_order_detail;
    private RecyclerView listview_category;
    private RecyclerView gallery_product;
    private Adapter_Categories_List_Horizontal mAdapter_categories_list_horizontal;
    private Adapter_Product_Gallery mAdapter_product_gallery;
    private Adapter_Product_List2 mAdapter_Product_List2;
    private Adapter_Product_List_Checkout mAdapter_product_list_checkout;
    /**
     * Products currently shown in the gallery, replaced on each refresh_gallery_product. Positions
     * passed to add_Product_to_Order(int) index into this list.
     */
    private ArrayList<Product> list_product;
    private ArrayList<Category> list_caterory;
    /**
     * Lines of the open order. find_order_index merges repeat adds of a product into its existing
     * line, so each product id appears at most once.
     */
    private ArrayList<OrderDetail> list_order_detail;
    private TextView txt_discount_value;
    private TextView txt_subtotal_value;
    private TextView txt_tax_value;
    private TextView txt_tip_value;
    private TextView txt_total_value;
    private TextView txt_tile_product;
    private TextView txt_discount_order_value;
    private TextView txt_customer, txt_show_more;
    private Button btn_pay, btn_nosale, btn_location, btn_discount, btn_email_print;
    private LinearLayout linearLayout_details;
    private SearchView search_view;
    /**
     * Category id of the gallery now shown, reused when search text is cleared, after sorting and
     * after a sale.
     */
    private int currentIDCategory = 0;
    /**
     * Copied into each order by save_order. save_order does not reset it, so a chosen location
     * carries over to later orders until the location dialog changes it.
     */
    private int location_id = 0;
    /**
     * Id of the last order saved by this fragment, 0 until then. The receipt button and auto-print
     * both need it to be nonzero.
     */
    private int current_order_id = 0;
    /**
     * Kept so that each new message cancels the one still showing instead of queuing behind it.
     */
    private Toast myToast;
    private AdView mAdView;
    private Order mOrder;
    private LinearLayout adContainer;
    private Dialog dialog_barcode;
    private ZXingScannerView mScannerView;
    private LinearLayoutManager mLinearLayoutManager, mLinearLayoutManager_for_product;
    /**
     * Selected index in the location dialog's name array, -1 until the dialog first opens. Index 0
     * means no location, and index i maps to list_location entry i - 1.
     */
    private int location_index = -1;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Tracks whether the extra totals panel is expanded, so the show-more text can toggle it.
     */
    private boolean showed_details = false;
    /**
     * Created on the first barcode scan and released in onDestroy.
     */
    private ToneGenerator toneG;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the layout, wires every button to onClick, builds the category strip and search
        // box, loads the first category and shows the ad.
        View view = inflater.inflate(R.layout.fragment_checkout, container,
                false);
        btn_pay = view.findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);

        btn_discount = view.findViewById(R.id.btn_discount);
        btn_discount.setOnClickListener(this);
        btn_nosale = view.findViewById(R.id.btn_nosale);
        btn_nosale.setOnClickListener(this);
        view.findViewById(R.id.btn_customer)
                .setOnClickListener(this);

        btn_location = view.findViewById(R.id.btn_location);
        btn_location.setOnClickListener(this);


        btn_email_print = view.findViewById(R.id.btn_email_print);
        btn_email_print.setOnClickListener(this);
        view.findViewById(R.id.img_barcode)
                .setOnClickListener(this);

        // The category strip scrolls horizontally, and the product list uses a separate vertical
        // manager.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);


        mLinearLayoutManager_for_product = new LinearLayoutManager(getActivity());
        mLinearLayoutManager_for_product.setOrientation(LinearLayoutManager.VERTICAL);
        listview_category = view.findViewById(R.id.list_category);
        gallery_product = view.findViewById(R.id.gallery_product);
        listview_order_detail = view
                .findViewById(R.id.list_order_detail);
        // The divider is a gradient that is transparent at both ends and the given color in the
        // middle, one pixel high.
        listview_order_detail.setDivider(new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0,
                0xFFE91E63, 0}));
        listview_order_detail.setDividerHeight(1);
        // Categories are loaded once per created view, and adapter positions in the strip are
        // indexes into this list, as used by select_category.
        list_caterory = Category.Get_All_category(false);
        mAdapter_categories_list_horizontal = new Adapter_Categories_List_Horizontal(
                list_caterory, FragmentCheckOut.this);
        listview_category.setAdapter(mAdapter_categories_list_horizontal);
        listview_category.setLayoutManager(mLinearLayoutManager);

        txt_discount_value = view
                .findViewById(R.id.txt_discount_value);
        txt_subtotal_value = view
                .findViewById(R.id.txt_subtotal_value);
        txt_tax_value = view.findViewById(R.id.txt_tax_value);
        txt_tip_value = view.findViewById(R.id.txt_tip_value);
        txt_total_value = view.findViewById(R.id.txt_total_value);
        txt_discount_order_value = view.findViewById(R.id.txt_discount_order_value);
        txt_tile_product = view.findViewById(R.id.txt_title_product);
        txt_customer = view.findViewById(R.id.txt_customer_value);
        txt_show_more = view.findViewById(R.id.txt_show_more);
        txt_show_more.setOnClickListener(this);
        linearLayout_details = view.findViewById(R.id.left_infor_checkout_expand);
        view.findViewById(R.id.btn_sort)
                .setOnClickListener(this);

        ((TextView) view.findViewById(R.id.txt_tax)).setText(String.format(getString(R.string.tax_1_s), Setting.getDoubleFormat().format(Setting.getTax()), "%"));

        // Each new view starts with an empty line list and a fresh order, so any lines from an
        // earlier view are dropped.
        list_order_detail = new ArrayList<OrderDetail>();
        mOrder = new Order();
        search_view = view.findViewById(R.id.search_view);
        search_view
                .setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                    // Submitting filters the current category by name. Returning false leaves
                    // SearchView to do its default handling as well.
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        refresh_gallery_product(currentIDCategory, query);
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Only clearing the text restores the full category. Typing other text
                        // does not filter until it is submitted.
                        if (newText.length() == 0) {
                            refresh_gallery_product(currentIDCategory, null);
                        }
                        return false;
                    }

                });
        // Must run after txt_tile_product is assigned, because select_category writes the title
        // with the loaded product count.
        select_category(0);

        // show_ads needs adContainer assigned, so this lookup must come before the call.
        adContainer = view.findViewById(R.id.adMobView);
        show_ads();
        return view;
    }

    /**
     * Pro or purchased builds hide the container. Otherwise a banner is built only when the
     * container is empty, so the repeated calls made after each dialog never stack a second ad.
     * remove_ads empties the container, so the next call here builds a new AdView and request.
     */
    private void show_ads() {
        if (App.IS_PRO_VERSION || App.IS_PURCHASED) {//Pro VERSION
            adContainer.setVisibility(View.GONE);
        } else {
            if (adContainer.getChildCount() == 0) {//show ads
                mAdView = new AdView(getActivity());
                mAdView.setAdSize(AdSize.BANNER);
                mAdView.setAdUnitId(AdsUtils.myAds.getAdsUnitID());
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }
                });
                adContainer.addView(mAdView);
                // The listed ids are registered as test devices on this request.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("475F0A70C1639879E46EAC08B26A6E5B").addTestDevice("B58F14B3A821B32ADEF82F300BC2FF7D")
                        .addTestDevice("C410BEC3D87F5A993C886E5E5A1F7577")
                        .build();

                mAdView.loadAd(adRequest);
            }
        }
    }

    /**
     * Empties the container so show_ads will build a fresh banner. It is called before every
     * dialog or activity launch and in onPause.
     */
    private void remove_ads() {
        adContainer.removeAllViews();
    }

    /**
     * A null name, as every caller passes except search submit, lists the whole category. Other
     * names use the name-filtered query. Both apply the sort field and direction saved in Setting.
     * A new adapter is set each time, so list_product and the shown rows always match.
     */
    private void refresh_gallery_product(int CategoryID, String name) {
        if (name == null || name == "")
            list_product = Product.Get_All_product(CategoryID, Setting.getSortProductBy(), Setting.getSortProductMethod(), true);
        else
            list_product = Product.Get_All_product(CategoryID, name, Setting.getSortProductBy(), Setting.getSortProductMethod(), true);

        mAdapter_Product_List2 = new Adapter_Product_List2(list_product,
                FragmentCheckOut.this);
        gallery_product.setAdapter(mAdapter_Product_List2);
        gallery_product.setLayoutManager(mLinearLayoutManager_for_product);
    }

    /**
     * position is an index into list_product, the gallery as currently shown, and not a
     * database id. Unlimited products, with getIsNoLimitQty equal to 1, skip every stock check.
     */
    public void add_Product_to_Order(int position) {
        // A limited product with zero or negative stock is refused before the order is touched.
        if (list_product.get(position).getQty() <= 0 && list_product.get(position).getIsNoLimitQty() != 1) {
            if (myToast != null)
                myToast.cancel();
            myToast = Toast.makeText(getActivity(),
                    getString(R.string.out_of_stock),
                    Toast.LENGTH_SHORT);
            myToast.show();
            return;
        }

        // Looks up an existing line by product id, so tapping the same product twice raises one
        // line's quantity instead of adding a second line.
        int index = find_order_index(list_product.get(position)
                .getProductID());

        if (index == -1) {//Product not have in list
            list_order_detail.add(new OrderDetail(list_product
                    .get(position)));

        } else {
            if (list_product.get(position).getIsNoLimitQty() == 1) {

                list_order_detail.get(index).add_one_more();
            } else {
                // A limited line may grow only until it equals stock. For example, with stock 3, a
                // line at 2 becomes 3, but a line at 3 shows the out-of-stock toast and stays at
                // 3.
                if (list_order_detail.get(index).getQuantity() == list_product
                        .get(position).getQty() || list_product.get(position).getQty() <= 0) {
                    if (myToast != null)
                        myToast.cancel();
                    myToast = Toast.makeText(getActivity(),
                            getString(R.string.out_of_stock),
                            Toast.LENGTH_SHORT);
                    myToast.show();
                    return;
                }
                list_order_detail.get(index).add_one_more();
            }
        }
        // Totals are recalculated before the list is rebuilt, so the rows show the discount values
        // that calculate rewrote.
        calculate();
        refrest_order_list();
    }


    /**
     * Looks up the scanned code in the database instead of in list_product, so a scan can add
     * products from any category or search state. On success it adds one unit under the same stock
     * rules as a tap and shows an added toast.
     */
    public void add_Product_to_Order(String Barcode) {

        Product product = Product.get_infor_from_database(Barcode);
        // One tone generator serves every scan, and it is released in onDestroy.
        if (toneG == null)
            toneG = new ToneGenerator(AudioManager.STREAM_MUSIC,
                    500);
        // A short tone is played for both outcomes, with a different tone type for a found code
        // and an unknown one.
        if (product != null) {
            toneG.startTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 200);
        } else {
            if (myToast != null)
                myToast.cancel();
            myToast = Toast.makeText(getActivity(),
                    getString(R.string.not_found_barcode),
                    Toast.LENGTH_SHORT);
            myToast.show();
            // An unknown code returns here, before any order line or total changes.
            toneG.startTone(ToneGenerator.TONE_CDMA_CONFIRM, 200);
            return;
        }

        if (product.getQty() <= 0 && product.getIsNoLimitQty() != 1) {
            if (myToast != null)
                myToast.cancel();
            myToast = Toast.makeText(getActivity(),
                    getString(R.string.out_of_stock),
                    Toast.LENGTH_SHORT);
            myToast.show();
            return;
        }

        int index = find_order_index(product.getProductID());

        if (index == -1) {//Product not have in list
            list_order_detail.add(new OrderDetail(product));

        } else {
            // Only equality with stock is checked here, since the out-of-stock case was already
            // rejected above; unlimited products skip it, as on the tap path.
            if (product.getIsNoLimitQty() != 1 && list_order_detail.get(index).getQuantity() == product.getQty()) {
                if (myToast != null)
                    myToast.cancel();
                myToast = Toast.makeText(getActivity(),
                        getString(R.string.out_of_stock),
                        Toast.LENGTH_SHORT);
                myToast.show();
                return;
            }
            list_order_detail.get(index).add_one_more();
        }

        // The added toast is shown last and replaces any earlier toast from this scan.
        calculate();
        refrest_order_list();
        if (myToast != null)
            myToast.cancel();
        myToast = Toast.makeText(getActivity(),
                getString(R.string.added),
                Toast.LENGTH_SHORT);
        myToast.show();


    }


    /**
     * Builds a new adapter over the same list_order_detail on every call and passes this fragment
     * to it. Any change to the list must be followed by this call, or the rows stay stale.
     */
    public void refrest_order_list() {
        Adapter_Order_Detail_List adapter_Order_Detail_List = new Adapter_Order_Detail_List(
                getActivity(), list_order_detail, FragmentCheckOut.this);
        listview_order_detail.setAdapter(adapter_Order_Detail_List);
    }

    /**
     * Linear search by product id, returning the first matching index or -1. The size check only
     * shortcuts the empty case.
     */
    private int find_order_index(int ProductID) {
        if (list_order_detail.size() == 0)
            return -1;
        for (int i = 0; i < list_order_detail.size(); i++)
            if (list_order_detail.get(i).getProductID() == ProductID)
                return i;
        return -1;
    }

    /**
     * index is a position in list_caterory. With no categories nothing happens, so list_product
     * keeps its previous value. Otherwise the gallery reloads unfiltered, and the title shows the
     * category name and the new product count.
     */
    public void select_category(int index) {
        if (list_caterory.size() > 0) {
            currentIDCategory = list_caterory.get(index).getCategoryID();
            refresh_gallery_product( currentIDCategory, null);
            txt_tile_product.setText(String.format(getString(R.string.products_of_1_s), list_caterory.get(index).getCategoryName(), list_product.size()));
        }

    }

    /**
     * A negative total blocks payment, and so does an empty order with a zero total. A zero total
     * with lines, for example one fully discounted, still goes to payment. The ad is removed while
     * PaymentActivity is open, and onResume restores it on return.
     */
    private void PayClick() {
        if (mOrder.getTotal() < 0)
            return;
        if (mOrder.getTotal() == 0 && list_order_detail.size() == 0)
            return;
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        // The total is sent as a double extra. The tip comes back in the result and is added after
        // payment, in onActivityResult.
        intent.putExtra("Total", mOrder.getTotal());
        startActivityForResult(intent, PAYMENT_RETURN);
        remove_ads();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view that registered this fragment as its click listener
        // in onCreateView.
        switch (v.getId()) {
            case R.id.btn_pay:
                PayClick();
                break;
            case R.id.btn_sort:
                dialog_sort();
                break;
            // No-sale does not pay. It logs the current lines as NoSale rows and starts an empty
            // order.
            case R.id.btn_nosale:
                clear_order_item_list();
                break;
            case R.id.btn_customer:
                dialog_select_customer();
                break;
            case R.id.btn_discount:
                // -1 selects the whole-order discount; row taps pass a line index through
                // setDiscount_Product instead.
                enter_discount(-1);
                break;

            case R.id.btn_location:
                dialog_select_location();
                break;
            case R.id.btn_email_print:
                // Receipts are available only after this fragment has saved an order; before that
                // the tap does nothing.
                if (current_order_id != 0) {
                    Intent intent = new Intent(getActivity(), ReceiptActivity.class);
                    intent.putExtra("OrderID", current_order_id);
                    startActivity(intent);
                }
                break;
            case R.id.img_barcode:
                // Without camera permission the tap only requests it; the scanner opens only when
                // permission is already granted.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(),
                            PERMISSIONS_CAMERA,
                            PERMISSIONS_CAMERA_CODE);
                } else {
                    dialog_scan_barcode();
                }

                break;

            case R.id.txt_show_more:
                show_details_click();
                break;
            default:
                break;
        }

    }


    /**
     * Zeros the order-discount and tip labels. Values in mOrder are reset by replacing mOrder, not
     * here.
     */
    private void init_values() {
        txt_discount_order_value.setText(Utils.FormatCurrency(0));
        txt_tip_value.setText(Utils.FormatCurrency(0));
    }


    /**
     * Zeros the four totals that calculate accumulates. Tip and order discount stay in mOrder,
     * because calculate does not rebuild them.
     */
    private void reset_value() {
        mOrder.setTotal(0);
        mOrder.setToTalDiscount(0);
        mOrder.setTax(0);
        mOrder.setSubTotal(0);
    }

    /**
     * Rebuilds subtotal, line discount total and tax from scratch, shows them with the tip and
     * order discount, and then sets the total. For example, a line of 3 at 10.00 with 1.00 off per
     * unit gets a discount of 3.00, adds 30.00 to subtotal, is taxed on 27.00 and adds 3.00 to the
     * discount total. A 20% rate line of the same size is taxed on 24.00 and adds 6.00.
     */
    private void calculate() {
        reset_value();
        double taxable_amount = 0;
        double discount_pro = 0;
        // Each line first gets its stored discount rewritten from the per-unit value, so a quantity
        // change after a discount was set keeps an amount discount in step with the quantity.
        for (OrderDetail item : list_order_detail) {
            if (item.getIsRateDiscount() == 1) {//%rate
                discount_pro = item.getDiscount1Product();

            } else {//amount
                discount_pro = item.getDiscount1Product() * item.getQuantity();
            }
            item.setDiscount(discount_pro);

            mOrder.setSubTotal(mOrder.getSubTotal() + item.getPrice() * item.getQuantity());

            // Tax applies only to taxable lines, on the amount after the line discount but before
            // the order discount. Setting.getTax is a percent, so 10 on 27.00 adds 2.70.
            if (item.getTaxable() == 1) {
                if (item.getIsRateDiscount() == 1) {
                    taxable_amount = item.getPrice() * item.getQuantity()  * (100 - item.getDiscount()) / 100;
                } else {
                    taxable_amount = item.getPrice() * item.getQuantity() - item.getDiscount();
                }
                mOrder.setTax(mOrder.getTax() + (Setting.getTax() * taxable_amount / 100));
            }
            // The discount total is always in money. A rate line converts its percent here, while
            // an amount line already holds money.
            if (item.getIsRateDiscount() == 1) {//%rate
                mOrder.setToTalDiscount(mOrder.getToTalDiscount() +
                        item.getPrice() * item.getQuantity() * item.getDiscount() / 100);

            } else {//amount
                mOrder.setToTalDiscount(mOrder.getToTalDiscount() + item.getDiscount());
            }
        }
        txt_subtotal_value.setText(Utils.FormatCurrency(mOrder.getSubTotal()));
        txt_tax_value.setText(Utils.FormatCurrency(mOrder.getTax()));
        txt_discount_value.setText(Utils.FormatCurrency(mOrder.getToTalDiscount()));
        txt_tip_value.setText(Utils.FormatCurrency(mOrder.getTip()));
        // The order-level discount is shown as the money value that mOrder derives from the value
        // and kind set in enter_discount.
        txt_discount_order_value.setText(Utils.FormatCurrency(mOrder.get_discount_order_value()));
        // The total is computed last, because it reads the components set above.
        calculate_total();
    }

    /**
     * Total is subtotal minus line discounts, plus tax, minus the order discount, plus tip. The
     * example from calculate gives 30.00 - 3.00 + 2.70 - 0 + 0 = 29.70.
     */
    private void calculate_total() {

        mOrder.setTotal(mOrder.getSubTotal() - mOrder.getToTalDiscount()
                + mOrder.getTax() - mOrder.get_discount_order_value()
               + mOrder.getTip());

        txt_total_value.setText(Utils
                .FormatCurrency(mOrder.getTotal()));

    }

    /**
     * OK saves the sort codes and reloads the gallery.
     */
    private void dialog_sort() {
        remove_ads();
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so only its two buttons close it, and each one restores
        // the ad.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_sort);

        final Button btn_left = dialog.findViewById(R.id.btn_left);
        final Button btn_right = dialog.findViewById(R.id.btn_right);
        final TextView txt_Tille = dialog.findViewById(R.id.tille);

        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.ok));
        txt_Tille.setText(getString(R.string.sort));


        final RadioButton rad_sort_by_name = dialog.findViewById(R.id.radio_sort_product_name);
        final RadioButton rad_sort_by_date = dialog.findViewById(R.id.radio_sort_date);
        final RadioButton rad_sort_by_no_item_sold = dialog.findViewById(R.id.radio_sort_No_item_sold);
        final RadioButton rad_sort_by_price = dialog.findViewById(R.id.radio_price);
        final RadioButton rad_ascending = dialog.findViewById(R.id.radio_ascending);
        final RadioButton rad_descending = dialog.findViewById(R.id.radio_descending);
        // The radios are preselected from the saved setting. A code matching none of these cases
        // leaves its group unchecked.
        switch (Setting.getSortProductBy()) {

            case Sort.SORT_PRODUCT_BY_NAME:
                rad_sort_by_name.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_BY_DATE:
                rad_sort_by_date.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_BY_NO_ITEM_SOLD:
                rad_sort_by_no_item_sold.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_BY_PRICE:
                rad_sort_by_price.setChecked(true);
                break;

        }
        switch (Setting.getSortProductMethod()) {
            case Sort.SORT_PRODUCT_ASCENDING:
                rad_ascending.setChecked(true);
                break;
            case Sort.SORT_PRODUCT_DESCENDING:
                rad_descending.setChecked(true);
                break;

        }


        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If no radio in a group is checked, that saved setting is left unchanged.
                if (rad_sort_by_name.isChecked()) {
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_NAME);
                } else if (rad_sort_by_date.isChecked()) {
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_DATE);
                } else if (rad_sort_by_no_item_sold.isChecked()) {
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_NO_ITEM_SOLD);
                } else if (rad_sort_by_price.isChecked()) {
                    Setting.setSortProductBy(Sort.SORT_PRODUCT_BY_PRICE);
                }


                if (rad_ascending.isChecked()) {
                    Setting.setSortProductMethod(Sort.SORT_PRODUCT_ASCENDING);
                } else if (rad_descending.isChecked()) {
                    Setting.setSortProductMethod(Sort.SORT_PRODUCT_DESCENDING);
                }

                // The reload drops any submitted search text and shows the whole current category
                // in the new order.
                refresh_gallery_product(currentIDCategory, null);
                dialog.dismiss();
                show_ads();
            }
        });

        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                show_ads();
            }
        });

        dialog.show();

    }

    /**
     * A position of 0 or more edits one line's discount, and -1 edits the whole-order discount.
     * Both paths validate the typed value, store it, recalculate and refresh.
     */
    private void enter_discount(final int position) {
        remove_ads();
        final AppCompatDialog dialog = new AppCompatDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_dialog_discount);

        final TextView txt_enter_value = dialog.findViewById(R.id.txt_enter_value);
        final EditText edt_value = dialog.findViewById(R.id.edt_enter_value);
        final RadioButton rad_amount = dialog.findViewById(R.id.radioAmount);
        final RadioButton rad_percent = dialog.findViewById(R.id.radioPercent);
        final Button btn_left = dialog.findViewById(R.id.btn_left);
        final Button btn_right = dialog.findViewById(R.id.btn_right);
        final TextView txt_Tille = dialog.findViewById(R.id.tille);

        btn_left.setText(getString(R.string.cancel));
        btn_right.setText(getString(R.string.ok));
        txt_Tille.setText(getString(R.string.discount));

        // The prompt names the product when editing a line.
        if (position >= 0)
            txt_enter_value.setText(String.format(getString(R.string.enter_the_amount_for_1),
                    list_order_detail.get(position).getProductName()));
        else
            txt_enter_value.setText(getString(R.string.enter_the_amount));
        // Keeps the prompt in step with the amount or percent choice. Unchecking amount, which
        // happens when percent is picked, switches it to the percent prompt.
        rad_amount.setOnCheckedChangeListener(
                new OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {

                        if (position >= 0)
                            if (isChecked)
                                txt_enter_value.setText(String.format(getString(R.string.enter_the_amount_for_1),
                                        list_order_detail.get(position).getProductName()));
                            else
                                txt_enter_value.setText(getString(R.string.enter_the_percent));
                        else {
                            if (isChecked)
                                txt_enter_value.setText(getString(R.string.enter_the_amount));
                            else
                                txt_enter_value.setText(getString(R.string.enter_the_percent));
                        }
                    }
                });

        btn_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // cancel also fires the OnCancelListener, which shows the ad again. show_ads
                // builds nothing when a banner is already present, so the double call adds no
                // second ad.
                dialog.cancel();
                show_ads();
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or unreadable value is refused like the other invalid ones, with the
                // prompt for what to enter.
                try {
                    Double.parseDouble(edt_value.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(getActivity(), getString(rad_percent.isChecked() ? R.string.enter_the_percent : R.string.enter_the_amount), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (position >= 0) {
                    double discount_value = Double.parseDouble((edt_value.getText().toString()));
                    if (rad_percent.isChecked()) {
                        //                set percent
                        if (discount_value > 100) {
                            Toast.makeText(getActivity(), getString(R.string.over_percent), Toast.LENGTH_SHORT).show();
                            return;
                        }


                    } else {
                        //                set amount
                        if (discount_value > list_order_detail.get(position).getPrice()) {
                            Toast.makeText(getActivity(), getString(R.string.over_amount), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // The kind, the per-unit value and the current discount are all set. calculate
                    // derives the current discount again from the first two whenever the quantity
                    // changes.
                    list_order_detail.get(position).setIsRateDiscount(rad_percent.isChecked() ? 1 : 0);

                    list_order_detail.get(position).setDiscount1Product(discount_value);


                    // A rate line stores the percent itself, and an amount line stores the
                    // per-unit value times the quantity. For example, 1.50 on 4 units stores 6.00.
                    list_order_detail.get(position).setDiscount(rad_percent.isChecked() ? discount_value : discount_value * list_order_detail.get(position).getQuantity());
                    // Debug logging of the stored quantity, discount and kind.
                    Utils.Log(" list_order_detail.get(position).() " + list_order_detail.get(position).getQuantity());
                    Utils.Log(" list_order_detail.get(position).() " + list_order_detail.get(position).getDiscount());
                    Utils.Log(" list_order_detail.get(position).() " + list_order_detail.get(position).getIsRateDiscount());
                } else {
                    double discount_value = Double.parseDouble((edt_value.getText().toString()));
                    if (rad_percent.isChecked()) {
                        //                set percent
                        if (discount_value > 100) {
                            Toast.makeText(getActivity(), getString(R.string.over_percent), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        //                        set amount
                        if (discount_value > mOrder.getTotal()) {
                            Toast.makeText(getActivity(), getString(R.string.over_total), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    mOrder.setIsRateDiscountOrder(rad_percent.isChecked() ? 1 : 0);
                    // The raw typed value is stored, and mOrder turns it into money using the rate
                    // flag set above.
                    mOrder.setDiscountOrder(Double.parseDouble(edt_value.getText().toString()));
                    txt_discount_order_value.setText(Utils.FormatCurrency(mOrder.get_discount_order_value()));


                }
                // Recalculates after either branch, so the totals and rows reflect the new
                // discount before the dialog closes.
                calculate();
                refrest_order_list();
                dialog.dismiss();
                show_ads();
            }
        });
        dialog.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                show_ads();
            }
        });
        dialog.show();
    }

    /**
     * Entry point for a line's discount, taking an index into list_order_detail.
     */
    public void setDiscount_Product(int index) {
        enter_discount(index);
    }

    /**
     * qty is the requested new quantity for line index. It is checked against the product's
     * current database stock unless the product is marked unlimited. For example, with stock 5 a
     * request for 6 is refused, and the list is rebuilt so the row shows its old quantity again.
     */
    public void CheckQuatity(int index, int qty) {
        if (qty > Product.get_infor_from_database(list_order_detail.get(index).getProductID()).getQty() && Product.get_infor_from_database(list_order_detail.get(index).getProductID()).getIsNoLimitQty() == 0) {
            Toast.makeText(getActivity(),
                    getString(R.string.over_qty),
                    Toast.LENGTH_SHORT).show();
            refrest_order_list();
            return;
        }

        // An accepted quantity is stored and then flows through calculate into the line discount
        // and totals.
        list_order_detail.get(index).setQuantity(qty);
        calculate();
        refrest_order_list();
    }

    /**
     * The removed line is first logged as a NoSale row with its quantity and the current time in
     * seconds.
     */
    public void delete_order_item(int index) {

        save_nosale(list_order_detail.get(index), (int) (System.currentTimeMillis() / 1000));
        list_order_detail.remove(index);
        calculate();
        refrest_order_list();
    }

    /**
     * All cleared lines share one timestamp, so they can be grouped as one no-sale event. The next
     * sale starts as a new order, without the tip, order discount or customer of this one.
     */
    private void clear_order_item_list() {
        // Seconds since the epoch, cast to int, taken once for the whole batch.
        int date = (int) (System.currentTimeMillis() / 1000);
        for (int i = 0; i < list_order_detail.size(); i++) {
            save_nosale(list_order_detail.get(i), date);
        }
        // Labels are zeroed and the order replaced before calculate redraws every total from the
        // empty list.
        init_values();
        list_order_detail.clear();
        mOrder = new Order();
        txt_customer.setText(getString(R.string.none));
        calculate();
        refrest_order_list();

    }

    /**
     * The order is inserted first because its id is needed by every detail and payment row. Stock
     * is reduced per line by the sold quantity. Only payments with a positive final value are
     * stored. Afterwards the order, its lines and the shared payment list are cleared, the screen
     * shows the empty order, and the gallery is reloaded so stock counts are current.
     */
    private void save_order() {
        // The order time is stored in seconds since the epoch, matching the NoSale rows.
        mOrder.setDateT((int) (System.currentTimeMillis() / 1000));
        mOrder.setLocationTrackerID(location_id);
        // A salesperson id is set only when a user is logged in; otherwise it is left as the
        // order's default.
        if (MyApp.current_user != null)
            mOrder.setSalesPersonID(MyApp.current_user.getUserID());
        // The order quantity is the sum of line quantities; for example, lines of 2 and 3 give 5.
        int count = 0;
        for (OrderDetail item : list_order_detail)
            count += item.getQuantity();
        mOrder.setQuantity(count);
        int order_ID = mOrder.insert();
        Utils.Log("mOrder.getToTalDiscount() " + mOrder.getToTalDiscount());
        //save order_detail
        for (OrderDetail item : list_order_detail) {
            item.setOrderID(order_ID);
            item.insert();
            // Stock is updated from a fresh database read of each product, not from list_product.
            Product pro = Product.get_infor_from_database(item.getProductID());
            pro.update_qty(item.getQuantity());
        }
        //save payments
        for (Payment payment : paymentsList)
            if (payment.getFinal_value() > 0)
                new OrderPayment(order_ID, payment).intsert();
        paymentsList.clear();
        list_order_detail.clear();
        // The new id is kept for the receipt button and for auto-print in onActivityResult.
        current_order_id = order_ID;
        mOrder = new Order();
        txt_customer.setText(getString(R.string.none));
        calculate();
        refrest_order_list();
        refresh_gallery_product(currentIDCategory, null);

    }

    /**
     * Shows a searchable customer list. Choosing one sets the order's customer and label, while
     * add-new opens the customer editor and picks up the newest customer on return.
     */
    private void dialog_select_customer() {
        remove_ads();
        final ArrayList<Customer> list_customers = Customer
                .get_list_customer_name_for_checkout();

        final Dialog dialog_customer = new Dialog(getActivity());
        final Adapter_Customer_Index adapter_costomer = new Adapter_Customer_Index(
                getActivity(), android.R.layout.simple_list_item_1,
                list_customers);
        // An empty filter shows every customer before anything is typed.
        adapter_costomer.filter("");
        dialog_customer.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_customer.setContentView(R.layout.layout_list_custormer);
        final EditText edtSearch = dialog_customer
                .findViewById(R.id.edtSearch);
        TextView txt_add_new = dialog_customer.findViewById(R.id.btn_add_new_customer);
        txt_add_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddEditCustomerActivity.class);
                intent.putExtra("Edit", false);
                startActivityForResult(intent, ADD_NEW_CUSTOMER);
                // The dialog is dismissed rather than cancelled, so its cancel listener does not
                // run; the ad comes back in onResume after the editor closes.
                dialog_customer.dismiss();
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The filter reruns after each edit of the search text.
                adapter_costomer.filter(s.toString());
            }
        });
        ListView listviewCustomer = dialog_customer.findViewById(R.id.listview);
        listviewCustomer.setAdapter(adapter_costomer);
        listviewCustomer.setFastScrollEnabled(true);
        listviewCustomer.setDivider(new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, Utils.line_color));
        listviewCustomer.setDividerHeight(1);
        listviewCustomer
                .setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int pos, long id) {
                        // The customer is read through the adapter, because positions refer to the
                        // filtered rows, not to list_customers.
                        Customer item = (Customer) parent
                                .getItemAtPosition(pos);
                        mOrder.setCustomerID(item.getCustomerID());
                        txt_customer.setText(item.getName());
                        dialog_customer.dismiss();
                        show_ads();
                    }
                });
        dialog_customer.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                show_ads();
            }
        });

        dialog_customer.show();
    }

    /**
     * Shows location names as a single-choice list. Entry 0 clears the location, and entry i picks
     * list_location item i - 1, so both lists are expected to share the same order.
     */
    private void dialog_select_location() {
        remove_ads();
        final ArrayList<Location> list_location = Location.get_all_location();

        AlertDialog.Builder b;
        b = new AlertDialog.Builder(getActivity());
        final String[] location_names = Location.get_all_location_name_for_check_out();
        // On first open the list preselects entry 0; later opens preselect the last choice.
        if (location_index == -1)
            location_index = 0;
        b.setSingleChoiceItems(location_names, location_index, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                location_index = which;
                if (which == 0) {
                    // Choosing 0 clears the location, in the order and in location_id, which
                    // save_order copies into the order.
                    mOrder.setLocationTrackerID(0);
                    location_id = 0;
                    btn_location.setText("Location");
                } else {
                    // For example, choosing entry 2 stores the tracker id of list_location item 1.
                    mOrder.setLocationTrackerID(list_location.get(location_index - 1).getLocationTrackerID());
                    location_id = list_location.get(location_index - 1).getLocationTrackerID();
                    btn_location.setText("Location " + location_names[which]);
                }
                dialog.dismiss();
                show_ads();
            }

        });

        // Cancelling closes the list without changing the location and restores the ad.
        b.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                show_ads();
            }
        });
        b.show();
    }

    /**
     * Records one NoSale row for a line: product, quantity, the given time and the logged-in user.
     * MyApp.current_user is dereferenced here without a check, so a user must be logged in.
     */
    private void save_nosale(OrderDetail item, int date) {
        NoSale no_sale = new NoSale();
        no_sale.setProductID(item.getProductID());
        no_sale.setUserIDNoSale(MyApp.current_user.getUserID());
        no_sale.setQuantity(item.getQuantity());
        no_sale.setDateNoSale(date);
        no_sale.insert();
    }


    private void show_more_details() {
        linearLayout_details.setVisibility(View.VISIBLE);
        txt_show_more.setText(getString(R.string.hide_details));
        showed_details = true;
    }

    private void hide_details() {
        linearLayout_details.setVisibility(View.GONE);
        txt_show_more.setText(getString(R.string.show_more));
        showed_details = false;
    }

    /**
     * Toggles the extra totals panel and its link text, using showed_details as the current state.
     */
    private void show_details_click() {

        if (showed_details == true) {
            hide_details();
        } else {
            show_more_details();
        }
    }

    /**
     * A payment OK result sets the tip from the Tip extra, defaulting to 0, recalculates so the
     * total includes it, and saves the order. Auto-print opens the receipt when that setting is
     * "1" and the save produced an id.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PAYMENT_RETURN) {
            if (resultCode == Activity.RESULT_OK) {
                mOrder.setTip(data.getDoubleExtra("Tip", 0));
                txt_tip_value.setText(Utils.FormatCurrency(mOrder.getTip()));
                calculate();
                save_order();
                if (Setting.GET(Setting.AUTO_PRINT_KEY).equals("1") && current_order_id != 0) {
                    Intent intent = new Intent(getActivity(), ReceiptActivity.class);
                    intent.putExtra("OrderID", current_order_id);
                    startActivity(intent);
                }
            }
        }
        // After the editor returns OK, the newest customer in the database is taken to be the one
        // just added, and is attached to the order.
        if (requestCode == ADD_NEW_CUSTOMER) {
            if (resultCode == Activity.RESULT_OK) {
                Customer cus = Customer.get_newest_customer();
                mOrder.setCustomerID(cus.getCustomerID());
                txt_customer.setText(cus.getName());
            }
        }
    }

    /**
     * Opens the scanner in a dialog sized to 80% of the screen in each direction. This fragment
     * receives results in handleResult, and cancelling stops the camera and restores the ad.
     */
    private void dialog_scan_barcode() {
        remove_ads();
        dialog_barcode = new Dialog(getActivity());
        dialog_barcode.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog_barcode.getWindow().getAttributes());
        layoutParams.height = (int) (0.8 * getResources().getDisplayMetrics().heightPixels);
        layoutParams.width = (int) (0.8 * getResources().getDisplayMetrics().widthPixels);

        mScannerView = new ZXingScannerView(getActivity());
        mScannerView.setAutoFocus(true);
        mScannerView.setResultHandler(this);
        dialog_barcode.setContentView(mScannerView);
        dialog_barcode.setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (mScannerView != null)
                    mScannerView.stopCamera();
                show_ads();
            }
        });
        dialog_barcode.show();
        // The size is applied after show, once the dialog's window exists.
        dialog_barcode.getWindow().setAttributes(layoutParams);

        // The camera starts half a second after the dialog is shown, not at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScannerView.startCamera();          // Start camera
            }
        }, 500);
    }


    /**
     * Adds the decoded product, then resumes the preview after one second. The scanner pauses its
     * preview after each result, so a code held in view adds at most about one unit per second.
     */
    @Override
    public void handleResult(final Result rawResult) {

        add_Product_to_Order(rawResult.getText());
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                mScannerView.resumeCameraPreview(FragmentCheckOut.this);
            }
        }, 1000);
    }


    /**
     * The scanner restarts its camera when the fragment returns while its dialog is still shown,
     * and it is stopped again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mScannerView != null && dialog_barcode != null && dialog_barcode.isShowing()) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
        // The ad returns whenever the fragment resumes, including after PaymentActivity or the
        // customer editor closes.
        show_ads();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is stopped whenever the fragment pauses, and onResume restarts it only if the
        // scanner dialog is still showing.
        if (mScannerView != null) {
            mScannerView.stopCamera();           // Stop camera on pause
        }
        remove_ads();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tone generator exists only after a first scan, so it is released only if present.
        if (toneG != null)
            toneG.release();
    }
}
