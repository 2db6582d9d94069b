/*
 * Holds app-wide constants: feature switches, the server host, picture upload address and port,
 * string keys, and integer codes for label types, label generation modes and submit status. Most
 * members are static finals fixed at class load. ip, urlPicture and port are plain statics and can
 * be reassigned at runtime. Only getOfficialProt computes a value, and it does so from
 * MyHandsetApp.getProt().
 */
package cn.net.dalnemex.cpzshandset.common.config;

import android.os.Build;

import cn.net.dalnemex.cpzshandset.MyHandsetApp;

public class Config {
	/**
	 * True only on Android 6.0 (API 23, M) or later; evaluated once when the class is first
	 * loaded.
	 */
	public static final boolean canSwitchScannerMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	public static final boolean canSwitchHandsetVersionMode = false;

	public static final boolean isDebuger = false;
	/*是否特殊定制*/
	public static final boolean isSpecialProt = false;
	public static final boolean testForJC = true;
	public static final boolean canSound = true;
	/**
	 * Not final, so any code can overwrite the host, upload address and port while the app runs.
	 */
	public static String ip = "www.server-one.example";
	public static String urlPicture = "https://www.picture-host.example/UpFromAndroid?key=";
	public static int port = 8003;
	/**
	 * Returns 8003 when MyHandsetApp.getProt() is greater than zero, and 8765 for zero or any
	 * negative value.
	 */
	public static int getOfficialProt() {
		if (MyHandsetApp.getProt() > 0) {
			return 8003;
		} else {
			return 8765;
		}
	}
	/*liqueurSFY*/
	public static final long LIQUEURSFY_DEFAULT_DEVICED_ID=358000965;

	public static final String handsetVersionConfigSp = "handsetVersionConfigSp";
	public static final String currentHandsetVersion = "currentHandsetVersionMode";
	public static final int CURRENT_HANDSET_VERSION_MODE = 0;

	public static final String currentScannerMode = "currentScannerMode";//加入android 6.X 之后自带的扫描引擎
	public static final int CURRENT_SCANNER_MODE = 0;

	public static final String configSPName = "config";
	public static final String isAutoUpdate = "isAutoUpdate";
	public static final String updateUserConfigDate = "updateUserDate";
	public static final String liqueurSFYLoginAccount = "liqueurSFYLoginAccount";

	/*YTHUserType  0 为默认用户*/
	public static final int YTH_USER_TYPE_DEFAULT=0;

	/*批量操作类型*/
	public static final int BATCH_OPTION_LABEL_TYPE = 0X01;
	/**
	 * The label type codes 0, 1 and 2 are distinct; 0X01 and 0X02 are just 1 and 2 written in
	 * hexadecimal.
	 */
	public static final int PACKAGE_RELATION_LABEL_TYPE = 0X02;
	public static final int SINGLE_OPTION_LABEL_TYPE = 0X00;



	/*裁切照片回显码*/
	public static final int CROP_IMAGE_RESULT_CODE = 20001;// 裁切照片的回显码

	/*标签生成模式*/
	public static final int LABEL_MODE_ALL_TRAY = 0;
	public static final int LABEL_MODE_SINGLE_BOX = 1;
	/**
	 * Submit status codes run 0 to 3, each a separate state, so a record holds exactly one of
	 * them.
	 */
	public static final int SUBMIT_STATUS_NOT_SUBMIT = 0;
	public static final int SUBMIT_STATUS_SUBMIT_FAIL = 1;
	public static final int SUBMIT_STATUS_SUBMIT_SUCCESS = 2;
	public static final int SUBMIT_STATUS_PIC_SUBMIT_FAIL = 3;
}
