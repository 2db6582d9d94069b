/*
 * Holds fixed debug switches, all set to false, and two log tag strings; being static final, the
 * booleans are compile-time constants.
 */
package cn.net.dalnemex.cpzshandset.common.config;

public class TConfig {

	//调试模式,记录log
	public static final boolean isSaveDebugInfo = false;
	//调试模式,发生crash保存信息
	public static final boolean isSaveCrashInfo = false;
	//扫码器变色扫码版本log显示
	public static final String Echo = "echo";
	//手持机扫码log
	public static final String EchoScanner = "echoScanner";
	//信息输出的统一开关
	public static final boolean debugerLog = false;
}
