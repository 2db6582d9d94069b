/*
 * Builds and creates the app's folder tree on external storage. OpenCardPath gives the root as
 * storage directory/package name/CREATE_USER_NAME, and the path getters and create methods add the
 * Photographic or VoiceManagement folder to it. CreateInitialize makes the root and then both
 * subfolders, and each step runs only when storage reports mounted.
 */
package cn.net.dalnemex.cpzshandset.common.bitmap.config;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapPathConfig {

	final public static String SDPATH = Environment.getExternalStorageDirectory().getPath();
	public final static String photographic = "Photographic";
	public final static String voiceManagement = "VoiceManagement";
	/**
	 * This is mutable, and every path method reads its current value, so a change moves all paths
	 * built after it.
	 */
	public static String CREATE_USER_NAME = "admin";

	/**
	 * Returns null for a null date, and uses the full date-time pattern when format is null or
	 * empty. A new formatter with the default locale is built on each call.
	 */
	public static String date2Str(Date date, String format) {
		if (date == null)
			return null;
		if (format == null || format.length() == 0)
			format = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	/**
	 * This has no storage prefix, unlike OpenCardPath: for package p it yields the relative path
	 * p/admin.
	 */
	public static String getSDPath(Context con) {
		return getAppInfo(con) + "/" + CREATE_USER_NAME;
	}

	/**
	 * 在SD卡上创建应用目录及照片、语音文件夹
	 */
	public static void CreateInitialize(Context context) {

		// The root is made first, though mkdirs would also create it as a missing parent of either
		// subfolder.
		createSDCardDir(context);
		createSDCardFile(context);
		createSDCardMeida(context);
	}

	public static void createSDCardDir(Context context) {
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {

			File demoPathString = new File(OpenCardPath(context));
			// The result of mkdirs is ignored, so if creation fails nothing reports it.
			if (!demoPathString.exists()) {
				demoPathString.mkdirs();
			}
		}
	}

	public static void createSDCardFile(Context context) {
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {

			File demoPath = new File(OpenCardPath(context) + "/" + photographic);
			if (!demoPath.exists()) {
				demoPath.mkdirs();
			}
		}
	}

	public static void createSDCardMeida(Context context) {
		if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
				.getExternalStorageState())) {

			File demoPath = new File(OpenCardPath(context) + "/" + voiceManagement);
			if (!demoPath.exists()) {
				demoPath.mkdirs();
			}
		}
	}

	/**
	 * 返回路径下的文件，即为照片存放文件夹下的文件
	 * @param fileName 图片名称
	 */
	public static String getSDCardFile(Context context, String fileName) {
		return OpenCardPath(context) + "/" + photographic + "/" + fileName;
	}
	
	public static String getSDCardFile(Context context) {
		return OpenCardPath(context) + "/" + photographic + "/";
	}
	
	public static String getSDCardFileA(Context context) {
		// Gives root/Photographic/Photographic, an entry named Photographic inside the photo
		// folder. Nothing is created here.
		return OpenCardPath(context) + "/" + photographic + "/" + photographic;
	}

	/**
	 * 返回语音存放文件夹的路径
	 */
	public static String getSDCardVideo(Context context) {
		return OpenCardPath(context) + "/" + voiceManagement + "/";
	}

	/**
	 * 
	 * 功能描述：检测sd卡是否已挂载，未挂载时提示 <br/>
	 */
	public static boolean checksdCard(Context context) {

		// Only MEDIA_MOUNTED counts as available, so a read-only mount also returns false and
		// shows the toast.
		boolean sDStateType = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (!sDStateType) {

			Toast.makeText(context, "SD卡不存在，请检查SD卡！", Toast.LENGTH_SHORT).show();

			return false;
		}

		return true;
	}

	/**
	 * 
	 * 功能描述：获取应用包名信息 <br/>
	 */
	public static String getAppInfo(Context context) {

		// If getPackageName throws, this returns null, and string concatenation in the path
		// methods then writes the text null.
		try {

			String pkName = context.getPackageName();

			return pkName;

		} catch (Exception e) {

		}

		return null;

	}

	/**
	 * 
	 * 功能描述：获取SD卡上的应用存储路径 <br/>
	 */
	public static String OpenCardPath(Context context) {

		// The storage directory is read again on each call instead of using SDPATH. With root
		// /storage/x and package p, this gives /storage/x/p/admin.
		String demoPath = Environment.getExternalStorageDirectory().getPath()
				+ "/"
				+ getAppInfo(context)
				+ "/"
				+ CREATE_USER_NAME;

		return demoPath;

	}

}
