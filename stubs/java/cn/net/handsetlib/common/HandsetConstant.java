// Stand-in for cn.net.handsetlib.common.HandsetConstant (the maker's handset-type checks): this machine is none of those handsets, so no check matches.
package cn.net.handsetlib.common;

public class HandsetConstant {

    /** @return false: not an HHW handset */
    public static boolean isHHW() {
        return false;
    }

    /** @return false: no key here is an HHW side scan key */
    public static boolean isHHWKeyCode(int keyCode) {
        return false;
    }

    /** @return false: no key here is an HHW scan key (key up) */
    public static boolean isHHWUpKeyCode(int keyCode) {
        return false;
    }

    /** @return false: no key here is a FLY scan key */
    public static boolean isFLYKeyCode(int keyCode) {
        return false;
    }
}
