// Stand-in for com.seuic.scanner.ScannerFactory (SEUIC handset scanner SDK): this machine has no SEUIC scan engine.
package com.seuic.scanner;

import android.content.Context;

public class ScannerFactory {

    public static Scanner getScanner(Context context) {
        return new Scanner();
    }
}
