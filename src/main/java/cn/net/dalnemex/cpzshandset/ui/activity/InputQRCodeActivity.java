/*
 * Lets the user type a trace code by hand and returns it to the page that started this one. The
 * title's right button, labelled 完成, runs completeClick. completeClick validates the trimmed text
 * and, when it is valid, returns it as the "InputQRCodeStr" extra with result code 90001 and
 * closes. The back arrow closes without setting a result. No presenter is involved.
 */
package cn.net.dalnemex.cpzshandset.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.ui.activity.base.BaseActivity;
import cn.net.dalnemex.cpzshandset.ui.weight.MyToast;

/**
 * 输入框输入标签
 */
public class InputQRCodeActivity extends BaseActivity implements View.OnClickListener {

    //----------------------------------------------------
    private EditText et_input_label;

    //----------------------------------------------------
    private Context context;
    private MyToast myToast;

    /**
     * Result code passed to setResult; the calling page must compare against this same value, not
     * RESULT_OK, to pick up the code.
     */
    private int resultCode = 90001;

    /**
     * 加载布局文件
     */
    @Override
    public int loadView() {
        context = InputQRCodeActivity.this;
        myToast = new MyToast(context);
        return R.layout.activity_input_qrcode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myToast != null) {
            myToast.cancel();
        }
    }


    /**
     * 初始化 TITLE 里的控件，设置绑定点击事件等操作
     */
    @Override
    public void initTitleView() {

        // Closing through this arrow sets no result, so the caller receives RESULT_CANCELED with
        // no data.
        View btn_back_title = findViewById(R.id.image_title_back_common);
        btn_back_title.setVisibility(View.VISIBLE);
        btn_back_title.setOnClickListener(this);

        TextView tv_title_common = findViewById(R.id.tv_title_common);
        tv_title_common.setText("输入追溯码");

        Button btn_title_more_option = findViewById(R.id.btn_title_more_option);
        btn_title_more_option.setVisibility(View.VISIBLE);
        btn_title_more_option.setText("完成");
        btn_title_more_option.setOnClickListener(this);
    }

    /**
     * 初始化视图，注入控件对象，配置监听器
     */
    @Override
    public void initView() {
        et_input_label = findViewById(R.id.et_input_label);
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

    }

    /**
     * 为控件监听器 控件设置点击事件等
     */
    @Override
    public void setListener() {

    }

    /**
     * 监听控件点击事件
     *
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.image_title_back_common:
                finish();
                break;
            case R.id.btn_title_more_option: //完成数据
                completeClick();
                break;
        }
    }

    /**
     * 显示消息提示信息
     *
     * @param msg      消息提示内容
     * @param duration 消息提示 Toast 的显示时间，0：短消息，1：长消息
     */
    private void showMsgToast(String msg, int duration) {
        if (!StringUtils.isEmpty(msg) && myToast != null) {
            myToast.show(msg, duration);
        }
    }

    //-------------------------------------------------------------
    /**
     * 完成输入 返回 到原有页面
     */
    private void completeClick() {
        // Surrounding spaces are removed before any check, so they count toward neither emptiness
        // nor length.
        String label = et_input_label.getText().toString().trim();

        if (StringUtils.isEmpty(label)) {
            showMsgToast("输入的追溯码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        // Length is checked before content, so "12AB" gets the 16-character message, while a
        // 16-character "12345678901234AB" only reaches the StringUtils.isNumber check.
        if (label.length() != 16) {
            showMsgToast("输入的内容必须为16位数字", Toast.LENGTH_SHORT);
            return;
        }
        if (!StringUtils.isNumber(label)) {
            showMsgToast("您所输入的不是中国追溯的合法标签",Toast.LENGTH_SHORT);
            return;
        }
        // 返回输入的追溯码
        Intent intent = new Intent();
        // The caller must read the extra under this exact key.
        intent.putExtra("InputQRCodeStr", label);
        setResult(resultCode, intent);
        finish();
    }

}
