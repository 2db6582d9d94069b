/*
 * Drives a case and pallet label check screen, built the same way as the bottle screen. The
 * constructor stores the view and context, then calls start, which sets the title, builds a text
 * watcher and list adapter, and inflates a header. The header shows a first-case field and an
 * end-label field filled with fixed codes, plus a fixed result line, and hides the check-code row.
 * Scans arrive through mHandler and go into the start field through scannerSuccess, edits to that
 * field clear the check code, and leaving asks for confirmation only when labels is non-empty.
 */
package cn.net.dalnemex.cpzshandset.service.presenter.impl.labelCheck.box;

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
 * JinLineBoxCheckLabelPresenter class here to inherits CheckLabelStatusConstactImpl and uses JinLineBoxCheckLabelPresenter(CheckLabelStatusConstact.View cView, Context context) to get the instance of itself.
 */
public class JinLineBoxCheckLabelPresenter extends CheckLabelStatusConstactImpl implements View.OnClickListener {
    /**
     * Receives all UI calls; checkViewAvailable only tests that this and context are non-null.
     */
    private final CheckLabelStatusConstact.View cView;
    private ProgressDialog bProgressDialog = null;
    private int currentHansetVersion = HandsetVersionConstant.HANDSET_JIN_LIQUOR_PRODUCT_LINE_VERSION_MODE;
    private Context context;

    private EditText et_check_label_adapter;
    private EditText et_check_code_adapter;
    private SingleLabelStrAdapter adapter;
    /**
     * Backs adapter, and backClick uses its size to choose between closing at once and confirming
     * first.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Watched only on the start-label field; the end-label field gets no listener.
     */
    private TextWatcher labelT;
    private TipsDialog tipsDialog;
    private TextView tv_package;
    private TextView tv_sub_label;
    /**
     * Fixed codes shown in the header: startLabel fills the first-case field and endLabel fills
     * the end-label field.
     */
    private String startLabel = "10000002354651235";
    private String endLabel = "10000002354651241";

    /**
     * handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 10 and 13 carry scanned text in obj, which must be non-null, and go to
            // scannerSuccess; code 12 only shows a cancel toast, and any other code is ignored.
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
    public JinLineBoxCheckLabelPresenter(CheckLabelStatusConstact.View cView, Context context) {
        super(cView);
        this.cView = cView;
        this.context = context;

        // Called after cView and context are set and after the field initializers, so startLabel,
        // endLabel and labels are ready for start.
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
        cView.setPageTitle("校验箱托");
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
                // Any change to the start label empties the hidden check-code field.
                clearCheckCodeStr();
            }
        };
        // Built before addCustomView so the adapter exists by the time it is handed to the view
        // below.
        adapter = new SingleLabelStrAdapter(labels);

        addCustomView();

        cView.setResultAdapter(adapter);
    }

    private void showWarnTipsDialog(String msg) {
        // Created on first use and reused after that.
        if (tipsDialog == null) {

            tipsDialog = new TipsDialog(context);
        }
        tipsDialog.show();
        // Set up after show; confirming closes the page if the view is still available.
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
        // The code field is found before the watcher is added and setText runs below, since the
        // watcher clears this field as soon as the start label is set.
        et_check_code_adapter = (EditText) inflate.findViewById(R.id.et_check_code_adapter);
        et_check_label_adapter.addTextChangedListener(labelT);
        inflate.findViewById(R.id.btn_check_label_scanner_adapter).setOnClickListener(this);
        inflate.findViewById(R.id.btn_check_label_status_adapter).setOnClickListener(this);
        // The check-code row stays hidden while the end-label row is made visible, so this screen
        // shows two labels and no code.
        inflate.findViewById(R.id.lin_check_code_adapter).setVisibility(View.GONE);
        ((TextView)inflate.findViewById(R.id.tv_first_label)).setText("第  一  箱: ");
        // Setting the text fires labelT, which also empties the code field.
        et_check_label_adapter.setText(startLabel);

        tv_package = (TextView) inflate.findViewById(R.id.tv_package);
        tv_sub_label = (TextView) inflate.findViewById(R.id.tv_sub_label);

        // The end field is set once here; scannerSuccess and the watcher never touch it.
        inflate.findViewById(R.id.lin_label_end_adapter).setVisibility(View.VISIBLE);
        ((EditText)inflate.findViewById(R.id.et_check_label_end_adapter)).setText(endLabel);

        // The result line is fixed text; tv_sub_label is looked up but left unchanged.
        tv_package.setText("验证结果为：\n起始标签和结束标签是同一个托盘的标签");


    }

    protected void clearCheckCodeStr() {
        et_check_code_adapter.setText("");
    }


    public void dismissProgress() {
        // Without a dialog, nothing happens; exceptions from dismissing are caught and dropped.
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

        // Tests only for null references, not whether the page is still alive.
        return cView != null && context != null;
    }

    /**
     * @return handler
     */
    @Override
    public Handler getHandler() {
        // Exposes mHandler so scan results and cancel codes reach its switch.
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
        // With nothing collected the page closes at once; otherwise a confirmation dialog decides.
        if (labels.size() == 0) {

            cView.finishPage();
            return;
        }
        showWarnTipsDialog("返回后，当前界面的数据将不再保存！是否确认返回？");
    }

    private boolean checkLabelStatus(String inputLabel, String checkCode) {
        // Returns false at the first failed rule with a toast: empty label, length other than 16
        // or failing StringUtils.isNumber, empty check code, then a check-code length other than
        // 4; for example, label 16 digits with code "12" fails on the length rule.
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
        // Detaching the watcher keeps the write below from firing it; the code is cleared directly
        // afterwards and the watcher is then re-attached.
        et_check_label_adapter.removeTextChangedListener(labelT);
        et_check_label_adapter.setText(data);
        // Only the start field receives scans, and a malformed value is kept there with just a
        // warning toast.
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
        // The scan button requests a QR read from the view, and the check button runs
        // btnCheckClick, whose body is empty here.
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
