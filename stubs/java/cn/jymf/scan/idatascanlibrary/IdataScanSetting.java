// Stand-in for cn.jymf.scan.idatascanlibrary.IdataScanSetting (scan setup of iData handsets): this machine is not an iData handset, so nothing is registered and no scan is started.
package cn.jymf.scan.idatascanlibrary;

import android.app.Activity;

public class IdataScanSetting {

    public interface ScanCodeResult {
        void scanCodeIdataResultByBroadcastReceiver(String code);
    }

    public IdataScanSetting onCreate(Activity activity, ScanCodeResult scanCodeResult) {
        return this;
    }

    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public static boolean isHandPhone() {
        return false;
    }

    public static void startHandScan() {
    }
}
