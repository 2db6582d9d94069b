/*
 * Saves the camera scanning options as preference keys. Each setter writes one key with apply(),
 * so the write is queued in the background, and nothing is read back here.
 */
package brisania.tools.barcode.ddjc;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 东大集成（DDJC）摄像头扫码的设置，保存在 "config" SharedPreferences 中。
 */
public class ListnerBiz {

    /**
     * Only setExposure opens this file itself. The other setters write to whichever
     * SharedPreferences the caller passes in, and they do not use their context argument.
     */
    private static final String SP_NAME = "config";
    private static final String KEY_SOUND = "ddjc_sound";
    private static final String KEY_VIBRATE = "ddjc_vibrate";
    private static final String KEY_EXPOSURE = "ddjc_exposure";
    private static final String KEY_CONTINUE = "ddjc_continue";

    /** 扫码成功后是否有声音 */
    public static void setSound(Context context, SharedPreferences sp, boolean isSound) {
        sp.edit().putBoolean(KEY_SOUND, isSound).apply();
    }

    /** 扫码成功后是否震动 */
    public static void setVibrate(Context context, SharedPreferences sp, boolean isVibrate) {
        sp.edit().putBoolean(KEY_VIBRATE, isVibrate).apply();
    }

    /** 摄像头曝光补偿，0 为自动曝光 */
    public static void setExposure(Context context, int exposure) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_EXPOSURE, exposure).apply();
    }

    /** 是否连续识别二维码 */
    public static void setContinue(Context context, SharedPreferences sp, boolean isContinue) {
        sp.edit().putBoolean(KEY_CONTINUE, isContinue).apply();
    }
}
