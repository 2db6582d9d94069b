/*
 * Drives a bottle and gift-box label check screen. The constructor stores the view and context,
 * then calls start, which sets the title, builds a text watcher and a list adapter, and inflates a
 * header with a label field, a hidden check-code row and scan and check buttons. The header is
 * filled with fixed box and bottle codes. Scan results arrive through mHandler and are written
 * into the label field by scannerSuccess, and other edits to that field clear the check code.
 * Going back closes the page at once when labels is empty and asks for confirmation otherwise.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.labelCheck.bottle;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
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

/**
 * JinLineBottleCheckLabelPresenter class here to inherits CheckLabelStatusConstactImpl and uses JinLineBottleCheckLabelPresenter(CheckLabelStatusConstact.View cView, Context context) to get the instance of itself.
 */
public class JinLineBottleCheckLabelPresenter extends CheckLabelStatusConstactImpl implements View.OnClickListener {
    /**
     * Receives all UI calls; checkViewAvailable only tests that this and context are non-null.
     */
    private final CheckLabelStatusConstact.View cView;
    /**
     * Holds the last dialog returned by DialogUtils, so dismissProgress can close it and
     * showProgressDialog can pass it back in.
     */
    private ProgressDialog bProgressDialog = null;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
    private Context context;

    private EditText et_check_label_adapter;
    private EditText et_check_code_adapter;
    private SingleLabelStrAdapter adapter;
    /**
     * Backs adapter, and backClick uses its size to decide whether leaving needs a confirmation.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Listener on the label field; start must build it before addCustomView attaches it.
     */
    private TextWatcher labelT;
    private TipsDialog tipsDialog;
    private TextView tv_package;
    private TextView tv_sub_label;
    /**
     * Fixed codes written into the header: giftBoxLabel fills the label field and the box line,
     * and bottleLabel fills the bottle line.
     */
    private String giftBoxLabel = "1000253548756587425635";
    private String bottleLabel = "42658789632145";

    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 10 and 13 both carry scanned text in obj and go to scannerSuccess, so obj must
            // be non-null or toString throws; code 12 only shows a cancel toast, and other codes
            // are ignored.
            switch (msg.what) {
                case 10:
                case 13:
                    scannerSuccess(msg.obj.toString());
                    break;
                case 12:
                    if (checkViewAvailable()) {
                        cView.showMsgToast("取消扫描", Toast.LENGTH_SHORT);
                    }
                    break;

            }
        }
    };


    /**
     * @param cView   CheckLabelStatusConstact.View instance here
     * @param context Context instance here
     */
    public JinLineBottleCheckLabelPresenter(CheckLabelStatusConstact.View cView, Context context) {
        super(cView);
        this.cView = cView;
        this.context = context;

        // Runs after cView and context are assigned and after the field initializers, so labels
        // and the fixed codes are set when start reads them.
        start();

    }

    /**
     * invoked by the constructor
     */
    @Override
    public void start() {
        if (!checkViewAvailable()) {
            return;
        }
        cView.setPageTitle("校验瓶盒");
        labelT = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!checkViewAvailable()) {
                    return;
                }
                // A changed label makes any check code typed for the old label stale, so the code
                // field is emptied.
                clearCheckCodeStr();
            }
        };
        adapter = new SingleLabelStrAdapter(labels);

        // Needs labelT already built, because the header attaches it to the label field.
        addCustomView();

        cView.setResultAdapter(adapter);
    }

    private void showWarnTipsDialog(String msg) {
        // Built once and reused on later back presses.
        if (tipsDialog == null) {

            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        tipsDialog.setDelWarnView("提示", msg, Gravity.NO_GRAVITY,
                false, new TipsDialog.DSure() {
                    @Override
                    public void sureClick() {
                        if (!checkViewAvailable()) {
                            return;
                        }
                        cView.finishPage();

                    }
                });
    }

    private void addCustomView() {
        //添加自定义的头部
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_check_label_header, null);
        cView.addHeaderView(inflate);
        et_check_label_adapter = (EditText) inflate.findViewById(R.id.et_check_label_adapter);
        // Both fields are looked up before the watcher is attached and setText runs, because
        // setText fires afterTextChanged, which clears et_check_code_adapter and would throw if
        // that field were still null.
        et_check_code_adapter = (EditText) inflate.findViewById(R.id.et_check_code_adapter);
        et_check_label_adapter.addTextChangedListener(labelT);
        inflate.findViewById(R.id.btn_check_label_scanner_adapter).setOnClickListener(this);
        inflate.findViewById(R.id.btn_check_label_status_adapter).setOnClickListener(this);
        // The check-code row is hidden, but its field is still cleared on each label change.
        inflate.findViewById(R.id.lin_check_code_adapter).setVisibility(View.GONE);
        et_check_label_adapter.setText(giftBoxLabel);

        tv_package = (TextView) inflate.findViewById(R.id.tv_package);
        tv_sub_label = (TextView) inflate.findViewById(R.id.tv_sub_label);
        // The regex adds two spaces after each four-digit group that is not at the end, so
        // 12345678 becomes "1234  5678" and 123456 becomes "1234  56".
        tv_package.setText("盒码：" + giftBoxLabel.replaceAll("\\d{4}(?!$)","$0  "));
        tv_sub_label.setText("瓶码：" + bottleLabel.replaceAll("\\d{4}(?!$)","$0  "));

    }

    protected void clearCheckCodeStr() {
        et_check_code_adapter.setText("");
    }


    public void dismissProgress() {
        // Does nothing if no dialog was ever shown, and exceptions thrown while dismissing are
        // swallowed.
        if (bProgressDialog != null) {
            try {
                DialogUtils.dismissProgressDialog(bProgressDialog);
            } catch (Exception e) {
            }

        }

    }

    protected void showProgressDialog(String title, String message) {
// 显示提示
        bProgressDialog = DialogUtils.showProgressDialog(bProgressDialog, title, message, context);

    }


    /**
     * @return boolean value if the cView and the context are not null.
     */
    @Override
    public boolean checkViewAvailable() {

        // Every UI path checks this first; it tests only for null references, not whether the page
        // is still showing.
        return cView != null && context != null;
    }

    /**
     * @return handler
     */
    @Override
    public Handler getHandler() {
        // Exposes mHandler so senders of codes 10, 13 and 12 reach its switch.
        return mHandler;
    }

    /**
     * @param requestCode request id
     * @param resultCode  result id
     * @param data        data Intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void backClick() {
        if (!checkViewAvailable()) {
            return;
        }
        // Empty labels means there is nothing to lose, so the page closes without a prompt.
        if (labels.size() == 0) {

            cView.finishPage();
            return;
        }
        showWarnTipsDialog("返回后，当前界面的数据将不再保存！是否确认返回？");
    }

    private boolean checkLabelStatus(String inputLabel, String checkCode) {
        // Checks run in order and stop at the first failure, each with its own toast: empty label,
        // then a label whose length is not 16 or that fails StringUtils.isNumber, then an empty
        // check code, then a check code whose length is not 4. For example, a valid 16-digit label
        // with code 12345 fails only the last check.
        if (StringUtils.isEmpty(inputLabel)) {

            cView.showMsgToast("标签不能为空", Toast.LENGTH_SHORT);
            return false;
        }

        if (inputLabel.length() != 16 || !StringUtils.isNumber(inputLabel)) {
            cView.showMsgToast("您所扫描的不是中国追溯的合法标签", Toast.LENGTH_SHORT);
            return false;
        }
        if (StringUtils.isEmpty(checkCode)) {
            cView.showMsgToast("验证码不能为空", Toast.LENGTH_SHORT);
            return false;
        }
        if (checkCode.length() != 4) {
            cView.showMsgToast("请输入正确的四位验证码", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * add custom implementation
     */
    public void btnCheckClick() {
    }


    @Override
    public void scannerSuccess(String data) {
        super.scannerSuccess(data);
        // The watcher is detached so writing the scanned text does not trigger it; the check code
        // is then cleared directly and the watcher is re-attached at the end.
        et_check_label_adapter.removeTextChangedListener(labelT);
        et_check_label_adapter.setText(data);
        // The scanned text stays in the field even when it is not 16 digits; only a toast warns.
        if (data.length() != 16 || !StringUtils.isNumber(data)) {
            cView.showMsgToast("您所扫描的不是中国追溯的合法标签", Toast.LENGTH_SHORT);
        }
        clearCheckCodeStr();
        et_check_label_adapter.addTextChangedListener(labelT);


    }

    @Override
    public void onResume() {

    }

    @Override
    public void onBackPressed() {
        if (!checkViewAvailable()) {
            return;
        }
        backClick();
    }

    @Override
    public void onClick(View v) {
        // The scan button asks the view to read a QR code, and the check button calls
        // btnCheckClick, which is empty in this class.
        switch (v.getId()) {
            case R.id.btn_check_label_scanner_adapter:
                if (!checkViewAvailable()) {
                    return;
                }
                cView.readQRCode();
                break;
            case R.id.btn_check_label_status_adapter:
                if (!checkViewAvailable()) {
                    return;
                }
                btnCheckClick();
                break;
        }
    }


}
