/*
 * Shows a pick-from-list screen for addresses, whose behaviour comes from one of three presenters
 * chosen by the integer extra "optionMode" (1, 2 or 3). The activity itself only implements the
 * view contract: the presenter pushes in adapters, swaps between the full list and the
 * search-result list, reads the end-station or consignee search text and the province, and closes
 * the screen with a result. Taps on either list, the search button and the province row are
 * forwarded to the presenter. Each forward checks for a null presenter, which is what remains when
 * optionMode is absent or outside 1–3 and setPresenter is never called with a non-null one.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.service.presenter.ChoiceAddressListConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train.YthChoiceEndStationPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.train.YthChoiceTrainConsigeePresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.shipment.truck.yth.YthChoiceTruckEndStationPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class ChoiceAddressStyleActivity extends BaseActivity implements
        ChoiceAddressListConstact.View, View.OnClickListener {

    private Context context;
    private MyToast myToast;
    private ChoiceAddressListConstact.Presenter presenter;

    @Override
    public int loadView() {
        // Runs before the layout id is returned, so the context and toast exist before any later
        // setup code can use them.
        init();
        return R.layout.activity_choice_address_list;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            // Cancelling here stops a pending toast from being shown after the screen is gone.
            myToast.cancel();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * The two EditTexts serve different modes: the address field drives getEtText and
     * setEndStationEtVisiable, the consignee field drives getConsigeeEtText and
     * setConsigeeEtVisiable.
     */
    private EditText et_address_list_search_condition;
    private ListView lv_address_list_search;
    private ListView lv_address_list;
    private View btn_address_list_search;
    private View lin_choice_train_province;
    private TextView tv_train_province_content;
    private EditText et_consigee_list_search_condition;

    @Override
    public void initTitleView() {
        View btn_title_back_common = findViewById(R.id.image_title_back_common);
        btn_title_back_common.setVisibility(View.VISIBLE);
        btn_title_back_common.setOnClickListener(ChoiceAddressStyleActivity.this);
        // Kept in a field so setPageTitleStr can change the title later; until this line runs,
        // setPageTitleStr does nothing.
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
    }

    @Override
    public void initView() {
        et_address_list_search_condition = (EditText) findViewById(R.id.et_address_list_search_condition);
        lv_address_list_search = (ListView) findViewById(R.id.lv_address_list_search);
        lv_address_list = (ListView) findViewById(R.id.lv_address_list);
        btn_address_list_search = findViewById(R.id.btn_address_list_search);
        lin_choice_train_province = findViewById(R.id.lin_choice_train_province);
        tv_train_province_content = (TextView) findViewById(R.id.tv_train_province_content);
        et_consigee_list_search_condition = (EditText) findViewById(R.id.et_consigee_list_search_condition);
    }

    @Override
    public void initPresenter() {
        switchCurrentOption();

    }
    /**
     * Picks the presenter from the launching intent; the second and third presenters also receive
     * the intent, the first does not.
     */
    private void switchCurrentOption() {
        Intent intent = getIntent();
        // A missing extra yields 0, which falls to the default branch and leaves presenter unset.
        int optionMode = getIntent().getIntExtra(
                "optionMode", 0);

        switch (optionMode) {
            case 1 :
                presenter = new YthChoiceEndStationPresenter(this, context);
                break;
            case 2 :
                presenter = new YthChoiceTrainConsigeePresenter(this, context, intent);
                break;
            case 3 :
                presenter = new YthChoiceTruckEndStationPresenter(this, context, intent);
                break;
            default:

                break;
        }
    }

    @Override
    public void setListener() {
        lin_choice_train_province.setOnClickListener(ChoiceAddressStyleActivity.this);
        btn_address_list_search.setOnClickListener(ChoiceAddressStyleActivity.this);
        lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                if (presenter != null) {
                    // The list position i is passed on, so it must line up with the order of the
                    // adapter the presenter gave to setAllAddressLvAdapter.
                    presenter.onAddressLvItemClickListener(i);
                }

            }
        });

        lv_address_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                if (presenter != null) {
                    // Same as above but for the search list, whose positions index the adapter
                    // given to setAddressSearchAdapter, not the full list.
                    presenter.onSearchLvItemClickListener(i);
                }
            }
        });
    }

    @Override
    public void setPresenter(ChoiceAddressListConstact.Presenter presenter) {
        // A null argument is ignored, so a presenter already chosen by switchCurrentOption cannot
        // be cleared through this method.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {

    }

    @Override
    public void showMsgToast(String msg, int duration) {
        // Skips null text and negative durations instead of passing them to the toast.
        if (myToast != null && msg != null && duration >= 0) {
            myToast.show(msg, duration);
        }
    }

    private TextView tv_title_common;
    @Override
    public void setPageTitleStr(String title) {
        if (tv_title_common != null && title != null) {
            tv_title_common.setText(title);
        }
    }

    @Override
    public void setBtnRightStr(String str) {

    }

    @Override
    public void setAllAddressLvAdapter(BaseAdapter adapter) {
        if (lv_address_list != null && adapter != null) {
            lv_address_list.setAdapter(adapter);
        }
    }

    @Override
    public void setAddressSearchAdapter(BaseAdapter adapter) {
        if (lv_address_list_search != null && adapter != null) {
            lv_address_list_search.setAdapter(adapter);
        }
    }

    @Override
    public void setEtText(String txt) {
        if (et_address_list_search_condition != null && txt != null) {
            // Concatenating with "" gives the same text as txt, since txt is already checked
            // non-null.
            et_address_list_search_condition.setText("" + txt);
        }
    }

    @Override
    public String getEtText() {
        String searchAddress = "";
        if (et_address_list_search_condition != null) {
            // Trimmed, so a field holding "  Dalian " returns "Dalian"; before initView it returns
            // the empty string.
            searchAddress = et_address_list_search_condition.getText().toString().trim();
        }
        return searchAddress;
    }

    @Override
    public void addTextChangedListener(TextWatcher textWatcher) {
        // Watchers attach only to the address field; the consignee field has its own pair of
        // methods below.
        if (et_address_list_search_condition != null && textWatcher != null) {
            et_address_list_search_condition.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher textWatcher) {
        if (et_address_list_search_condition != null && textWatcher != null) {
            et_address_list_search_condition.removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void finishWithResult(int resultCode, Intent intent) {
        if (intent != null) {
            // With a null intent no result is set, so the caller gets the default canceled result
            // when the screen finishes.
            setResult(resultCode, intent);
        }
        finish();
    }

    @Override
    public void setSearchAddressLvVisible() {
        if (lv_address_list_search != null) {
            // The two lists are shown one at a time; GONE rather than INVISIBLE frees the hidden
            // list's space for the visible one.
            lv_address_list_search.setVisibility(View.VISIBLE);
        }
        if (lv_address_list != null) {
            lv_address_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllAddressLvVisible() {
        if (lv_address_list_search != null) {
            lv_address_list_search.setVisibility(View.GONE);
        }
        if (lv_address_list != null) {
            lv_address_list.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // Only these three ids are handled; any other clicked view is ignored. Back finishes
        // without setting a result.
        switch (view.getId()) {
            case R.id.image_title_back_common :
                finish();
                break;
            case R.id.btn_address_list_search :
                if (presenter != null) {
                    presenter.btnSearchClick();
                }
                break;
            case R.id.lin_choice_train_province:
                if (presenter != null) {
                    presenter.choiceProviceClick();
                }

                break;
        }
    }

    @Override
    public String getProvinceStr() {
        String strProvince = "";
        if (tv_train_province_content != null) {
            // Returns whatever the province label shows, trimmed, or the empty string if initView
            // has not run.
            strProvince = tv_train_province_content.getText().toString().trim();
        }
        return strProvince;
    }

    @Override
    public void setProvinceStr(String text) {
        if (tv_train_province_content != null && text != null) {
            tv_train_province_content.setText(text);
        }
    }

    @Override
    public View getProvinceView() {
        // Gives the presenter the row itself, which is null before initView.
        return lin_choice_train_province;
    }

    @Override
    public TextView getProvinceTextView() {
        return tv_train_province_content;
    }

    @Override
    public void setProvinceViewVisiable(int visiableFlag) {
        if (lin_choice_train_province != null) {
            // visiableFlag goes straight to setVisibility, so it should be View.VISIBLE,
            // View.INVISIBLE or View.GONE.
            lin_choice_train_province.setVisibility(visiableFlag);
        }
    }

    @Override
    public void setConsigeeEtVisiable(int visiableFlag) {
        if (et_consigee_list_search_condition != null) {
            et_consigee_list_search_condition.setVisibility(visiableFlag);
        }
    }

    @Override
    public void setEndStationEtVisiable(int visiableFlag) {
        if (et_address_list_search_condition != null) {
            // Toggles the same field that setEtText and getEtText use, which the presenter can
            // show or hide per mode.
            et_address_list_search_condition.setVisibility(visiableFlag);
        }
    }

    @Override
    public String getConsigeeEtText() {
        String consigee = "";
        if (et_consigee_list_search_condition != null) {
            // Trimmed like getEtText, and the empty string before initView.
            consigee = et_consigee_list_search_condition.getText().toString().trim();
        }
        return consigee;
    }

    @Override
    public void addConsigeeTextChangedListener(TextWatcher textWatcher) {
        if (et_consigee_list_search_condition != null && textWatcher != null) {
            // Lets a presenter react to typing in the consignee field separately from the address
            // field.
            et_consigee_list_search_condition.addTextChangedListener(textWatcher);
        }
    }

    @Override
    public void removeConsigeeTextChangedListener(TextWatcher textWatcher) {
        if (et_consigee_list_search_condition != null && textWatcher != null) {
            et_consigee_list_search_condition.removeTextChangedListener(textWatcher);
        }
    }
}
