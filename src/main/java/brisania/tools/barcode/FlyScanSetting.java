/*
 * Connects an app to a handheld scanner that reports barcodes by broadcast. onCreate configures
 * the device's scan service when Build.MANUFACTURER or Build.MODEL matches. It then registers a
 * receiver on the application context whether or not the device matched, and that receiver passes
 * the BARCODE extra to the supplied callback. onDestroy must later unregister it through the same
 * application context. startHandScan asks for a scan by sending its own broadcast.
 */
package brisania.tools.barcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.olc.scan.ScanManager;

public class FlyScanSetting {

    private static final String MANUFACTURER = "alps";
    private static final String MODEL = "Android Handheld Terminal";
    private final String SCAN_KEY = "com.barcode.sendBroadcast";

    private ScanCodeBroadcastReceiver receiver;
    private ScanCodeResult scanCodeResult;

    public interface ScanCodeResult {
        void scanCodeResultByBroadcastReceiver(String code);
    }

    public FlyScanSetting onCreate(Activity activity, ScanCodeResult scanCodeResult) {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // String.contains is case-sensitive, so a manufacturer reported as "ALPS" does not match.
        if (manufacturer.contains(MANUFACTURER) || model.contains(MODEL)) {
            setScanModel(activity);
        }
        this.scanCodeResult = scanCodeResult;
        receiver = new ScanCodeBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCAN_KEY);
        // Registered on the application context rather than the activity, so the activity's own
        // teardown does not unregister it.
        activity.getApplicationContext().registerReceiver(receiver, filter);
        return this;
    }

    private void setScanModel(Activity activity) {

        ScanManager manager = (ScanManager) activity.getSystemService("olc_service_scan");
        // If this device has no scan service, its settings stay unchanged, but onCreate still
        // registers the receiver.
        if (manager == null) {
            return;
        } else {
            manager.setScanSwitchLeft(true);
            manager.setScanSwitchMiddle(true);
            manager.setScanSwitchRight(true);
            manager.setBarcodeReceiveModel(2);//receive barcode by broadcast
        }
    }

    public void onDestroy(Activity activity) {
        if (null != activity && null != receiver) {
            activity.getApplicationContext().unregisterReceiver(receiver);
        }
    }

    private class ScanCodeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != intent && SCAN_KEY.equals(intent.getAction())) {
                // This is null if the broadcast carries no BARCODE extra, and the callback
                // receives it as is.
                String code = intent.getStringExtra("BARCODE");
                if (scanCodeResult != null)
                    scanCodeResult.scanCodeResultByBroadcastReceiver(code);
            }
        }
    }

    public static boolean isHandPhone(){
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer.contains(MANUFACTURER) || model.contains(MODEL);
    }

    public static void startHandScan(Context context){
        Intent intent = new Intent();
        intent.setAction("com.barcode.sendBroadcastScan");
        context.sendBroadcast(intent);
    }
}
