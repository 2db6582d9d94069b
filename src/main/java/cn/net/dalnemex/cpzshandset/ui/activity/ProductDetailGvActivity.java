/*
 * Product picker screen: a search field with scan and search buttons sits above two grids, one for
 * the full product list and one for search results. Only one grid is shown at a time. All list
 * data, adapters and choices come from a ProductDetailListConstact.Presenter built in
 * initPresenter. The activity forwards clicks, grid item positions, activity results and text
 * watchers to that presenter. A pick ends through finishWithResult, which hands an Intent back to
 * the caller. While the screen exists, the static PhoneScanner.isDeviceId flag is held true: it is
 * set in onCreate and cleared in onDestroy.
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
import android.widget.GridView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.ProductDetailListConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class ProductDetailGvActivity extends BaseScanActivity implements View.OnClickListener, ProductDetailListConstact.View {
    private Context context;
    private TextView tv_title_common;
    private Button btn_title_more_option;
    private View btn_p_list_scanner;
    private EditText et_p_list_search_condition;
    private View btn_p_list_search;
    private GridView gv_p_list;
    private GridView gv_p_list_search;

    private MyToast myToast;

    /**
     * Null until initPresenter runs or setPresenter supplies one; click and item handlers return
     * early while it is null.
     */
    private ProductDetailListConstact.Presenter presenter;

    /**
     * Returns the presenter's Handler, or null when called before a presenter exists.
     */
    @Override
    protected Handler initHandler() {
        return presenter == null ? null : presenter.getHandler();
    }

    /**
     * The flag is static, so any code reading PhoneScanner.isDeviceId sees true from here until
     * onDestroy resets it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneScanner.isDeviceId = true;
    }

    /**
     * Resets the static scanner flag set in onCreate to false, then cancels any toast still
     * showing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhoneScanner.isDeviceId = false;
        if (myToast != null) {
            myToast.cancel();
        }
    }

    @Override
    public int loadView() {
        init();
        return R.layout.activity_product_gv_list;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    @Override
    public void initData() {
    }

    /**
     * Sets a fixed default title and shows the right title button at once; setPageTitleStr and
     * setBtnRightStr can replace both texts later, and a null argument to either keeps these
     * defaults.
     */
    @Override
    public void initTitleView() {
        View btn_back = findViewById(R.id.image_title_back_common);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_title_common.setText("选择产品");
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    @Override
    public void initView() {
        btn_p_list_scanner = findViewById(R.id.btn_p_list_scanner);
        et_p_list_search_condition = (EditText) findViewById(R.id.et_p_list_search_condition);
        btn_p_list_search = findViewById(R.id.btn_p_list_search);
        gv_p_list = (GridView) findViewById(R.id.gv_p_list);
        gv_p_list_search = (GridView) findViewById(R.id.gv_p_list_search);
    }

    @Override
    public void initPresenter() {
        presenter = createService.createProductListPresenter(cacheG, context, this, getIntent());
    }

    /**
     * Item clicks pass only the grid position, which the presenter resolves against the adapter it
     * gave that grid. Each grid therefore calls its own presenter method, because the two grids
     * show different lists.
     */
    @Override
    public void setListener() {
        btn_p_list_scanner.setOnClickListener(this);
        btn_p_list_search.setOnClickListener(this);
        gv_p_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter == null) {
                    return;
                }
                presenter.onPLvItemClickListener(position);
            }
        });

        gv_p_list_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter == null) {
                    return;
                }
                presenter.onSearchLvItemClickListener(position);
            }
        });
    }

    /**
     * Results of activities started through startAcForResult arrive here and reach the presenter
     * after the base class has handled them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The back arrow finishes directly without setting a result, so the caller receives Android's
     * default canceled result. The right title button maps to updatePListClick.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回点击
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.btn_p_list_scanner:
                if (presenter == null) {
                    return;
                }
                presenter.btnScannerClick();
                break;
            case R.id.btn_p_list_search:
                if (presenter == null) {
                    return;
                }
                presenter.btnSearchClick();
                break;
            case R.id.btn_title_more_option:
                if (presenter == null) {
                    return;
                }
                presenter.updatePListClick();
                break;
        }
    }

    @Override
    public void setPresenter(ProductDetailListConstact.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    /**
     * Negative request codes are skipped because startActivityForResult with a negative code
     * delivers nothing to onActivityResult; a null intent is skipped too.
     */
    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        if (requestCode >= 0 && intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showMsgToast(String str, int duration) {
        if (myToast != null && !StringUtils.isEmpty(str)) {
            myToast.show(str, duration);
        }
    }

    @Override
    public void readQRCode() {
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void setPageTitleStr(String str) {
        if (tv_title_common != null && str != null) {
            tv_title_common.setText("" + str);
        }
    }

    @Override
    public void setAllPLvAdapter(BaseAdapter adapter) {
        if (gv_p_list != null && adapter != null) {
            gv_p_list.setAdapter(adapter);
        }
    }

    @Override
    public void setEtText(String str) {
        if (et_p_list_search_condition != null && str != null) {
            et_p_list_search_condition.setText("" + str);
        }
    }

    /**
     * Returns the trimmed search text, or an empty string if the field is missing, never null.
     */
    @Override
    public String getEtText() {
        return et_p_list_search_condition == null ? "" : et_p_list_search_condition.getText().toString().trim();
    }

    @Override
    public void setBtnRightStr(String str) {
        if (btn_title_more_option != null && str != null) {
            btn_title_more_option.setText("" + str);
        }
    }

    /**
     * The presenter must pass the same watcher instance to removeTextChangedListener to detach it.
     * Adding one twice registers it twice, and setEtText also fires every registered watcher.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        if (et_p_list_search_condition != null && watcher != null) {
            et_p_list_search_condition.addTextChangedListener(watcher);
        }
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (et_p_list_search_condition != null && watcher != null) {
            et_p_list_search_condition.removeTextChangedListener(watcher);
        }
    }

    /**
     * Only a non-null intent sets the result and closes the screen; with a null intent nothing
     * happens and the screen stays open.
     */
    @Override
    // 带参数结束
    public void finishWithResult(int resultCode, Intent intent) {
        if (intent != null) {
            setResult(resultCode, intent);
            finish();
        }
    }

    @Override
    public void setPSearchAdapter(BaseAdapter adapter) {
        if (gv_p_list_search != null && adapter != null) {
            gv_p_list_search.setAdapter(adapter);
        }
    }

    /**
     * Shows the search grid and hides the full list with GONE, so the list takes no space; each
     * view is changed only if its state differs. setAllPLvVisible does the exact reverse.
     */
    @Override
    public void setSearchPLvVisible() {
        if (gv_p_list_search != null && gv_p_list_search.getVisibility() != View.VISIBLE) {
            gv_p_list_search.setVisibility(View.VISIBLE);
        }
        if (gv_p_list != null && gv_p_list.getVisibility() != View.GONE) {
            gv_p_list.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAllPLvVisible() {
        if (gv_p_list_search != null && gv_p_list_search.getVisibility() != View.GONE) {
            gv_p_list_search.setVisibility(View.GONE);
        }

        if (gv_p_list != null && gv_p_list.getVisibility() != View.VISIBLE) {
            gv_p_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * time is passed unchanged to the base class's vibrateReadQRComplete.
     */
    @Override
    public void vibrate(int time) {
        // 扫描成功震动
        vibrateReadQRComplete(time);
    }
}
