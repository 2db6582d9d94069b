/*
 * Handset helpers for back-press confirmation, blocking system keys and starting a scan. Read
 * picks the scan path: scanner mode 1 opens CaptureActivity. Otherwise it tries device vendors in
 * a fixed order and falls back to a scan broadcast.
 */
package brisania.tools.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.jymf.scan.CaptureActivity;
import cn.jymf.scan.idatascanlibrary.IdataScanSetting;
import cn.net.dalnemex.cpzshandset.R;
import cn.net.dalnemex.cpzshandset.common.config.ConfigCreateService;
import cn.net.dalnemex.cpzshandset.common.util.CacheGet;
import cn.net.handsetlib.common.HandsetConstant;

public class PhoneScanner extends Scanner {

    static boolean open = false;
    public static boolean isPhone = false;

    /**
     * Example: 800 returns true at once, while 1500 shows the toast and returns false. A null
     * elapsedTime throws on unboxing.
     */
    public static boolean doubleBack(Long elapsedTime, Context this_) {
        //two clicks within 1 second
        if (elapsedTime < 1000) {
            return true;
        } else {
            Toast.makeText(this_, this_.getString(R.string.dialog_back_ui),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static boolean isShieldKey(int keyCode){
        return keyCode == KeyEvent.KEYCODE_HOME//home
                || keyCode == KeyEvent.KEYCODE_MENU//menu
                || keyCode == KeyEvent.KEYCODE_SEARCH//search
                || keyCode == KeyEvent.KEYCODE_BACK//back
                ;
    }

    public static void Read(ConfigCreateService configService, CacheGet cache, Context this_){
        // Checks run top to bottom, so a device that matches both SeuicScanSetting and
        // IdataScanSetting takes the Seuic path.
        if (configService.getScannerMode(cache,this_) == 1){
            this_.startActivity(new Intent(this_, CaptureActivity.class));
        }else {
            if (SeuicScanSetting.isHandPhone()) {
                SeuicScanSetting.startHandScan();
            }else if (IdataScanSetting.isHandPhone()){
                IdataScanSetting.startHandScan();
            }else if (HandsetConstant.isHHW()){
                this_.sendBroadcast(new Intent("com.barcode.sendBroadcastScan"));
            }else {
                // Only Android release 4.2.2 uses the inherited Read; every other release sends
                // the scan broadcast.
                if (Build.VERSION.RELEASE.equals("4.2.2")){
                    Read();
                }else
                    this_.sendBroadcast(new Intent("com.barcode.sendBroadcastScan"));
            }
        }
    }
}
