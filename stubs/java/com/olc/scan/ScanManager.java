// Stand-in for com.olc.scan.ScanManager (the "olc_service_scan" system service of alps/FLY handsets); this machine has no such service.
package com.olc.scan;

public class ScanManager {

    public void setScanSwitchLeft(boolean on) {
    }

    public void setScanSwitchMiddle(boolean on) {
    }

    public void setScanSwitchRight(boolean on) {
    }

    public void setBarcodeReceiveModel(int model) {
    }
}
