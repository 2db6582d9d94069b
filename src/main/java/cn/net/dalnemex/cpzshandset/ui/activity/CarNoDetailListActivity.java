/*
 * Lists car plate numbers and lets the user pick one, search by typing or scanning, refresh the
 * list, or start creating a new plate. The activity is the view of a CarNoDetailListConstact
 * presenter built in initPresenter from the launch intent. List item clicks, button clicks,
 * activity results and resume are forwarded to that presenter, which fills the lists, title and
 * search text through the setters here. Only one of the two lists is visible at a time, switched
 * by setSearchPLvVisible and setAllPLvVisible. The static PhoneScanner.isDeviceId flag is true
 * from onCreate until onDestroy.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.CarNoDetailListConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 车牌号详情列表页
 */
public class CarNoDetailListActivity extends BaseScanActivity implements View.OnClickListener, CarNoDetailListConstact.View {


    private Context context;
    private MyToast myToast;

    private TextView tv_title_common;
    private Button btn_title_more_option;
    /**
     * Serial text in the title bar; only the presenter shows, hides or fills it.
     */
    private TextView tv_serial;

    private EditText et_car_no_list_search_condition;
    private View btn_car_no_list_search;
    /**
     * Full plate list; its row clicks go to onPLvItemClickListener.
     */
    private ListView lv_car_no_list;
    /**
     * Search result list; its row clicks go to onSearchLvItemClickListener, so the same position
     * can mean a different plate in each list.
     */
    private ListView lv_car_no_list_search;
    private View btn_car_no_bottom;

    private CarNoDetailListConstact.Presenter presenter;

    @Override
    protected android.os.Handler initHandler() {
        // Supplies the presenter's handler to the base class, or null if the presenter does not
        // exist yet.
        if (null != presenter) {
            return presenter.getHandler();

        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is static on PhoneScanner, so it is shared by every user of that class for as
        // long as this page lives.
        PhoneScanner.isDeviceId = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared scanner flag that onCreate set.
        PhoneScanner.isDeviceId = false;
        if (null != myToast) {
            myToast.cancel();
        }
    }

    @Override
    public int loadView() {
        // The context and toast helper are set up as part of supplying the layout id.
        init();
        return R.layout.activity_car_no_list;
    }

    private void init() {
        context = CarNoDetailListActivity.this;
        myToast = new MyToast(context);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initTitleView() {

        //标题栏-返回
        View btn_title_back_common = findViewById(R.id.image_title_back_common);
        btn_title_back_common.setVisibility(View.VISIBLE);
        btn_title_back_common.setOnClickListener(this);

        tv_title_common = findViewById(R.id.tv_title_common);

        //标题栏-更多选项
        btn_title_more_option = findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);

        tv_serial = findViewById(R.id.tv_serial);
    }

    @Override
    public void initView() {
        et_car_no_list_search_condition = findViewById(R.id.et_car_no_list_search_condition);
        btn_car_no_list_search = findViewById(R.id.btn_car_no_list_search);
        lv_car_no_list = findViewById(R.id.lv_car_no_list);
        lv_car_no_list_search = findViewById(R.id.lv_car_no_list_search);
        btn_car_no_bottom = findViewById(R.id.btn_car_no_bottom);

    }

    @Override
    public void initPresenter() {
        // Unlike the batch screen, the presenter is always built here, through the createService
        // factory with the shared cacheG and the launch intent.
        presenter = createService.createCarNoListPresenter(cacheG, context, this, getIntent());

    }

    @Override
    public void setListener() {
        btn_car_no_bottom.setOnClickListener(this);
        btn_car_no_list_search.setOnClickListener(this);
        lv_car_no_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击-单列-已更新项
                if (null == presenter) {
                    return;
                }
                // The raw row position is passed on; the presenter maps it onto its own data for
                // the full list.
                presenter.onPLvItemClickListener(position);
            }
        });
        lv_car_no_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击-单列-搜索项
                if (null == presenter) {
                    return;
                }
                presenter.onSearchLvItemClickListener(position);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results from pages opened through startAcForResult come back here and reach the
        // presenter with their original request code.
        super.onActivityResult(requestCode, resultCode, intent);
        if (null != presenter) {
            presenter.onActivityResult(requestCode, resultCode, intent);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.btn_car_no_bottom:
                //点击-新建车牌号
                if (null == presenter) {
                    return;
                }
                presenter.btnBottomClick();
                break;
            case R.id.btn_title_more_option:
                //点击-更新已配车牌列表
                if (null == presenter) {
                    return;
                }
                presenter.updatePListClick();
                break;
            case R.id.btn_car_no_list_search:
                //点击-手动搜索车牌号
                if (null == presenter) {
                    return;
                }
                presenter.btnSearchClick();
                break;
            default:
                break;
        }
    }

    @Override
    public void setPresenter(CarNoDetailListConstact.Presenter presenter) {
        if (null != presenter) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // Android delivers no result for a negative request code, so such requests are skipped
        // here instead of being started without a result.
        if (requestCode < 0) {
            return;
        }
        if (null == intent) {
            return;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void showMsgToast(String msg, int duration) {
        if (null != myToast) {
            // Messages that StringUtils.isEmpty reports as empty show no toast.
            if (StringUtils.isEmpty(msg)) {
                return;
            }
            myToast.show(msg, duration);
        }
    }

    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void setPageTitleStr(String pageTitle) {
        if (null != tv_title_common && null != pageTitle) {
            tv_title_common.setText("" + pageTitle);
        }
    }

    @Override
    public void setAllPLvAdapter(BaseAdapter adapter) {
        if (null != lv_car_no_list && null != adapter) {
            lv_car_no_list.setAdapter(adapter);
        }
    }

    @Override
    public void setEtText(String msg) {
        if (null != et_car_no_list_search_condition && null != msg) {
            et_car_no_list_search_condition.setText("" + msg);
        }
    }

    @Override
    public String getEtText() {
        if (null == et_car_no_list_search_condition) {
            return "";
        }
        // The search text is trimmed before use, and "" is returned when the field is unbound.
        return et_car_no_list_search_condition.getText().toString().trim();
    }

    @Override
    public void setBtnRightStr(String msg) {
        if (null != btn_title_more_option && null != msg) {
            btn_title_more_option.setText("" + msg);
        }
    }

    @Override
    public void setButtonCarNew(int visibility) {
        if (null == btn_car_no_bottom) {
            return;
        }
        btn_car_no_bottom.setVisibility(visibility);
    }

    @Override
    public void addTextChangedListener(TextWatcher listener) {
        if (null != et_car_no_list_search_condition && null != listener) {
            et_car_no_list_search_condition.addTextChangedListener(listener);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher listener) {
        if (null != et_car_no_list_search_condition && null != listener) {
            et_car_no_list_search_condition.removeTextChangedListener(listener);
        }
    }

    @Override
    public void finishWithResult(int fitResult, Intent intent) {
        // The result is set and the page finished only when an intent is given; with null the page
        // stays open and no result is set.
        if (null != intent) {
            setResult(fitResult, intent);
            finish();
        }
    }

    @Override
    public void setPSearchAdapter(BaseAdapter adapter) {
        if (null != lv_car_no_list_search && null != adapter) {
            lv_car_no_list_search.setAdapter(adapter);
        }
    }

    @Override
    public void setSearchPLvVisible() {
        if (null != lv_car_no_list_search) {
            // Shows the search results and hides the full list; each visibility is changed only
            // when it differs from the target value.
            if (lv_car_no_list_search.getVisibility() != View.VISIBLE) {
                lv_car_no_list_search.setVisibility(View.VISIBLE);
            }
        }
        if (null != lv_car_no_list) {
            if (lv_car_no_list.getVisibility() != View.GONE) {
                lv_car_no_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setAllPLvVisible() {
        // The reverse of setSearchPLvVisible: hides the search results and shows the full list
        // again.
        if (null != lv_car_no_list_search) {
            if (lv_car_no_list_search.getVisibility() != View.GONE) {
                lv_car_no_list_search.setVisibility(View.GONE);
            }
        }
        if (null != lv_car_no_list) {
            if (lv_car_no_list.getVisibility() != View.VISIBLE) {
                lv_car_no_list.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void vibrate(int milliseconds) {
        vibrateReadQRComplete(milliseconds);
    }

    @Override
    public void setTitleSerialVisible(int visibility) {
        if (null == tv_serial) {
            return;
        }
        tv_serial.setVisibility(visibility);
    }

    @Override
    public void setTitleSerialText(String msg) {
        if (null != tv_serial && null != msg) {
            tv_serial.setText("" + msg);
        }
    }

    @Override
    public void finishCarNoDetailListActivity() {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the presenter each time the page returns to the foreground, including after a
        // page started from here closes.
        presenter.onResumeCarNoDetailListActivity();
    }
}
