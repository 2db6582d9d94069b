/*
 * Shows the cargo-exchange confirmation screen and acts as a passive view for its presenter.
 * initPresenter builds a SheepExCargoConfigPresenter from the launching Intent. Every click is
 * forwarded to that presenter, and it pushes the title, dealer codes, names, count and button
 * visibility back through the setter methods. Reads of the code and count fields return trimmed
 * text. Every setter ignores a null value or a widget that is not bound. onResume forwards to the
 * presenter so it can refresh state each time the page comes back to the foreground.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.service.presenter.ExchangeCargoConfigConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.impl.exchange.sheepEx.SheepExCargoConfigPresenter;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.AllCapTransformationMethod;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;
import cn.net.valsavik.prot.utils.StrUtils;

/**
 * 调货确认页面
 */
public class ExchangeCargoConfigActivity extends BaseActivity implements ExchangeCargoConfigConstact.View, View.OnClickListener {

    //-------------------title
    private TextView tv_title_common;
    /**
     * Title bar's right-hand button; its label and visibility are changed only through
     * setMoreOptionBtnStr and setMoreOptionBtnVisiable.
     */
    private Button btn_title_more_option;
    //-------------------
    private View btn_exchange_cargo_config_single;//单个调货
    private View btn_exchange_cargo_config_batch;//批量调货

    /**
     * The presenter reads this field through getFromDealerCode and can attach its own TextWatcher
     * to react to edits.
     */
    private EditText et_from_dealer_code;    // 调出方 经销商编号
    private TextView tv_from_dealer_name;    // 调出方 经销商对应的名称

    private EditText et_to_dealer_code;      // 调入方 经销商编号
    private TextView tv_to_dealer_name;      // 调入方 经销商对应的名称

    private EditText et_exchange_cargo_count;// 单次调货数量

    //-------------------

    private Context context;
    /**
     * Created in initPresenter and null until then, which is why every call site checks it before
     * use.
     */
    private ExchangeCargoConfigConstact.Presenter presenter;
    private MyToast myToast;


    //-------------------

    /**
     * 加载布局文件
     */
    @Override
    public int loadView() {
        // context is assigned before the layout is returned because initPresenter later hands it
        // to the presenter.
        context = ExchangeCargoConfigActivity.this;
        myToast = new MyToast(context);
        return R.layout.activity_exchange_cargo_config_template;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the presenter a chance to refresh whenever the page returns to view; it does
        // nothing if the presenter was never created.
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any toast still on screen so it does not outlive the page.
        if (myToast != null) {
            myToast.cancel();
        }
    }

    /**
     * 初始化 TITLE 里的控件，设置绑定点击事件等操作
     */
    @Override
    public void initTitleView() {
        // The back arrow is made visible and routed through onClick, which hands it to the
        // presenter's backClick instead of finishing directly.
        View btn_back_title = findViewById(R.id.image_title_back_common);
        btn_back_title.setVisibility(View.VISIBLE);
        btn_back_title.setOnClickListener(this);
        tv_title_common = findViewById(R.id.tv_title_common);

        btn_title_more_option = findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setOnClickListener(this);
    }

    /**
     * 初始化视图，注入控件对象，配置监听器
     */
    @Override
    public void initView() {
        btn_exchange_cargo_config_single = findViewById(R.id.btn_exchange_cargo_config_single);
        btn_exchange_cargo_config_batch = findViewById(R.id.btn_exchange_cargo_config_batch);

        et_from_dealer_code = findViewById(R.id.et_from_dealer_code);
        // A TransformationMethod only changes what is displayed, so the field shows capitals while
        // getText still holds the case the user typed.
        et_from_dealer_code.setTransformationMethod(new AllCapTransformationMethod());
        tv_from_dealer_name = findViewById(R.id.tv_from_dealer_name);

        et_to_dealer_code = findViewById(R.id.et_to_dealer_code);
        et_to_dealer_code.setTransformationMethod(new AllCapTransformationMethod());
        tv_to_dealer_name = findViewById(R.id.tv_to_dealer_name);

        et_exchange_cargo_count = findViewById(R.id.et_exchange_cargo_count);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }

    /**
     * 创建 Presenter 对象，设置管理器
     */
    @Override
    public void initPresenter() {
        // The presenter receives this activity as its view together with the launching Intent, and
        // the reference is stored here directly.
        presenter = new SheepExCargoConfigPresenter(context, this, getIntent());
    }

    /**
     * 为控件监听器 控件设置点击事件等
     */
    @Override
    public void setListener() {
        // The back and more-option buttons got their listeners in initTitleView, so only the two
        // action buttons are wired here.
        btn_exchange_cargo_config_single.setOnClickListener(this);
        btn_exchange_cargo_config_batch.setOnClickListener(this);
    }


    // ----------------------------------------------------

    /**
     * presenter 设置 Presenter 接口
     *
     * @param presenter Presenter
     */
    @Override
    public void setPresenter(ExchangeCargoConfigConstact.Presenter presenter) {

    }

    /**
     * presenter 跳转另一个 Activity 需要返回结果处理
     *
     * @param requestCode 请求CODE
     * @param intent      启动Activity的 Intent 对象
     */
    @Override
    public void startAcForResult(int requestCode, Intent intent) {
        // Swaps the argument order to match Activity.startActivityForResult, which takes the
        // Intent first.
        startActivityForResult(intent, requestCode);
    }

    /**
     * presenter 类 显示消息提示信息
     *
     * @param msg      消息提示内容
     * @param duration 消息提示 Toast 的显示时间，0：短消息，1：长消息
     */
    @Override
    public void showMsgToast(String msg, int duration) {
        // Null or empty messages are dropped; duration is passed to MyToast unchanged.
        if (myToast != null && !StrUtils.isEmpty(msg)) {
            myToast.show(msg, duration);
        }
    }

    /**
     * presenter 类 设置当前 Activity 的标题栏名称
     *
     * @param title 名称
     */
    @Override
    public void setPageTitle(String title) {
        // A null title leaves the current text as it is, while an empty string clears it.
        if (tv_title_common != null && title != null) {
            tv_title_common.setText("" + title);
        }
    }

    /**
     * presenter 类 关闭页面
     */
    @Override
    public void finishPage() {
        finish();
    }

    /**
     * presenter 类 设置调出方经销商编号
     *
     * @param dealerCode 经销商编号
     */
    @Override
    public void setFromDealerCode(String dealerCode) {
        if (et_from_dealer_code != null && dealerCode != null) {
            et_from_dealer_code.setText("" + dealerCode);
        }
    }

    /**
     * presenter 类 获取调出方经销商编号
     */
    @Override
    public String getFromDealerCode() {
        // Returns "" when the field is not bound, so the presenter can treat that like an empty
        // entry; surrounding spaces are removed, so " a1 " comes back as "a1" in the typed case,
        // not the displayed capitals.
        return et_from_dealer_code == null ? "" : et_from_dealer_code.getText().toString().trim();
    }

    /**
     * presenter  类 给调出经销商 EditText 控件 设置监听器
     */
    @Override
    public void addFromDealerTextChangedListener(TextWatcher watcher) {
        // EditText keeps every watcher it is given, so adding the same instance twice makes it
        // fire twice; the presenter should pair this with removeFromDealerTextChangedListener.
        if (et_from_dealer_code != null && watcher != null) {
            et_from_dealer_code.addTextChangedListener(watcher);
        }
    }

    /**
     * presenter 移除 给调出经销商 EditText 控件 的 监听器
     */
    @Override
    public void removeFromDealerTextChangedListener(TextWatcher watcher) {
        // Detaching matters before setFromDealerCode, because setText notifies every attached
        // watcher.
        if (et_from_dealer_code != null && watcher != null) {
            et_from_dealer_code.removeTextChangedListener(watcher);
        }
    }

    /**
     * presenter 类 设置调出方经销商名称
     */
    @Override
    public void setFromDealerName(String name) {
        if (tv_from_dealer_name != null && name != null) {
            tv_from_dealer_name.setText("" + name);
        }
    }

    /**
     * presenter 类 设置 调入方经销商编号
     *
     * @param dealerCode 经销商编号
     */
    @Override
    public void setToDealerCode(String dealerCode) {
        if (et_to_dealer_code != null && dealerCode != null) {
            et_to_dealer_code.setText("" + dealerCode);
        }
    }

    /**
     * presenter 类 获取调入方经销商编号
     */
    @Override
    public String getToDealerCode() {
        return et_to_dealer_code == null ? "" : et_to_dealer_code.getText().toString().trim();
    }

    /**
     * presenter 类 给调入经销商 EditText 控件 设置监听器
     */
    @Override
    public void addToDealerTextChangedListener(TextWatcher watcher) {
        if (et_to_dealer_code != null && watcher != null) {
            et_to_dealer_code.addTextChangedListener(watcher);
        }
    }

    /**
     * presenter 移除 给调入经销商 EditText 控件 的 监听器
     */
    @Override
    public void removeToDealerTextChangedListener(TextWatcher watcher) {
        if (et_to_dealer_code != null && watcher != null) {
            et_to_dealer_code.removeTextChangedListener(watcher);
        }
    }

    /**
     * presenter 类 设置调入方经销商名称
     */
    @Override
    public void setToDealerName(String name) {
        if (tv_to_dealer_name != null && name != null) {
            tv_to_dealer_name.setText("" + name);
        }
    }

    /**
     * presenter 类 设置调货数量
     *
     * @param count     调货数量
     */
    @Override
    public void settCargoCount(String count) {
        // The count is stored as plain text; no numeric check happens in this view.
        if (et_exchange_cargo_count != null && count != null) {
            et_exchange_cargo_count.setText("" + count);
        }
    }

    /**
     * presenter 类 获取调货数量
     */
    @Override
    public String getCargoCount() {
        return et_exchange_cargo_count == null ? "" : et_exchange_cargo_count.getText().toString().trim();
    }

    /**
     * presenter 类 设置 单个调货 是否可见
     */
    @Override
    public void setSingleBtnVisiable(int visiable) {
        // visiable is passed straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE
        // or View.GONE.
        if (btn_exchange_cargo_config_single == null) {
            return;
        }
        btn_exchange_cargo_config_single.setVisibility(visiable);
    }

    /**
     * presenter 类 设置 批量调货 是否可见
     */
    @Override
    public void setBatchBtnVisiable(int visiable) {
        if (btn_exchange_cargo_config_batch == null) {
            return;
        }
        btn_exchange_cargo_config_batch.setVisibility(visiable);
    }

    /***************************************************/

    // TITLE 可控制 可见性 和 内容显示

    /**
     * presenter title 右侧按钮 是否可见
     *
     * @param visiable 可见性
     */
    @Override
    public void setMoreOptionBtnVisiable(int visiable) {
        if (btn_title_more_option == null) {
            return;
        }
        btn_title_more_option.setVisibility(visiable);
    }

    /**
     * presenter 设置 title 右侧按钮 显示内容
     *
     * @param text 显示内容
     */
    @Override
    public void setMoreOptionBtnStr(String text) {
        if (btn_title_more_option != null && text != null) {
            btn_title_more_option.setText(text);
        }
    }

    // ----------------------------------------------------

    /**
     * 监听控件点击事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        // Each branch only forwards to the presenter, so a click before initPresenter has run does
        // nothing, and ids not listed are ignored.
        switch (v.getId()) {
            case R.id.image_title_back_common:
                if (presenter != null) {
                    presenter.backClick();
                }
                break;
            case R.id.btn_title_more_option:
                if (presenter != null) {
                    presenter.moreOptionClick();
                }
                break;
            case R.id.btn_exchange_cargo_config_single:
                if (presenter != null) {
                    presenter.singleClick();
                }
                break;
            case R.id.btn_exchange_cargo_config_batch:
                if (presenter != null) {
                    presenter.batchClick();
                }
                break;
        }
    }
}
