/*
 * Provides a screen for picking material out of storage that only inflates its layout and creates
 * a toast helper. The base class setup hooks are left empty, and initHandler returns null, so no
 * presenter, listeners or handler are attached.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.os.Handler;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 领料出库界面
 */
public class CarLingLiaoChuKuAvtivity extends BaseScanActivity {
    private Context context;
    private MyToast myToast;

    @Override
    public int loadView() {
        context = this;
        myToast = new MyToast(context);

        return R.layout.activity_lingliaochuku;
    }


    @Override
    public void initData() {
    }

    @Override
    protected Handler initHandler() {
        return null;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initTitleView() {

    }


    @Override
    public void initView() {

    }

    @Override
    public void setListener() {

    }
}
