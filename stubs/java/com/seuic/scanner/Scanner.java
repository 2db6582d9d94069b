// Stand-in for com.seuic.scanner.Scanner (SEUIC handset scanner SDK): no scan engine here, so it never opens.
package com.seuic.scanner;

public class Scanner {

    /** @return false: there is no scan engine to open */
    public boolean open() {
        return false;
    }

    public void close() {
    }

    public void startScan() {
    }
}
