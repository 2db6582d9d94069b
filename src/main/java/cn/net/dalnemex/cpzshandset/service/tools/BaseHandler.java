/*
 * Handler base class that shows a dialog for shared message codes: no network, network error,
 * login error and scan error. Any other code goes to the plain Handler handling.
 */
package cn.net.dalnemex.cpzshandset.service.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import brisania.tools.barcode.PhoneBrisaniaSoundUtils;

import cn.net.dalnemex.cpzshandset.ui.weight.DialogUtils;

/**
 *  描述：公共处理消息
 */
public class BaseHandler extends Handler {
    public static final int scanErrLabel=13;
    /**
     * Offset keeping the shared codes at 10001 to 10003, above small codes such as scanErrLabel
     * (13).
     */
    private final static int base=10000;
    public static final int netNo=base+1;//无网络
    public static final int netErr=base+2;//网络异常
    public static final int loginErr=base+3;//登录失败
    private Context mContext;
    public BaseHandler(Context context){
        mContext=context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case netNo:
                DialogUtils.showSetNetDialog(mContext);//无网络
                break;
            // Plays a sound and shows the text in obj, so a message with this code must carry a
            // non-null obj.
            case scanErrLabel:
                PhoneBrisaniaSoundUtils.play();
                DialogUtils.ShowMsgDialog(mContext,"扫描异常:\n" +msg.obj.toString());
                break;
            case netErr:
                DialogUtils.ShowMsgDialog(mContext,msg.obj.toString());
                break;
            case loginErr:
                DialogUtils.ShowMsgDialog(mContext,msg.obj.toString());
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
