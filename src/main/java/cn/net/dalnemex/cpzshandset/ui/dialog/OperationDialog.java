/*
 * Bottom-anchored action sheet that offers delete, modify and search-label actions plus cancel,
 * and reports the chosen action through the DClick callback. onCreate inflates the layout, styles
 * the window, looks up the buttons and registers this class as the click listener for all of them.
 * The owner shapes the sheet with the visibility setters and setDClick. onClick calls the callback
 * for the pressed action and then closes the sheet.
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

import cn.net.dalnemex.cpzshandset.R;

public class OperationDialog extends Dialog implements View.OnClickListener{

    /**
     * Callback kept by setDClick. While it is null, the action buttons only close the sheet.
     */
    private DClick dClick;
    private View btn_opreate_dialog_del;
    private View btn_opreate_dialog_modify;
    private View btn_opreate_dialog_cancle;
    private Context context;
    private View btn_opreate_dialog_search_label;
    private View view_place_blank;

    public OperationDialog(Context context, int themeResId) {
        super(context, R.style.MyNoBgDialog);
        this.context = context;
    }

    public OperationDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }
    public OperationDialog(Context context) {
        super(context, R.style.MyNoBgDialog);
        this.context = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operation_layout);

        //设置dialog的风格
        initDialogStyle();

        //初始化控件
        initView();

        //添加监听
        setListener();

    }


    /**
     * The view fields are only assigned in initView during onCreate, so the dialog must already be
     * created (for example by show()); before that these setters throw a NullPointerException. The
     * search button and the blank spacer take the same value, so they appear and vanish together.
     */
    public void setSearchViewVisiable(int visiable){
        btn_opreate_dialog_search_label.setVisibility(visiable);
        view_place_blank.setVisibility(visiable);
    }
    public void setModifyViewVisiable(int visiable){
        btn_opreate_dialog_modify.setVisibility(visiable);
    }
    public void setDelViewVisiable(int visiable){
        btn_opreate_dialog_del.setVisibility(visiable);
    }

    private void setListener() {
        btn_opreate_dialog_del.setOnClickListener(this);
        btn_opreate_dialog_modify.setOnClickListener(this);
        btn_opreate_dialog_cancle.setOnClickListener(this);
        btn_opreate_dialog_search_label.setOnClickListener(this);
    }

    /**
     * Only stores the reference, replacing any earlier callback, so it can be called before or
     * after the dialog is created.
     */
    public void setDClick(int type, DClick dClick) {
        this.dClick = dClick;
    }

    private void initView() {
        btn_opreate_dialog_del = findViewById(R.id.btn_opreate_dialog_del);
        btn_opreate_dialog_modify = findViewById(R.id.btn_opreate_dialog_modify);
        btn_opreate_dialog_cancle = findViewById(R.id.btn_opreate_dialog_cancle);
        btn_opreate_dialog_search_label = findViewById(R.id.btn_opreate_dialog_search_label);
        view_place_blank = findViewById(R.id.view_place_blank);
    }

    /**
     * The window spans the full screen width, fits its content in height and sits at the bottom
     * edge with the bottom-to-top animation. The attributes are written back with setAttributes so
     * the new width and height take effect.
     */
    private void initDialogStyle() {
       //1 获取dialog的窗体对象
        Window window = getWindow();
        //2、设置dialog的背景
        window.setBackgroundDrawableResource(R.color.transparent);
        //3、获取dialog窗口的参数对象
        WindowManager.LayoutParams attributes = window.getAttributes();
        //4、设置对象的宽高
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //5、把属性设置给窗体
        window.setAttributes(attributes);
        //6、设置dialog显示的位置
        window.setWindowAnimations(R.style.dialog_bottom_to_top_style);
        window.setGravity(Gravity.BOTTOM);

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
        // Each action calls its callback before dismissing, so the callback runs while the sheet
        // is still up. Cancel only dismisses.
        switch (v.getId()) {
            case R.id.btn_opreate_dialog_del:
                if (dClick != null)
                    dClick.delClick();
                dismiss();
                break;
            case R.id.btn_opreate_dialog_modify:
                if (dClick != null)
                    dClick.modifyClick();
                dismiss();
                break;
            case R.id.btn_opreate_dialog_search_label:
                if (dClick != null)
                    dClick.searckClick();
                dismiss();
                break;
            case R.id.btn_opreate_dialog_cancle:
                dismiss();
                break;
        }
    }


    public interface DClick {
        void delClick();

        void modifyClick();
        void searckClick();
    }
}
