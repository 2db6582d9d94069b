/*
 * Drives a Seuic scanner in two ways: a static handle from ScannerFactory that init opens and
 * startHandScan triggers, and a per-activity receiver for decoded barcodes. On a matching device
 * only, onCreate sends two settings broadcasts. These tell the scanner service to deliver barcodes
 * by broadcast under broadCastName, with the code in the extra named acceptKey. onCreate then
 * registers a receiver for that action. onStop and onResume toggle isShow, which the receiver
 * checks before handing the code to the callback.
 */
package brisania.tools.barcode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.seuic.scanner.ScannerFactory;

public class SeuicScanSetting {

    private static final String MANUFACTURER = "SEUIC";
    private static final String MANUFACTURER_AUTOID = "AUTOID";
    private static final String MODEL = "CRUISE Ge";
    private String acceptKey = "BARCODE";
    private String broadCastName = "com.lib.seuiclibrary.broadcast";

    private ScanCodeBroadcastReceiver receiver;
    private SeuicScanCodeResult scanCodeResult;
    private boolean isShow = true;

    /**
     * Stays null until init runs on a matching device, so closeScan and startHandScan do nothing
     * before then.
     */
    private static com.seuic.scanner.Scanner scanner;

    public static void init(Context context) {
        if (isHandPhone()) {
            scanner = ScannerFactory.getScanner(context.getApplicationContext());
            // The open result is only logged; scanner stays assigned even when open fails.
            boolean open = scanner.open();
            Log.e("open", "open=" + open);
        }
    }

    public static void closeScan() {
        if (scanner != null) {
            scanner.close();
        }
    }

    public interface SeuicScanCodeResult {
        void scanCodeSeuicResultByBroadcastReceiver(String code);
    }

    public SeuicScanSetting onCreate(Activity activity, SeuicScanCodeResult scanCodeResult) {

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        Log.e("MODEL", "MODEL==" + model + "，manufacturer=" + manufacturer);
        // On other devices nothing is registered and receiver stays null, so onDestroy skips
        // unregistering.
        if (manufacturer.contains(MANUFACTURER) || manufacturer.contains(MANUFACTURER_AUTOID) || model.contains(MODEL)) {
            setScanModel(activity);
            setReceiverKeyModel(activity);
            this.scanCodeResult = scanCodeResult;
            receiver = new ScanCodeBroadcastReceiver();
            IntentFilter filter = new IntentFilter(broadCastName);
            // Registered on the activity itself, so onDestroy must be given the same activity.
            activity.registerReceiver(receiver, filter);
        }
        return this;
    }

    private void setScanModel(Activity activity) {
        Intent intent = new Intent("com.android.scanner.service_settings");
        intent.putExtra("barcode_send_mode", "BROADCAST");
        activity.sendBroadcast(intent);
    }

    private void setReceiverKeyModel(Activity activity) {
        Intent localIntent = new Intent("com.android.scanner.service_settings");
        localIntent.putExtra("action_barcode_broadcast", broadCastName);
        localIntent.putExtra("key_barcode_broadcast", acceptKey);
        activity.sendBroadcast(localIntent);
    }

    public void onStop(Activity activity) {
        // Scans that arrive while stopped are dropped, not queued.
        this.isShow = false;
    }

    public void onResume(Activity activity) {
        this.isShow = true;
    }

    public void onDestroy(Activity activity) {
        if (null != activity && null != receiver) {
            activity.unregisterReceiver(receiver);
        }
    }

    private class ScanCodeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isShow && null != intent && broadCastName.equals(intent.getAction())) {
                String code = intent.getStringExtra(acceptKey);
                if (scanCodeResult != null)
                    scanCodeResult.scanCodeSeuicResultByBroadcastReceiver(code);
            }
        }
    }

    public static boolean isHandPhone() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Uses the same device test as onCreate; String.contains is case-sensitive, so only the
        // exact upper-case vendor strings match.
        return manufacturer.contains(MANUFACTURER) || manufacturer.contains(MANUFACTURER_AUTOID) || model.contains(MODEL);
    }

    public static void startHandScan() {
        if (scanner != null)
            scanner.startScan();
    }

}
