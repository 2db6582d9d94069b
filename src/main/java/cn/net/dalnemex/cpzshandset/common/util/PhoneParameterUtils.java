/*
 * Collects facts about the Android device: telephony identifiers, build fields, Wi-Fi MAC and IPv4
 * address, labels of installed non-system apps, memory, storage, CPU name, CPU load and network
 * byte counts. They go either into a HandsetParameterBean or into human-readable strings. Most
 * readings come from system services reached through the passed Context, or from Linux /proc text
 * files read line by line. Storage figures are StatFs block size times block count; total memory
 * is parsed from /proc/meminfo and available memory comes from ActivityManager. The CPU load
 * methods take two samples separated by a sleep and compare the differences, so they block the
 * calling thread.
 */
package cn.net.dalnemex.cpzshandset.common.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.net.dalnemex.cpzshandset.bean.HandsetParameterBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static helpers and declares no fields, so no state carries over between calls.
 */
public class PhoneParameterUtils {
	/**
	 * Fills one bean in a fixed order: identifiers and build fields, CPU name, Wi-Fi IP, app
	 * labels, then RAM, external storage and the system partition. The annotation covers the
	 * long-returning StatFs getters, and each of those calls is still guarded at run time by an
	 * SDK_INT check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static HandsetParameterBean getHandsetParameter(Context context){
		HandsetParameterBean phoneInfo = new HandsetParameterBean();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		phoneInfo.setImei(tm.getDeviceId());
		//获取MAC地址
		phoneInfo.setMac(getMacAddress(context));
		phoneInfo.setSerial(Build.SERIAL);
		phoneInfo.setBrand(Build.BRAND);
		phoneInfo.setAndroidReleaseVersion(Build.VERSION.RELEASE);
		// getCpuName returns null when /proc/cpuinfo cannot be opened or read, and the bean stores
		// that null as is.
		phoneInfo.setCpuName(getCpuName());
    	//获取本地IP
    	phoneInfo.setWifiIp(getlocalip(context));
    	//获取所有APP应用
    	phoneInfo.setAppInfos(getAllApp(context));
		
		//获取内存信息
		String path = "/proc/meminfo";// 系统内存信息文件
		// Total stays 0 when /proc/meminfo cannot be read, so the bean then reports 0 bytes and
		// the matching zero-size text.
		long memoryTotalCapacity = 0L;
		long memoryAvailableCapacity = 0L;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(outInfo); 
        // availMem is already in bytes, so unlike the total it needs no unit conversion.
        memoryAvailableCapacity = outInfo.availMem;
        try {
			FileReader fr = new FileReader(path);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);    
            // Only the first meminfo line is read; on Linux it has the form "MemTotal:  3809180
            // kB", which splitting on whitespace turns into [MemTotal:, 3809180, kB].
            String line = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小    
            String[] arrayOfString = line.split("\\s+");    
            // Index 1 holds the kB count; with the example above, 3809180 * 1024 = 3900600320
            // bytes.
            memoryTotalCapacity = Long.valueOf(arrayOfString[1]) * 1024L;//获得系统总内存，单位是KB，乘以1024转换为Byte 
            localBufferedReader.close();    
		} catch (IOException e) {
			e.printStackTrace();
		}
		phoneInfo.setMemoryTotalCapacity(memoryTotalCapacity);
		// Each numeric field is paired with a Des field that holds Formatter's locale-aware text
		// for the same byte count.
		phoneInfo.setMemoryTotalCapacityDes(Formatter.formatFileSize(context, memoryTotalCapacity));
		phoneInfo.setMemoryAvailableCapacity(memoryAvailableCapacity);
		phoneInfo.setMemoryAvailableCapacityDes(Formatter.formatFileSize(context, memoryAvailableCapacity));
	    
	    //获取用户存储空间信息
	    if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
	    	long sdcardTotalCapacity = 0l;
	    	long sdcardAvailableCapacity = 0l;
	    	
	    	File file = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(file.getPath());
			// Locals are long so the byte products cannot overflow int on large volumes; the long
			// getters exist from API 18 (JELLY_BEAN_MR2), and older devices fall back to the int
			// ones.
			long blockSize = 0,totalBlocks = 0,availableBlocks = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = sf.getBlockSizeLong();
			} else {
				blockSize = sf.getBlockSize();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				totalBlocks = sf.getBlockCountLong();
			} else {
				totalBlocks = sf.getBlockCount();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				availableBlocks = sf.getAvailableBlocksLong();
			} else {
				availableBlocks = sf.getAvailableBlocks();
			}
			// Capacity is block size times block count, e.g. 4096 * 7000000 = 28672000000 bytes,
			// which is beyond the int range.
			sdcardTotalCapacity = blockSize * totalBlocks;
			phoneInfo.setSdcardTotalCapacity(sdcardTotalCapacity);
			phoneInfo.setSdcardTotalCapacityDes(Formatter.formatFileSize(context, sdcardTotalCapacity));
			// getAvailableBlocks counts only blocks usable by applications, so this can be lower
			// than the raw free space of the volume.
			sdcardAvailableCapacity = blockSize * availableBlocks;
			phoneInfo.setSdcardAvailableCapacity(sdcardAvailableCapacity);
			phoneInfo.setSdcardAvailableCapacityDes(Formatter.formatFileSize(context, sdcardAvailableCapacity));
	    }
	    //获取系统空间
	    File file = Environment.getRootDirectory();
		StatFs sf = new StatFs(file.getPath());
		long blockSize = 0,totalBlocks = 0,availableBlocks = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			blockSize = sf.getBlockSizeLong();
		} else {
			blockSize = sf.getBlockSize();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			totalBlocks = sf.getBlockCountLong();
		} else {
			totalBlocks = sf.getBlockCount();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			availableBlocks = sf.getAvailableBlocksLong();
		} else {
			availableBlocks = sf.getAvailableBlocks();
		}
		long sysTotalCapacity = blockSize * totalBlocks;
		phoneInfo.setSysTotalCapacity(sysTotalCapacity);
		phoneInfo.setSysTotalCapacityDes(Formatter.formatFileSize(context, sysTotalCapacity));
		long sysAvailableCapacity = blockSize * availableBlocks;
		phoneInfo.setSysAvailableCapacity(sysAvailableCapacity);
		phoneInfo.setSysAvailableCapacityDes(Formatter.formatFileSize(context, sysAvailableCapacity));
		return phoneInfo;
	}
	/**
	 * 获取手机各种信息的测试方法
	 * 
	 * 利用两个系统类:TelephonyManager,Build
	 *   
	 */
	private static void getInfo(Context context) {
		// TelephonyManager管理中心
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 国际移动设备身份码IMEI（International Mobile Equipment Identity）是每台手机唯一的编号，由15
		// 位阿拉伯数字组成， 如双卡的话则有俩个IMEI。
		String IMEI = tm.getDeviceId();
		// 国际移动用户识别码IMSI（International mobile subscriber identification
		// number）是区别移动用户的标志，储存在SIM卡中，可用于区别移动用户的有效信息。
		String IMSI = tm.getSubscriberId();
		// 型号
		String ModelBrand = Build.MODEL;

		String PhoneNumber = tm.getLine1Number();
	}
	
	/**
     * 获取CPU名称，即cpuinfo第一行冒号后的内容
     * 
     * @return
     */
    public static String getCpuName() {
        // Reads only the first line of /proc/cpuinfo and returns the text after its first colon
        // and the whitespace following it.
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            // The limit of 2 keeps any later colons inside the value; e.g. "Processor\t: AArch64
            // Processor rev 4" becomes ["Processor\t", "AArch64 Processor rev 4"].
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            // If the line has no colon followed by whitespace, the array has one element and this
            // index throws ArrayIndexOutOfBoundsException, which neither catch clause handles.
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * 获取CPU型号与频率信息，分别取自cpuinfo的第一行与第二行
     * @return
     */
	public static List<String> getCpuInfo(){
		List<String> mlist=new ArrayList<String>();
		String path = "/proc/cpuinfo";// 系统CPU信息文件
		// Both slots start empty, so a failed read still yields the two labeled entries with blank
		// values.
		String[] CPUInfo={"", ""};// 一般有用信息存放数组
		int i = 2;
		try {
			FileReader fr = new FileReader(path);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);
			// 读取cpuinfo第一行，
			String[] arrayOfString = localBufferedReader.readLine().split("\\s+");
			for (i = 2; i < arrayOfString.length; i++) {
				CPUInfo[0] = CPUInfo[0] + arrayOfString[i] + " ";
			}
			// From the second line only the token at index 2 is appended, the first word after a
			// "name :" pair.
			arrayOfString = localBufferedReader.readLine().split("\\s+");
			CPUInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
		}
        mlist.add("CPU型号 :"+CPUInfo[0]);
        mlist.add("CPU频率:"+CPUInfo[1]);
		return mlist;
	}
	
	public static String getCPURateDesc(){
        String path = "/proc/stat";// 系统CPU信息文件
        // Slot 0 holds the first sample and slot 1 the second; each is a sum over all cpu lines
        // read in that pass.
        long[] totals = new long[2];
        long[] idles = new long[2];
        int firstLineLength = 0;
        BufferedReader localBufferedReader = null;
        // Matches a space followed by digits, so a label such as cpu0 has no match (no space
        // before its digit), while each numeric column is matched once.
        Pattern pattern = Pattern.compile(" [0-9]+");// 编译正则表达式，用于提取或去除字符串中数据。

        // The file is opened twice. The first pass reads every line and records how many cpu lines
        // it saw; the second stops once it has seen that many, so both totals cover the same
        // lines.
        for (int i = 0; i < 2; i++) {
            totals[i] = idles[i] = 0;
            try {

                FileReader fileReader = new FileReader(path);
                localBufferedReader = new BufferedReader(fileReader, 8192);
                String line = "";
                int m = 0;
                while (((line = localBufferedReader.readLine()) != null)
                        && ((i == 0) || (m < firstLineLength))) {
                    // 判断是否cpu信息行
                    if (line.toLowerCase().startsWith("cpu")) {
                        m++;
                        // j numbers the fields within one line; /proc/stat cpu lines list user,
                        // nice, system, idle and further counters, so index 3 is idle.
                        int j = 0;
                        // 用匹配器取每一行含字符串的数据
                        Matcher matcher = pattern.matcher(line);
                        while (matcher.find()) {
                            try {
                                long value = Long.parseLong(matcher.group(0).trim());
                                totals[i] += value;
                                // idle为第4个数据，参照Linux系统说明文档
                                if (j == 3) {
                                    idles[i] += value;
                                }
                                j++;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // The 50 ms pause runs after every line of the first pass, cpu or not, so the
                    // gap between samples grows with the file's length; e.g. 12 lines give about
                    // 600 ms.
                    if (i == 0) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // 第一次采样记录cpu信息行数，第二次采样只读取同样多的cpu信息行
                        firstLineLength = m;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (localBufferedReader != null) {
                    try {
                        localBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // -1 is returned when either sum is zero or both sums are equal, since no elapsed span can
        // then be measured.
        double cpuUsage = -1;// cpu使用率

        if (totals[0] > 0 && totals[1] > 0 && totals[0] != totals[1]) {
            double totalSpan = totals[1] - totals[0];
            double idleSpan = idles[1] - idles[0];
            // Usage is busy time over elapsed time; e.g. totals 1000 then 1400 and idles 600 then
            // 900 give (400 - 300) / 400 = 0.25. String.format uses the default locale, so the
            // decimal mark may be a comma.
            cpuUsage = (totalSpan - idleSpan) * 1.0 / totalSpan;
        }

        return String.format("cpu:%.2f", cpuUsage);
    }
	
	/** 
     * 获取当前应用cpu占用率 
     */  
    public static float getProcessCpuRate() {  
        // Samples system and process jiffies before and after the sleep; 100 times the ratio of
        // the differences is this process's share as a percentage, e.g. 9 of 36 ticks gives 25.0.
        float totalCpuTime1 = getTotalCpuTime();  
        float processCpuTime1 = getAppCpuTime();  
        try {  
            // Blocks the caller for 360 ms; an interruption only shortens the interval.
            Thread.sleep(360);  
        } catch (Exception e) {  
        }  
        float totalCpuTime2 = getTotalCpuTime();  
        float processCpuTime2 = getAppCpuTime();  
        // Float division does not throw: if the system total did not move, the result is NaN or
        // Infinity.
        float cpuRate = 100 * (processCpuTime2 - processCpuTime1) / (totalCpuTime2 - totalCpuTime1);   
        return cpuRate;  
    }  
  
    /**
     * 获取系统总CPU使用时间 
     */  
    public static long getTotalCpuTime() {  
        // 获取系统总CPU使用时间    
        String[] cpuInfos = null;
        try {
            // Only the first line of /proc/stat is read, which is the aggregate line for all CPUs.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);    
            String line = reader.readLine();    
            reader.close();  
            // The aggregate line starts with "cpu" and two spaces, so a single-space split leaves
            // an empty string at index 1 and the counters begin at index 2.
            cpuInfos = line.split(" ");
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure yields 0, which getProcessCpuRate then treats as a real sample.
            return 0;
        }  
        // Indices 2 to 8 are user, nice, system, idle, iowait, irq and softirq; idle is included,
        // so this is elapsed time across all CPUs, not busy time.
        long totalCpu = Long.parseLong(cpuInfos[2])     
                + Long.parseLong(cpuInfos[3]) + Long.parseLong(cpuInfos[4])    
                + Long.parseLong(cpuInfos[6]) + Long.parseLong(cpuInfos[5])    
                + Long.parseLong(cpuInfos[7]) + Long.parseLong(cpuInfos[8]);    
        return totalCpu;  
    }  
  
    /**
     * 获取应用占用的CPU时间 
     */  
    public static long getAppCpuTime() {  
        // 获取应用占用的CPU时间    
        String[] cpuInfos = null;  
        try {  
            BufferedReader reader = new BufferedReader(new InputStreamReader(    
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/stat")), 1000);    
            String line = reader.readLine();    
            reader.close();  
            cpuInfos = line.split(" ");  
        } catch (IOException e) {  
            e.printStackTrace();  
            return 0;
        }  
        // Zero-based fields 13 to 16 are utime, stime, cutime and cstime; single-space splitting
        // keeps these positions only while the command name in parentheses contains no spaces.
        long appCpuTime = Long.parseLong(cpuInfos[13])     
                + Long.parseLong(cpuInfos[14]) + Long.parseLong(cpuInfos[15])     
                + Long.parseLong(cpuInfos[16]);    
        return appCpuTime;    
    }  
  
	public static String getSystemInfo(Context context) {
		// 获取系统空间
		File root = Environment.getRootDirectory();
		StatFs sf = new StatFs(root.getPath());
		// Uses the int StatFs getters without an SDK check; the values are widened to long before
		// multiplying, so the products do not overflow.
		long blockSize = sf.getBlockSize();
		long blockCount = sf.getBlockCount();
		long availCount = sf.getAvailableBlocks();
		long totalSize = blockCount * blockSize;
		long availableSize = availCount * blockSize;
		String totalSizeText = Formatter.formatFileSize(context, totalSize);
		String availableSizeText = Formatter.formatFileSize(context, availableSize);
		String str = "总大小:" + totalSizeText + "\n可用大小:" + availableSizeText;
		return str;
	}

	public static String getSDCardInfo(Context context) {
		long blockSize;
		long blockCount;
		long availableBlocks;
		// When external storage is not mounted the method returns this empty string, never null.
		String str = "";
			if (Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState())) {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				blockSize = stat.getBlockSize();
				blockCount = stat.getBlockCount();
				availableBlocks = stat.getAvailableBlocks();
				str = "总大小:" + Formatter.formatFileSize(context, blockSize * blockCount)
						+ "\n" + "剩余空间:"
						+ Formatter.formatFileSize(context, blockSize * availableBlocks);
			}
			return str;
	}
    
	/**
	 * 获取系统总内存和可用内存
	 * @param context
	 * @return
	 */
	public static List<String> getTotalMemory(Context context) {
		List<String> mlist = new ArrayList<String>();
		String path = "/proc/meminfo";// 系统内存信息文件
		String firstLine;// 第一行为总内存信息
		long totalMemory = 0L;
		String[] arrayOfString;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);    
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();  
        am.getMemoryInfo(outInfo);    
        // Same sources as getHandsetParameter: available memory from ActivityManager, total from
        // the first meminfo line; the total shows as zero size when the file cannot be read. The
        // list gives the total first and the available amount second.
        long availMem = outInfo.availMem;
		try {
			FileReader fileReader = new FileReader(path);
			BufferedReader br = new BufferedReader(fileReader, 8192);
			firstLine = br.readLine();// 读取meminfo第一行，系统总内存大小
			arrayOfString = firstLine.split("\\s+");
			totalMemory = Long.valueOf(arrayOfString[1]) * 1024L;// 单位是KB，乘以1024转换为Byte
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String totalRateS = Formatter.formatFileSize(context, totalMemory);
		String availRateS = Formatter.formatFileSize(context, availMem);
        mlist.add("总容量："+totalRateS);
        mlist.add("可使用："+availRateS);
		return mlist;
	}
	
	public static String phoneInfo(Context context) {
		// Builds one report of newline-terminated "label value" lines in five sections. A null
		// from any getter is rendered as the text "null" by string concatenation.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		String deviceId = "imei== " + tm.getDeviceId() + "\n"; //获取智能设备唯一编号  
		String te1 = "手机号码= " + tm.getLine1Number() + "\n";  //获取智能设备手机号  
		String networkCountryIso = "网络国家iso= " + tm.getNetworkCountryIso() + "\n";
		String networkOperator = "网络运营商=" + tm.getNetworkOperator() + "\n";
		String networkOperatorName = "运营商名称=" + tm.getNetworkOperatorName() + "\n";
		// Network type, phone type, data state and SIM state are appended as raw int codes, not
		// names.
		String networkType = "网络类型=" + tm.getNetworkType() + "\n";
		//返回当前设备类型。 
		//PHONE_TYPE_CDMA = 2电信 
		//PHONE_TYPE_GSM = 1 移动和联通 
		//PHONE_TYPE_NONE = 0 
		String phoneType = "手机类型=" + tm.getPhoneType() + "\n";
		String imsi = "imsi=" + tm.getSubscriberId() + "\n";//得到用户Id  
		String dataState = "数据状态=" + tm.getDataState() + "\n";
		//返回SIM卡运营商国家代码，中国是cn， 
		//美国是us 
		String simCountryIso = "sim卡国家iso=" + tm.getSimCountryIso() + "\n";
		String simOperator = "sim卡运营商=" + tm.getSimOperator() + "\n";
		String simOperatorName = "sim卡运营商名称=" + tm.getSimOperatorName() + "\n";
		String simState = "sim卡状态=" + tm.getSimState() + "\n";
		String simSerialNumber = "ICCID sim串号=" + tm.getSimSerialNumber() + "\n";  //获得SIM卡的序号   

		String board = "Build.BOARD:处理器 " + Build.BOARD + "\n";
		String model = "Build.MODEL:手机设备版本" + Build.MODEL + "\n";
		String manufacturer = "Build.MANUFACTURER: " + Build.MANUFACTURER + "\n";
		String product = "Build.PRODUCT:设备正式名称 " + Build.PRODUCT + "\n";
		String user = "Build.USER:用户名" + Build.USER + "\n";
		String id = "Build.ID: " + Build.ID + "\n";
		String device = "Build.DEVICE:硬件设备 " + Build.DEVICE + "\n";
		String display = "Build.DEVICE:手机平台版本 " + Build.DISPLAY + "\n";
		String serial = "Build.SERIAL: " + Build.SERIAL + "\n";
		String brand = "Build.BRAND:设备品牌 " + Build.BRAND + "\n";
		String cpuAbi = "cpu版本 " + Build.CPU_ABI + "\n";
		String cpuAbi2 = "cpu版本2 " + Build.CPU_ABI2 + "\n";
		String sdkInt = "手机android SDK版本号: " + Build.VERSION.SDK_INT + "\n";
		String release = "手机android版本号RELEASE: " + Build.VERSION.RELEASE + "\n";

		String secureAndroidId = "Secure.ANDROID_ID: " + androidId + "\n";
		String language = "手机语言: " + Locale.getDefault().getLanguage() + "\n";

		// These come from the private helpers below; getlocalip can return null, which appears as
		// "null" in the text.
		String mac = "MAC地址: " + getMacAddress(context) + "\n";
		String wifiIp = "wifi IP地址: " + getlocalip(context) + "\n";
		String wifiState = "wifi 状态: " + getWifiState(context) + "\n";
		String weithAndHeight = "手机的宽高: " + getWeithAndHeight(context) + "\n";
		String density = "屏幕密度: " + getDensity(context) + "\n";
		String densityDpi = "屏幕密度Dpi: " + getDensityDpi(context) + "\n";

		return "========TelephonyManager类============\n" + deviceId + te1 + networkCountryIso + networkOperator
				+ networkOperatorName + networkType + phoneType + imsi + dataState + simCountryIso + simOperator
				+ simOperatorName + simState + simSerialNumber
				+ "========Build类============\n" + board + model + manufacturer + product + user + id + device
				+ display + serial + brand + cpuAbi + cpuAbi2 + sdkInt + release
				+ "========Secure类============\n" + secureAndroidId
				+ "========Locale类============\n" + language
				+ "========自定义函数============\n"
				+ mac + wifiIp + wifiState + weithAndHeight + density + densityDpi;
	}

	/**
	 * Reads widthPixels and heightPixels of the default display into text such as "宽1080高1920".
	 */
	private static String getWeithAndHeight(Context context){
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(outMetrics);
		int width = outMetrics.widthPixels;
		int height = outMetrics.heightPixels;
		return "宽"+width+"高"+height;
	}
	//累加移动网络、以太网和wifi接口各自的第一个统计值（接收字节数）
	public static long getNetSpeedBytes() {
		// rev accumulates one number per matching interface line; value holds the most recent
		// parsed number.
		long rev = 0;
		long value = 0;
		try {
			FileReader fr = new FileReader("/proc/net/dev");
			BufferedReader reader = new BufferedReader(fr, 500);
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Only lines whose trimmed text starts with rmnet, eth or wlan count; the header
				// lines and other interfaces such as lo are skipped.
				if (line.trim().startsWith("rmnet") || line.trim().startsWith("eth")
						|| line.trim().startsWith("wlan")) {
					// The text after the colon is split on single spaces, so padding yields empty
					// tokens; e.g. "wlan0: 12345 67 0" gives ["", "12345", "67", "0"].
					String[] lineR = line.trim().split(":")[1].split(" ");
					for (int i = 0; i < lineR.length; i++) {
						// Empty tokens fail to parse and are skipped; the first token that parses
						// is added and the loop breaks, so only the first column of each line
						// counts.
						boolean flag = false;
						try {
							value = Long.parseLong(lineR[i]);
							flag = true;
						} catch (Exception e) {
						}
						if (flag) {
							rev = rev + value;
							break;
						}
					}
				}
			}
			reader.close();
			return rev;
		} catch (IOException e) {
			// -1 marks an I/O failure, distinct from 0, which means no matching interface or
			// all-zero counters.
			return -1;
		}
	}
	
	
	/**
	 * density is the display's scale factor relative to the 160 dpi baseline, while getDensityDpi
	 * below returns the dots-per-inch bucket.
	 */
	private static float getDensity(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
		
	private static int getDensityDpi(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}
		
	private static WindowManager getWindowManager(Context context) {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Returns an empty string when the Wi-Fi service or its connection info is absent; otherwise
	 * it returns whatever WifiInfo reports.
	 */
	private static String getMacAddress(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
		return (null != wifiInfo ? wifiInfo.getMacAddress() : "");
	}

	/**
	 * Falls back to WIFI_STATE_UNKNOWN when the Wi-Fi service is unavailable.
	 */
	private static int getWifiState(Context context) {
		WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiMgr != null) {
			return wifiMgr.getWifiState();
		}
		return WifiManager.WIFI_STATE_UNKNOWN;
	}

	//获取本机的IP
	private static String getlocalip(Context context){
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// The IPv4 address comes as an int with the first octet in the low byte, so octets are
		// read from the lowest byte up; e.g. 0x0101A8C0 gives 192.168.1.1.
		int ipAddress = wifiInfo.getIpAddress();
		if(ipAddress == 0)return null;
		 // Each & 0xff is needed because >> on a negative int copies the sign bit into the upper
		 // bits.
		 return ((ipAddress & 0xff)+"."+((ipAddress>>8) &0xff)+"."+((ipAddress>>16) & 0xff)+"."+( ipAddress>>24 & 0xff));
	}
	//获取手机中所有非系统应用
	public static List<String> getAllApp(Context context){
		List<String> allApp = new ArrayList<String>();
		// Flag 0 requests bare PackageInfo; entries with FLAG_SYSTEM set are skipped, and display
		// labels rather than package names are collected, so two apps sharing a label give
		// duplicate entries.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for(int i = 0 ; i < packages.size(); i++) {  
			PackageInfo packageInfo = packages.get(i);  
			// 判断系统/非系统应用  
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) // 非系统应用
			{
				allApp.add(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
			}
		}
		return allApp;
	}
}
