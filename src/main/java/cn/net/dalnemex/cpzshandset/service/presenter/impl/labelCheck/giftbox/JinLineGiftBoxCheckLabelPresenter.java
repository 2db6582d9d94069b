/*
 * Drives a check screen for a box label. It adds an inflated header with a label field, a hidden
 * check-code row, scan and check buttons and box and sub-label captions, and it gives a string
 * list to the result adapter. Scanner results arrive as Handler messages and go through
 * scannerSuccess, which writes the label into the field without letting the text watcher fire. Any
 * other edit to the label field clears the check-code field. Back navigation closes the page at
 * once only when the list is empty; otherwise it asks for confirmation first.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.labelCheck.giftbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.HandsetVersionConstant;
import cn.net.dalnemex.cpzshandset.common.util.StringUtils;
import cn.net.dalnemex.cpzshandset.service.presenter.CheckLabelStatusConstact;
import cn.net.dalnemex.cpzshandset.service.presenter.base.impl.CheckLabelStatusConstactImpl;
import cn.net.dalnemex.cpzshandset.ui.adapter.SingleLabelStrAdapter;
import cn.net.dalnemex.cpzshandset.ui.dialog.TipsDialog;
import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class JinLineGiftBoxCheckLabelPresenter extends CheckLabelStatusConstactImpl implements View.OnClickListener{

    private final CheckLabelStatusConstact.View cView;
    private ProgressDialog bProgressDialog = null;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;      //默认都是23
    private Context context;

    private EditText et_check_label_adapter;
    private EditText et_check_code_adapter;
    private TextWatcher labelT;
    private SingleLabelStrAdapter adapter;
    private List<String> labels = new ArrayList<>();
    private TextView tv_package;
    private TextView tv_sub_label;
    private TipsDialog tipsDialog;
    /**
     * Written into the label field when the header is built, and shown in the box caption in
     * groups of four digits.
     */
    private String giftBoxLabel = "1000235456202354";
    /**
     * 刷新显示的Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages 10 and 13 both carry the scanned text in obj and take the same path.
            // Message 12 only shows a cancel toast, and only while the view is available. Any
            // other code is ignored.
            switch (msg.what) {
                case 13:
                case 10:
                    //接收扫描到的二维码
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:    //取消扫描
                        if (checkViewAvailable()) {
                            cView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                        }
                    break;
                default:
                    break;
            }
        }
    };

    public JinLineGiftBoxCheckLabelPresenter(CheckLabelStatusConstact.View cView, Context context) {
        super(cView);
        this.cView = cView;
        this.context = context;
        // start() runs from the constructor, so cView and context must be assigned first:
        // checkViewAvailable needs both, and start returns early without them.
        start();
    }

    @Override
    public void start() {
        if (!checkViewAvailable()) return;
        cView.setPageTitle("校验盒箱");
        // The watcher is built before addCustomView, because addCustomView attaches it to the
        // label field.
        labelT = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //修改编码后，对应的校验码也要清空
                if (!checkViewAvailable()) return;
                clearCheckCodeStr();
            }
        };
        adapter = new SingleLabelStrAdapter(labels);
        // The preset label is set through setText after the watcher is attached, so it fires
        // afterTextChanged, which clears the check-code field.
        addCustomView();
        cView.setResultAdapter(adapter);
        //测试数据
        addTestData();
    }

    private void addTestData() {
        // Appends six strings to labels, each the fixed prefix followed by a digit from 0 to 5.
        // This leaves labels non-empty, so backClick takes the confirmation path.
        for (int i = 0; i < 6; i++) {
            labels.add("100002536547895236547" + i);
        }
    }

    private void showWarnTipsDialog(String msg){
        // The dialog is created once and reused on later calls. show() comes before
        // setDelWarnView, which fills in the title, the message and the confirm callback that
        // finishes the page.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, 0, false, new TipsDialog.DSure() {
            @Override
            public void sureClick() {
                if(!checkViewAvailable())return;
                cView.finishPage();
            }
        });
    }

    private void addCustomView() {
        View headerRoot = LayoutInflater.from(context).inflate(R.layout.adapter_check_label_header, null);
        cView.addHeaderView(headerRoot);
        et_check_label_adapter = (EditText) headerRoot.findViewById(R.id.et_check_label_adapter);
        // Both fields are looked up before the setText below, because that setText triggers the
        // watcher, and the watcher writes to et_check_code_adapter.
        et_check_code_adapter = (EditText) headerRoot.findViewById(R.id.et_check_code_adapter);
        et_check_label_adapter.addTextChangedListener(labelT);
        headerRoot.findViewById(R.id.btn_check_label_scanner_adapter).setOnClickListener(this);
        headerRoot.findViewById(R.id.btn_check_label_status_adapter).setOnClickListener(this);
        // The check-code row starts hidden.
        headerRoot.findViewById(R.id.lin_check_code_adapter).setVisibility(View.GONE);

        et_check_label_adapter.setText(giftBoxLabel);
        tv_package = (TextView) headerRoot.findViewById(R.id.tv_package);
        tv_sub_label = headerRoot.findViewById(R.id.tv_sub_label);
        // The regex adds two spaces after each four-digit run that is not at the end of the
        // string, so 1000235456202354 becomes 1000  2354  5620  2354.
        tv_package.setText("箱码：" + giftBoxLabel.replaceAll("\\d{4}(?!$)", "$0  "));
        tv_sub_label.setText("盒码：");
    }

    /**
     * 清空验证码字符串
     */
    protected void clearCheckCodeStr() {
        et_check_code_adapter.setText("");
    }

    /**
     * 隐藏进度条。
     */
    public void dismissProgress() {
        if(bProgressDialog != null){
            try {
                // Any exception from dismissing is ignored, and the field keeps the dialog object.
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 显示进度条。
     * @param title 标题
     * @param message 内容
     */
    protected void showProgressDialog(String title, String message) {
        // The current dialog is passed in, and the returned dialog replaces the field, so
        // dismissProgress acts on the latest one.
        this.bProgressDialog = DialogUtils.showProgressDialog(
                this.bProgressDialog, title, message, context);
    }

    @Override
    public boolean checkViewAvailable() {
        // Every view call in this class is guarded by this check, which is false when either the
        // view or the context is null.
        return cView != null && context != null;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 点击后退按钮
     */
    @Override
    public void backClick() {
        // With no labels the page finishes at once. Otherwise the tips dialog asks first, and only
        // its confirm button finishes the page.
        if(!checkViewAvailable())return;
        //扫描一个标签都没有
        if(labels.size() == 0)cView.finishPage();
        else showWarnTipsDialog("返回后，当前界面的数据将不再保存！是否确认返回？");
    }

    public void btnCheckClick(){}

    /**
     * 校验标签状态
     */
    private boolean checkLabelStatus(String inputLabel, String checkCode) {
        // The checks run in order, and the first failure shows its toast and returns false: an
        // empty label, then a label that is not exactly 16 digits (12345 fails on length), then an
        // empty check code, then a code whose length is not 4.
        if (StringUtils.isEmpty(inputLabel)) {
            cView.showMsgToast("标签不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (inputLabel.length() != 16 || !StringUtils.isNumber(inputLabel)) {
            cView.showMsgToast("您所扫描的不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            return false;
        }
        if(StringUtils.isEmpty(checkCode)){
            cView.showMsgToast("验证码不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if(checkCode.length() != 4){
            cView.showMsgToast("请输入正确的四位验证码", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    @Override
    public void scannerSuccess(String labelStr) {
        super.scannerSuccess(labelStr);
        //写入扫描结果时暂不监听，避免触发清空验证码
        et_check_label_adapter.removeTextChangedListener(labelT);
        et_check_label_adapter.setText(labelStr);
        //扫描不是中国追溯的合法标签，提示
        if (labelStr.length() != 16 || !StringUtils.isNumber(labelStr)) {
            cView.showMsgToast("您所扫描的不是中国追溯的合法标签", Toast.LENGTH_SHORT);
        }
        //清空验证码
        clearCheckCodeStr();

        et_check_label_adapter.addTextChangedListener(labelT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackPressed() {
        if(!checkViewAvailable())return;
        backClick();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the header button ids. The scanner button asks the view to read a QR code,
        // and the status button calls btnCheckClick.
        switch (v.getId()){
            case R.id.btn_check_label_scanner_adapter:
                if(!checkViewAvailable())return;
                cView.readQRCode();
                break;
            case R.id.btn_check_label_status_adapter:
                if(!checkViewAvailable())return;
                btnCheckClick();
                break;
            default:
                break;
        }
    }
}
