/*
 * Plays the same beep as the parent on a new thread, but does nothing while PhoneScanner.isPhone
 * is true.
 */
package brisania.tools.barcode;

public class PhoneBrisaniaSoundUtils extends BrisaniaSoundUtils {

    public static void play() {
        if (PhoneScanner.isPhone)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                genTone();
                playSound();
            }
        }).start();
    }
}
