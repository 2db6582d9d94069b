/*
 * Unpacking screen driven by scanning. The scan button and the title's more-option button send
 * their clicks to an UnpackConstact.Presenter, which fills the list through setAdapter and handles
 * item taps and long presses by position. The presenter also supplies the Handler that the
 * scanning base class gets from initHandler, and it starts scans through readQRCode. Back finishes
 * the page directly instead of going through the presenter.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import brisania.tools.barcode.PhoneScanner;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.service.presenter.UnpackConstact;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseScanActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

public class UnpackActivity extends BaseScanActivity implements View.OnClickListener, UnpackConstact.View {

    //region 私有字段
    private TextView tv_title_common;
    /**
     * Declared as a TextView here. Its label, set through setMoreOptionStr, names the upload
     * action that its clicks trigger.
     */
    private TextView btn_title_more_option;//更多选项按钮

    private ListView lv_unpack_scanner; //扫描列表控件

    private MyToast myToast;
    private Context context;

    private UnpackConstact.Presenter presenter;
    //endregion

    //region 获取Handler
    @Override
    protected Handler initHandler() {
        // Returns null until initPresenter has stored a presenter. The handler is therefore only
        // available if the base class asks for it after that point.
        return presenter == null ? null : presenter.getHandler();
    }
    //endregion

    //region Activity生命周期
    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // Forwarded after the base class's own onResume, and skipped while no presenter
            // exists.
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            myToast.cancel();
        }
    }

    //加载布局文件资源
    @Override
    public int loadView() {
        // init runs before the layout id is returned, so context and myToast exist before
        // initPresenter and showMsgToast use them.
        init();
        return R.layout.activity_unpack;
    }

    private void init() {
        context = this;
        myToast = new MyToast(context);
    }

    //初始化自定义标题
    @Override
    public void initTitleView() {
        View image_title_back_common = findViewById(R.id.image_title_back_common);
        image_title_back_common.setVisibility(View.VISIBLE);
        image_title_back_common.setOnClickListener(this);

        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_title_more_option = (TextView) findViewById(R.id.btn_title_more_option);
        //显示按钮
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setOnClickListener(this);
    }

    //初始化UI界面
    @Override
    public void initView() {
        //扫描按钮监听
        findViewById(R.id.btn_unpack_scanner).setOnClickListener(this);
        //扫描列表控件
        lv_unpack_scanner = (ListView) findViewById(R.id.lv_unpack_scanner);
    }

    //初始化导航变量
    @Override
    public void initData() {
    }

    //初始化Presenter
    @Override
    public void initPresenter() {
        // Built by the createService factory from cacheG, context, this activity as the View, and
        // the launching Intent. Until then, every list and button handler does nothing.
        presenter = createService.createUnPackInfoPresenter(cacheG, context, this, getIntent());
    }

    //设置控件的监听
    @Override
    public void setListener() {
        //列表的点击事件
        lv_unpack_scanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    // position is the adapter position in the adapter the presenter supplied
                    // through setAdapter.
                    presenter.onItemClickLinstener(position);
                }
            }
        });

        //设置item长按事件的监听器
        lv_unpack_scanner.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (presenter != null) {
                    presenter.onItemLongClickListener(position);
                }
                // Returning false leaves the long press unconsumed, so the ListView may also
                // deliver onItemClick for the same press.
                return false;
            }
        });
    }

    //初始化自定义的控件
    @Override
    public void addCustomView(View customView) {

    }

    //控件的单击响应事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_title_back_common://返回
                // Back closes the page at once. The presenter is not told, unlike the upload and
                // scan buttons.
                finish();
                break;
            case R.id.btn_title_more_option://上传
                if (presenter == null) {
                    return;
                }
                presenter.uploadClick();
                break;
            case R.id.btn_unpack_scanner://扫描
                if (presenter == null) {
                    return;
                }
                presenter.btnScannerClick();
                break;
        }
    }
    //endregion

    //region View接口实现函数
    @Override
    public void setPresenter(UnpackConstact.Presenter presenter) {
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void showMsgToast(String str, int priority) {
        if (myToast != null && str != null) {
            myToast.show(str, priority);
        }
    }

    @Override
    public void setPageTitle(String string) {
        if (tv_title_common != null && string != null) {
            tv_title_common.setText("" + string);
        }
    }

    @Override
    public void setMoreOptionStr(String str) {
        if (btn_title_more_option != null && str != null) {
            btn_title_more_option.setText("" + str);
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void readQRCode() {
        // Starts a camera read with the shared createService, cacheG and this activity's context.
        PhoneScanner.Read(createService, cacheG, context);
    }

    @Override
    public void setAdapter(BaseAdapter mAdapter) {
        // A null adapter is ignored, so the list keeps whatever adapter it already had.
        if (lv_unpack_scanner != null && mAdapter != null) {
            lv_unpack_scanner.setAdapter(mAdapter);
        }
    }

    @Override
    public void vibrate(int count) {
        // Forwards count unchanged to the base class's vibrateReadQRComplete.
        vibrateReadQRComplete(count);
    }
    //endregion
}
