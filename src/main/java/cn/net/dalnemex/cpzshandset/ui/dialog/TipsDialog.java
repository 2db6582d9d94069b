/*
 * Centered notice or confirmation dialog that shows a title, a message and either one acknowledge
 * button or a cancel/confirm pair. onCreate styles the window, inflates the layout, looks up the
 * views and registers this class for all three buttons. The owner then calls one of the setter
 * methods to fill in the text, pick the button mode and store a callback. Acknowledge fires IKnow
 * after closing, and confirm fires DSure before closing. Stored callbacks and the title colour
 * carry over between calls, since no method clears them.
 */
package cn.net.dalnemex.cpzshandset.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.net.dalnemex.cpzshandset.R;

public class TipsDialog extends Dialog implements View.OnClickListener {


    private Button btn__tips_i_know;
    private Button btn_dialog_tips_cancle;
    private Button btn_dialog_tips_sure;
    /**
     * Set only by the IKnow overload of setTipsView. The other setters leave it as it was.
     */
    private IKnow iKnow;
    /**
     * Set by the setters that take a DSure. It stays from an earlier call if the IKnow overload is
     * used later.
     */
    private DSure dSure;
    private TextView tv_dialog_tips_content;
    private TextView tv_dialog_tips_title;

    public TipsDialog(Context context) {
        super(context, R.style.MyNoBgDialog);
    }

    public TipsDialog(Context context, int themeResId) {
        super(context, R.style.MyNoBgDialog);
    }

    public TipsDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because it only changes window attributes and needs none of
        // the layout's views.
        initDialogStyle();

        setContentView(R.layout.dialog_tips_layout);
        initView();
        //设置监听器
        setListener();
    }

    private void setListener() {
        btn__tips_i_know.setOnClickListener(this);
        btn_dialog_tips_cancle.setOnClickListener(this);
        btn_dialog_tips_sure.setOnClickListener(this);
    }

    /**
     * Must be called after onCreate, because the buttons are looked up there and are used here
     * without null checks. With i_konws true, only the acknowledge button shows; with false, it is
     * hidden and cancel and confirm show. A null title keeps whatever the title view already
     * shows, while the content is always written.
     */
    public void setTipsView(String title, String content, int warnType, boolean i_konws,IKnow iKnow) {
        this.iKnow = iKnow;
        if (i_konws) {
            btn__tips_i_know.setVisibility(View.VISIBLE);
            btn_dialog_tips_cancle.setVisibility(View.GONE);
            btn_dialog_tips_sure.setVisibility(View.GONE);
        } else {
            btn__tips_i_know.setVisibility(View.GONE);
            btn_dialog_tips_cancle.setVisibility(View.VISIBLE);
            btn_dialog_tips_sure.setVisibility(View.VISIBLE);
        }
        if (tv_dialog_tips_title != null&&title!=null) {
            tv_dialog_tips_title.setText(title);
        }
        if (tv_dialog_tips_content != null) {
            tv_dialog_tips_content.setText(content);
        }
    }
    /**
     * Same button and text handling as the overload above, but it stores a DSure, so the confirm
     * button in two-button mode has an action to run.
     */
    public void setTipsView(String title, String content, int warnType, boolean i_konws, DSure dSure) {
        this.dSure = dSure;
        if (i_konws) {
            btn__tips_i_know.setVisibility(View.VISIBLE);
            btn_dialog_tips_cancle.setVisibility(View.GONE);
            btn_dialog_tips_sure.setVisibility(View.GONE);
        } else {
            btn__tips_i_know.setVisibility(View.GONE);
            btn_dialog_tips_cancle.setVisibility(View.VISIBLE);
            btn_dialog_tips_sure.setVisibility(View.VISIBLE);
        }
        if (tv_dialog_tips_title != null&&title!=null) {
            tv_dialog_tips_title.setText(title);
        }
        if (tv_dialog_tips_content != null) {
            tv_dialog_tips_content.setText(content);
        }
    }
    /**
     * Fills the dialog like setTipsView, then turns a non-null title red. The red stays for later
     * calls on this instance because no setter changes the colour back.
     */
    public void setDelWarnView(String title, String content, int warnType, boolean i_konws, DSure dSure) {
        this.dSure = dSure;
        if (i_konws) {
            btn__tips_i_know.setVisibility(View.VISIBLE);
            btn_dialog_tips_cancle.setVisibility(View.GONE);
            btn_dialog_tips_sure.setVisibility(View.GONE);
        } else {
            btn__tips_i_know.setVisibility(View.GONE);
            btn_dialog_tips_cancle.setVisibility(View.VISIBLE);
            btn_dialog_tips_sure.setVisibility(View.VISIBLE);
        }
        if (tv_dialog_tips_title != null&&title!=null) {
            tv_dialog_tips_title.setText(title);
        }
        if (tv_dialog_tips_content != null) {
            tv_dialog_tips_content.setText(content);
        }
        if (tv_dialog_tips_title != null&&title!=null) {
            tv_dialog_tips_title.setTextColor(Color.RED);
            tv_dialog_tips_title.setText(title);
        }
    }

    /**
     * Like setDelWarnView without the warnType argument. The title turns red only when a non-null
     * title is given.
     */
    public void setWarnView(String title,String content,boolean i_konws,DSure dSure){
        this.dSure = dSure;
        if (i_konws) {
            btn__tips_i_know.setVisibility(View.VISIBLE);
            btn_dialog_tips_cancle.setVisibility(View.GONE);
            btn_dialog_tips_sure.setVisibility(View.GONE);
        } else {
            btn__tips_i_know.setVisibility(View.GONE);
            btn_dialog_tips_cancle.setVisibility(View.VISIBLE);
            btn_dialog_tips_sure.setVisibility(View.VISIBLE);
        }
        if (tv_dialog_tips_title != null&&title!=null) {
            tv_dialog_tips_title.setTextColor(Color.RED);
            tv_dialog_tips_title.setText(title);
        }
        if (tv_dialog_tips_content != null) {
            tv_dialog_tips_content.setText(content);
        }

    }

    private void initView() {
        btn__tips_i_know = (Button) findViewById(R.id.btn__tips_i_know);
        btn_dialog_tips_cancle = (Button) findViewById(R.id.btn_dialog_tips_cancle);
        btn_dialog_tips_sure = (Button) findViewById(R.id.btn_dialog_tips_sure);
        tv_dialog_tips_title =  findViewById(R.id.tv_dialog_tips_title);
        tv_dialog_tips_content =  findViewById(R.id.tv_dialog_tips_content);
    }

    /**
     * Both dimensions wrap the content and the window is centered. Touches outside the dialog are
     * told not to close it.
     */
    private void initDialogStyle() {
//        1 获取dialog的窗体对象
        Window window = getWindow();
//        2、设置dialog的背景
        window.setBackgroundDrawableResource(R.color.transparent);
//        3、获取dialog窗口的参数对象
        WindowManager.LayoutParams attributes = window.getAttributes();
//        4、设置对象的宽高
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
//        5、把属性设置给窗体
        window.setAttributes(attributes);
//        6、设置dialog显示的位置
        window.setGravity(Gravity.CENTER);
        //设置点击外面dialog不消失dialog
        setCanceledOnTouchOutside(false);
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
        // Acknowledge closes first and then calls iKnow, so that callback runs after the dialog is
        // gone. Confirm calls sureClick first and closes afterwards. Cancel only closes and fires
        // neither callback.
        switch (v.getId()) {
            case R.id.btn__tips_i_know:
                dismiss();
                if(iKnow!=null){
                    iKnow.iKnow();
                }

                break;
            case R.id.btn_dialog_tips_cancle:
                dismiss();
                break;
            case R.id.btn_dialog_tips_sure:

                if(dSure!=null){
                    dSure.sureClick();
                }
                dismiss();

                break;
        }
    }

    /**
     * Callback for the single acknowledge button.
     */
    public interface IKnow {
        void iKnow();
    }

    /**
     * Callback for the confirm button in two-button mode.
     */
    public interface DSure {
        void sureClick();
    }
}
