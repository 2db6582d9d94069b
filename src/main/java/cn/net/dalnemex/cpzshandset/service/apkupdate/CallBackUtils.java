/*
 * Turns Handler messages into callbacks. A message whose what equals OK passes its obj to
 * CallBackOK.ok, one whose what equals ERROR calls CallBackError.error, and any other code is
 * ignored.
 */
package cn.net.dalnemex.cpzshandset.service.apkupdate;

import android.os.Handler;
import android.os.Message;

/**
 * 网络回调工具类
 */

public class CallBackUtils {
    /**
     * Codes matched against msg.what in handleMessage. A sender must set what to one of these
     * values to reach a callback.
     */
    public final static int OK = 1;
    public final static int ERROR = -1;

    public static void getBannerInfo2(final CallBackOK callBackOK, final CallBackError callBackError2) {

        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case OK:
                        // msg.obj is passed on as is, so a message with no obj gives ok a null
                        // argument.
                        callBackOK.ok(msg.obj);
                        break;
                    case ERROR:
                        callBackError2.error();
                        break;
                }
            }
        };

    }

    /**
     * 成功回调
     */
    public interface CallBackOK {
        void ok(Object obj);
    }

    /**
     * 错误回调
     */
    public interface CallBackError {

        void error();
    }


}
