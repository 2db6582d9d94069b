/*
 * Runs a car sale or out-of-warehouse form as a passive view driven by a presenter. The presenter
 * is chosen from the intent's option_type extra, and its handler is given to the scan base class
 * through initHandler. Every click, list tap, long press and activity result is forwarded to that
 * presenter. The presenter in turn calls this view's setters and getters to fill, read, show, hide
 * and lock the form's fields. Nearly every method depends on the shared presenter field, and when
 * it is null the event handlers do nothing. Getters return trimmed text or an empty string, and
 * setters skip null input.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.CarSaleConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.sale.yunCar.YunCarSaleOnlyPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.warehouse.out.yuncar.YunCarOutWarehouseConfigPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class CarSaleConfigActivity extends BaseScanActivity
        implements CarSaleConfigConstact.View, View.OnClickListener {

    // =============================================================================================
    // ================================== private instance VAR =====================================
    // =============================================================================================

    private ListView list_view;
    /**
     * Tappable row for choosing the car license. Taps reach presenter.choiceCarNoLiscense, and the
     * presenter can also get the row itself through getCarNoLiscenseView.
     */
    private View lin_choice_car_no_liscense;
    private TextView tv_car_no_liscense;
    private EditText et_truck_create_truck_no;
    /**
     * Verify button next to the car number field. The presenter can hide it with setCarNoButton or
     * disable it with setBtnCarNoVerifyEnabled.
     */
    private View btn_car_no_verify;
    /**
     * Serves as both a text field and a tappable field. Clicks go to presenter.dataClick, and
     * getDateTextView gives this same EditText to the presenter.
     */
    private EditText et_engine_number;
    private EditText et_vin_number;
    private EditText et_client_tel;
    private EditText et_package_label;
    private View btn_package_label_scanner;
    private TextView tv_bill_count;
    private View btn_ll_picture;

    /**
     * These are container rows rather than the inputs themselves, so hiding a row also hides
     * everything inside it. The presenter toggles them through the set...Visiable methods.
     */
    private View lin_vin_number;
    private View lin_client_tel;
    private View lin_package_label;
    /**
     * Label beside et_engine_number. The presenter changes its text with setEngineNumberText,
     * while setEngineNumberHint sets the input's hint.
     */
    private TextView tv_engine_number;


    /**
     * Assigned only in initPresenter, because setPresenter leaves it unchanged. It stays null when
     * option_type matches neither supported operation, which is why every callback checks it
     * first.
     */
    private CarSaleConfigConstact.Presenter presenter;
    private TextView tv_title_common;
    private TextView btn_title_more_option;

    private Context context;
    private MyToast myToast;

    // =============================================================================================
    // ================================ override methods ===========================================
    // =============================================================================================

    @Override
    protected Handler initHandler() {
        // Without a presenter there is no handler to give the base class, so null is returned, for
        // example before initPresenter has run or when no presenter was chosen.
        if (presenter == null) {
            return null;
        }

        return presenter.getHandler();
    }

    @Override
    public int loadView() {
        // context and myToast are set here. showMsgToast stays silent while either of them is
        // null.
        context = this;
        myToast = new MyToast(context);
        return R.layout.activity_car_sale_config;
    }


    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        if (myToast != null) {
            myToast.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes on results from pages opened through startAcForResult, so the presenter that
        // opened a page also gets what it returns.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initTitleView() {
        // The back icon is made visible and wired to onClick, where it calls presenter.backClick.
        View backBtn = findViewById(R.id.image_title_back_common);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        // Cast to Button but kept as a TextView, which is all that setMoreOptionBtnStr and
        // setMoreOptionBtnVisiable need.
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
    }

    @Override
    public void initView() {
        lin_choice_car_no_liscense = findViewById(R.id.lin_choice_car_no_liscense);
        tv_car_no_liscense = (TextView) findViewById(R.id.tv_car_no_liscense);
        et_truck_create_truck_no = (EditText) findViewById(R.id.et_truck_create_truck_no);
        btn_car_no_verify = findViewById(R.id.btn_car_no_verify);
        et_engine_number = (EditText) findViewById(R.id.et_engine_number);
        et_vin_number = (EditText) findViewById(R.id.et_vin_number);
        et_client_tel = (EditText) findViewById(R.id.et_client_tel);
        et_package_label = (EditText) findViewById(R.id.et_package_label);
        btn_package_label_scanner = findViewById(R.id.btn_package_label_scanner);
        tv_bill_count = (TextView) findViewById(R.id.tv_bill_count);
        btn_ll_picture = findViewById(R.id.btn_ll_picture);
        // The list is looked up by the id tv_upload_status. The presenter fills it through
        // setSaleAdapter.
        list_view = (ListView) findViewById(R.id.tv_upload_status);


        lin_vin_number = findViewById(R.id.lin_vin_number);
        lin_client_tel = findViewById(R.id.lin_client_tel);
        lin_package_label = findViewById(R.id.lin_package_label);
        tv_engine_number = (TextView) findViewById(R.id.tv_engine_number);
    }

    @Override
    public void initPresenter() {

        // The intent must carry option_type as a HandsetOperation, because switching on a null
        // enum throws NullPointerException. Both presenters receive the full intent as well as
        // this view and the context.
        HandsetOperation operation = (HandsetOperation) (getIntent().getSerializableExtra("option_type"));
        switch (operation) {
            case OPERATION_SALE_CONSTANT:
                presenter = new YunCarSaleOnlyPresenter(this, context, getIntent());
                break;
            case OPERATION_OUT_WAREHOUSE_CONSTANT:
                presenter = new YunCarOutWarehouseConfigPresenter(this, context, getIntent());
                break;
            // Any other operation leaves presenter null, and then every click and list event on
            // this screen is ignored.
            default:
                break;
        }
    }

    @Override
    public void setListener() {
        lin_choice_car_no_liscense.setOnClickListener(this);
        btn_car_no_verify.setOnClickListener(this);
        btn_package_label_scanner.setOnClickListener(this);
        btn_ll_picture.setOnClickListener(this);
        btn_title_more_option.setOnClickListener(this);
        // A click listener on the engine field lets a tap start presenter.dataClick, even while
        // setEngineNumberEnabled has made the field unfocusable.
        et_engine_number.setOnClickListener(this);


        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position and id are dropped, so listItemClick receives no arguments about which
                // row was tapped.
                if (presenter == null) {
                    return;
                }
                presenter.listItemClick();
            }
        });
        list_view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    presenter.listLongItemClick();
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    @Override
    public void startAcForResult(int requestCode,Intent intent){
        // Swaps the arguments to match startActivityForResult(intent, requestCode). The result
        // comes back through onActivityResult and is passed on to the presenter.
        this.startActivityForResult(intent,requestCode);
    }

    @Override
    public void showMsgToast(String msg, int length) {
        // Drops the message when the toast or context is missing, or when StringUtils.isEmpty
        // reports msg as empty.
        if (myToast != null && context != null && !StringUtils.isEmpty(msg)) {
            myToast.show(msg, length);
        }
    }

    @Override
    public void setPageTitle(String str) {
        if (tv_title_common != null && str != null) {
            tv_title_common.setText("" + str);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void readQRCode() {
        // Starts a phone scan using the scan service and cache inherited from BaseScanActivity. No
        // scanned value comes back through this method.
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void vibrate(int milliseconds) {
        super.vibrateReadQRComplete(milliseconds);
    }

    @Override
    public View getCarNoLiscenseView() {
        return lin_choice_car_no_liscense;
    }

    @Override
    public TextView getCarNoLiscenseTextView() {
        return tv_car_no_liscense;
    }

    @Override
    public void setCarNoLiscense(String str) {
        // Null input and an unbound view are both ignored, leaving the current text as it is. The
        // other setters below follow the same rule.
        if (tv_car_no_liscense == null || str == null) {
            return;
        }
        tv_car_no_liscense.setText(str);
    }

    @Override
    public String getCarNoLiscense() {
        if (tv_car_no_liscense == null) {
            return "";
        }
        // The text is trimmed, so a license shown as " ABC " reads back as "ABC". An unbound view
        // gives an empty string, a pattern every getter here shares.
        return tv_car_no_liscense.getText().toString().trim();
    }

    @Override
    public void setCarNo(String str) {
        if (et_truck_create_truck_no == null || str == null) {
            return;
        }
        et_truck_create_truck_no.setText(str);
    }

    @Override
    public String getCarNo() {
        if (et_truck_create_truck_no == null) {
            return "";
        }
        return et_truck_create_truck_no.getText().toString().trim();
    }

    @Override
    public void onClick(View view) {
        // Each case calls exactly one presenter method, and only when a presenter exists. Ids
        // without a case fall through with no effect.
        switch (view.getId()) {
            case R.id.image_title_back_common:
                // Without braces, this if guards only the backClick call below the blank line.
                if (presenter != null)

                    presenter.backClick();
                break;
            case R.id.btn_title_more_option:
                if (presenter != null) {
                    presenter.moreOptionClick();
                }
                break;
            case R.id.lin_choice_car_no_liscense:
                if (presenter != null) {
                    presenter.choiceCarNoLiscense();
                }
                break;
            case R.id.et_engine_number:
                if (presenter != null) {
                    presenter.dataClick();
                }
                break;
            case R.id.btn_car_no_verify:
                if (presenter != null) {
                    presenter.carNoVerifyClick();
                }
                break;
            case R.id.btn_package_label_scanner:
                if (presenter != null) {
                    presenter.scannerClick();
                }
                break;
            case R.id.btn_ll_picture:
                if (presenter != null) {
                    presenter.choicePictureClick();
                }
                break;
        }

    }

    @Override
    public void setMoreOptionBtnVisiable(int visiable) {
        if (btn_title_more_option == null) {
            return;
        }
        btn_title_more_option.setVisibility(visiable);
    }

    @Override
    public void setMoreOptionBtnStr(String str) {
        if (btn_title_more_option == null || str == null) {
            return;
        }
        btn_title_more_option.setText(str + "");
    }

    @Override
    public void setEngineNumber(String str) {
        if (et_engine_number == null || str == null) {
            return;
        }
        et_engine_number.setText(str + "");
    }

    @Override
    public String getEngineNumber() {
        if (et_engine_number == null) {
            return "";
        }
        return et_engine_number.getText().toString().trim();
    }

    @Override
    public void setVinNumber(String str) {
        if (et_vin_number == null || str == null) {
            return;
        }
        et_vin_number.setText(str);
    }

    @Override
    public String getVinNumber() {
        if (et_vin_number == null) {
            return "";
        }
        return et_vin_number.getText().toString().trim();
    }

    @Override
    public void setClientTel(String str) {
        if (et_client_tel == null || str == null) {
            return;
        }
        et_client_tel.setText(str);
    }

    @Override
    public String getClientTel() {
        if (et_client_tel == null) {
            return "";
        }
        return et_client_tel.getText().toString().trim();
    }

    @Override
    public void setPackageLabel(String str) {
        if (et_package_label == null || str == null) {
            return;
        }
        et_package_label.setText(str);
    }

    @Override
    public String getPackageLabel() {
        if (et_package_label == null) {
            return "";
        }
        return et_package_label.getText().toString().trim();
    }

    @Override
    public void setBillImageCount(int count) {
        if (tv_bill_count == null) {
            return;
        }
        // Puts a fixed prefix before the number, so a count of 3 shows as " X  3" and 0 shows as "
        // X  0".
        tv_bill_count.setText(" X  " + count);
    }

    @Override
    public void setSaleAdapter(BaseAdapter adapter) {
        // A null adapter is ignored rather than clearing the list, so the previous adapter stays
        // in place.
        if (list_view == null || adapter == null) {
            return;
        }
        list_view.setAdapter(adapter);
    }

    @Override
    public void setPictureVisible(boolean enabled) {
        if (btn_ll_picture == null) {
            return;
        }
        // Only the enabled state changes, and the view stays on screen either way.
        btn_ll_picture.setEnabled(enabled);
    }

    @Override
    public void setVinNumberVisiable(int visiable) {
        if (lin_vin_number == null) {
            return;
        }
        lin_vin_number.setVisibility(visiable);
    }

    @Override
    public void setClientTelVisiable(int visiable) {
        if (lin_client_tel == null) {
            return;
        }
        lin_client_tel.setVisibility(visiable);
    }

    @Override
    public void setPackageVisiable(int visiable) {
        if (lin_package_label == null) {
            return;
        }
        lin_package_label.setVisibility(visiable);
    }

    @Override
    public void setEngineNumberHint(String str) {
        if (et_engine_number == null) {
            return;
        }
        et_engine_number.setHint(str);
    }

    @Override
    public void setEngineNumberText(String str) {
        if (tv_engine_number == null) {
            return;
        }
        tv_engine_number.setText(str);
    }


    @Override
    public void setCarNoButton(int visiable) {
        if (btn_car_no_verify == null) {
            return;
        }
        btn_car_no_verify.setVisibility(visiable);
    }

    @Override
    public void setEngineNumberEnabled(boolean enabled) {
        if (et_engine_number == null) {
            return;
        }
        // Changes focusability only. The click listener from setListener still fires, so taps keep
        // reaching presenter.dataClick.
        et_engine_number.setFocusable(enabled);
    }

    @Override
    public EditText getDateTextView() {
        // Returns the engine-number EditText, the same view whose clicks trigger dataClick.
        return et_engine_number;
    }

    @Override
    public void setCarNoEnabled(boolean enabled) {
        if (et_truck_create_truck_no == null) {
            return;
        }
        // Changes focusability only, so setCarNo can still write text into the field.
        et_truck_create_truck_no.setFocusable(enabled);
    }

    @Override
    public void setBtnCarNoVerifyEnabled(boolean enabled) {
        if (btn_car_no_verify == null) {
            return;
        }
        btn_car_no_verify.setEnabled(enabled);
    }


    @Override
    public void setPresenter(CarSaleConfigConstact.Presenter presenter) {

    }

    @Override
    public void addCustomView(View view) {
    }


}
