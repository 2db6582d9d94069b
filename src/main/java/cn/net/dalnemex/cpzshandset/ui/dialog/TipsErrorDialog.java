/*
 * Centered dialog holding a list view and one acknowledge button, sized to its content over a
 * transparent background. onCreate styles the window, inflates the layout, looks up both views and
 * registers this class as the button's listener. Pressing the button only closes the dialog and
 * reports nothing back to the owner.
 */
package cn.net.dalnemex.cpzshandset.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.bean.OrderFail;

import java.util.ArrayList;
import java.util.List;

public class TipsErrorDialog extends Dialog implements View.OnClickListener {

    private Button btn__tips_error_i_know;
    private List<OrderFail> fails = new ArrayList<>();
    private ListView lv_dialog_tips_error_content;
    private Context context;

    public TipsErrorDialog(Context context) {
        super(context, R.style.MyNoBgDialog);
        this.context = context;
    }

    public TipsErrorDialog(Context context, int themeResId) {
        super(context, R.style.MyNoBgDialog);
        this.context = context;
    }

    public TipsErrorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * The views exist only after setContentView inside this method, so the button wiring must stay
     * after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initDialogStyle();
        setContentView(R.layout.dialog_tips_error_layout);
        initView();
        setListener();
    }

    private void setListener() {
        btn__tips_error_i_know.setOnClickListener(this);
    }

    private void initView() {
        btn__tips_error_i_know = findViewById(R.id.btn__tips_error_i_know);
        lv_dialog_tips_error_content = (ListView) findViewById(R.id.lv_dialog_tips_error_content);
    }

    /**
     * Width and height wrap the content and gravity centers the window. setCanceledOnTouchOutside
     * is not called, so touches outside follow the dialog's default.
     */
    private void initDialogStyle() {
        //1 获取dialog的窗体对象
        Window window = getWindow();
        //2、设置dialog的背景
        window.setBackgroundDrawableResource(R.color.transparent);
        //3、获取dialog窗口的参数对象
        WindowManager.LayoutParams attributes = window.getAttributes();
        //4、设置对象的宽高
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //5、把属性设置给窗体
        window.setAttributes(attributes);
        //6、设置dialog显示的位置
        window.setGravity(Gravity.CENTER);
    }


    @Override
    public void dismiss() {
        try {
            if(isShowing()){
                super.dismiss();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View v) {
        // The acknowledge id is the only one handled; it closes the dialog without a callback.
        switch (v.getId()) {
            case R.id.btn__tips_error_i_know:
                dismiss();
                break;
        }
    }

    public void setData(List<OrderFail> list) {
    }

}
