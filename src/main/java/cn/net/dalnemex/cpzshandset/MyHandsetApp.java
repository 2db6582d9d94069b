/*
 * Holds application-wide state. On create it stores the application context, restores the network
 * line sign from preferences and sets the port. It also tracks open activities weakly, so
 * exitApplication can finish each one still alive.
 */
package cn.net.dalnemex.cpzshandset;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import brisania.tools.barcode.SeuicScanSetting;

import cn.net.dalnemex.cpzshandset.common.config.Config;

/**
 * 全局Application：记录打开的Activity用于全部退出，保存当前网络线路（getProt大于0为8003线路，否则为8765线路）
 */
public class MyHandsetApp extends Application {
	private static final String PROT_KEY = "prot";
	private static Context appContext;
	/**
	 * Only the sign matters: a positive value selects one line and a negative value the other. The
	 * default 1 applies before onCreate and when nothing was saved.
	 */
	private static int prot = 1;
	/** 打开过的Activity，弱引用，已回收的自动移除 */
	private final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		prot = getSp().getInt(PROT_KEY, 1);
		Config.port = Config.getOfficialProt();
		// SEUIC 手持机的扫描头在此打开一次，PhoneScanner.Read 用它开始硬件扫描
		SeuicScanSetting.init(this);
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static int getProt() {
		return prot;
	}

	/** 切换网络线路并保存 */
	public static void saveProt() {
		// Negating flips the line on each call, for example 1 becomes -1 and then 1 again. The new
		// value is persisted with apply().
		prot = -prot;
		getSp().edit().putInt(PROT_KEY, prot).apply();
	}

	private static SharedPreferences getSp() {
		return appContext.getSharedPreferences(Config.configSPName, Context.MODE_PRIVATE);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有记录的Activity，退出应用 */
	public void exitApplication() {
		// Iterates over a copy, because finishing an activity can change the weak set while it is
		// being walked.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
