/*
 * Displays label check results in a single list as a passive view. Its presenter is picked from
 * the intent's option_type extra among four label-check presenters. The presenter supplies the
 * list adapter, optional header views, the title and the title bar's extra button. It also handles
 * the back icon and the system back key, and its handler goes to the scan base class through
 * initHandler. readQRCode starts a phone scan when the presenter asks for one.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.CheckLabelStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.checkLabelStatus.medicineXY.MedicineXYCheckLabelStatusPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.labelCheck.bottle.JinLineBottleCheckLabelPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.labelCheck.box.JinLineBoxCheckLabelPresenter;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.labelCheck.giftbox.JinLineGiftBoxCheckLabelPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class CheckLabelStatusActivity extends BaseScanActivity implements CheckLabelStatusConstact.View, View.OnClickListener
{

    // =============================================================================================
    // ================================== private instance VAR =====================================
    // =============================================================================================
    private Context context;
    private ListView lv_check_result;
    /**
     * Set by initPresenter or replaced through setPresenter. It stays null when option_type
     * matches none of the four cases.
     */
    private CheckLabelStatusConstact.Presenter presenter;
    private TextView tv_title_common;
    private Button btn_title_more_option;
    private MyToast myToast;

    // =============================================================================================
    // ================================ override methods ===========================================
    // =============================================================================================


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (myToast != null)
        {
            myToast.cancel();
        }
    }

    @Override
    protected Handler initHandler()
    {
        // With no presenter there is no handler for the scan base class, so null is returned.
        if (presenter == null)
        {
            return null;
        }

        return presenter.getHandler();
    }

    @Override
    public int loadView()
    {
        context = this;
        myToast = new MyToast(context);

        return R.layout.activity_check_label_status_template;
    }

    @Override
    public void initData()
    {
    }

    @Override
    public void initTitleView()
    {
        View backBtn = findViewById(R.id.image_title_back_common);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_title_more_option = (Button) findViewById(R.id.btn_title_more_option);

    }

    @Override
    public void initView()
    {
        lv_check_result = (ListView) findViewById(R.id.lv_check_result);
    }

    @Override
    public void initPresenter()
    {

        // option_type must be present, because a null enum in the switch throws
        // NullPointerException. Since there is no default branch, any other operation leaves
        // presenter null.
        HandsetOperation operation = (HandsetOperation) (getIntent().getSerializableExtra("option_type"));
        switch (operation)
        {
            case OPERATION_CHECK_LABEL_STATUS_CONSTANT:
                // Each of these presenters receives only this view and the context, not the
                // intent.
                presenter = new MedicineXYCheckLabelStatusPresenter(this, context);
                break;
            case OPERATION_CHECK_BOTTLE_GIFTBOX_CONSTANT:
                presenter = new JinLineBottleCheckLabelPresenter(this, context);
                break;
            case OPERATION_CHECK_GIFTBOX_BOX_CONSTANT:
                presenter = new JinLineGiftBoxCheckLabelPresenter(this, context);
                break;
            case OPERATION_CHECK_BOX_TRAY_CONSTANT:
                presenter = new JinLineBoxCheckLabelPresenter(this, context);
                break;
        }
    }

    @Override
    public void setListener()
    {
    }

    @Override
    public void setPresenter(CheckLabelStatusConstact.Presenter presenter)
    {
        // A null argument is ignored, so an existing presenter cannot be cleared through this
        // method.
        if (presenter != null)
            this.presenter = presenter;
    }

    @Override
    public void startAcForResult(int requestCode, Intent data)
    {
    }

    @Override
    public void showMsgToast(String msg, int length)
    {
        // Drops the message when StringUtils.isEmpty reports it as empty. Unlike the sale screen,
        // there is no context check here.
        if (myToast != null && !StringUtils.isEmpty(msg))
        {
            myToast.show(msg, length);
        }
    }


    @Override
    public void setPageTitle(String str)
    {
        if (tv_title_common == null || str == null)
        {
            return;
        }

        tv_title_common.setText("" + str);
    }

    @Override
    public void finishPage()
    {
        finish();
    }

    @Override
    public void readQRCode()
    {
        // Starts a phone scan using the scan service and cache inherited from BaseScanActivity. No
        // scanned value comes back through this method.
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void vibrate(int milliseconds)
    {
        super.vibrateReadQRComplete(milliseconds);
    }

    @Override
    public void setResultAdapter(BaseAdapter adapter)
    {
        if (lv_check_result == null || adapter == null)
        {
            return;
        }
        // A null adapter is ignored, so the list keeps whatever adapter it already has.
        lv_check_result.setAdapter(adapter);
    }

    @Override
    public void setMoreOptionVisibility(int visibility)
    {
        if (btn_title_more_option == null)
        {
            return;
        }

        btn_title_more_option.setVisibility(visibility);
    }

    @Override
    public void setMoreOptionStr(String str)
    {
        if (btn_title_more_option == null || str == null)
        {
            return;
        }

        btn_title_more_option.setText(str);
    }

    @Override
    public void addHeaderView(View view)
    {
        // Null views are ignored. On Android versions before KitKat, ListView accepts a header
        // only before setAdapter, so the call needs to come before setResultAdapter there.
        if (lv_check_result == null || view == null)
        {
            return;
        }

        lv_check_result.addHeaderView(view);
    }

    @Override
    public void onBackPressed()
    {
        // super is not called, so the system back key closes the page only if the presenter does
        // so, for example through finishPage. With no presenter, the key does nothing.
        if (presenter != null)
        {
            presenter.onBackPressed();
        }
    }

    @Override
    public void onClick(View view)
    {
        // Only the back icon is handled here. It goes to presenter.backClick, and the click is
        // ignored when there is no presenter.
        switch (view.getId())
        {
            case R.id.image_title_back_common:
                if (presenter == null)
                {
                    return;
                }
                presenter.backClick();
                break;
        }
    }

}
