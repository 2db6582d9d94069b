/*
 * Collects a snapshot of device facts: identifiers such as IMEI, MAC and serial, brand, Android
 * release, CPU name, Wi-Fi IP and the installed app list. It also holds three capacity groups, for
 * phone memory, SD card and system storage, each with a total and an available figure. Each figure
 * is kept twice, as a raw long and as a separate descriptive string. The bean never derives one
 * from the other, so whoever fills it must set both or they will disagree. The accessors read and
 * write fields directly, and toString prints every field, including the whole app list.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;
import java.util.List;

public class HandsetParameterBean implements Serializable
{

	/** imei */
	private String imei;
	/** mac地址 */
	private String mac;
	/** 序列号 */
	private String serial;
	/** 手机品牌 */
	private String brand;
	/** android 版本号 */
	private String androidReleaseVersion;
	/** cpu 名称 */
	private String cpuName;
	/** wifi ip地址 */
	private String wifiIp;
	/** 应用列表 */
	private List<String> appInfos;
	/** 手机总内存(原始数据) */
	private long memoryTotalCapacity = 0;
	/** 手机总内存(描述信息) */
	private String memoryTotalCapacityDes;
	/** 手机可用内存(原始数据) */
	private long memoryAvailableCapacity = 0;
	/** 手机可用内存(描述信息) */
	private String memoryAvailableCapacityDes;
	/** 手机sd卡总内存(原始数据) */
	private long sdcardTotalCapacity = 0;
	/** 手机sd卡总内存(描述信息) */
	private String sdcardTotalCapacityDes;
	/** 手机sd卡可用内存(原始数据) */
	private long sdcardAvailableCapacity = 0;
	/** 手机sd卡可用内存(描述信息) */
	private String sdcardAvailableCapacityDes;
	/** 系统总内存 */
	private long sysTotalCapacity = 0;
	/** 系统总内存 */
	private String sysTotalCapacityDes;
	/** 系统可用内存 */
	private long sysAvailableCapacity = 0;
	/** 系统可用内存 */
	private String sysAvailableCapacityDes;

	/**
	 * Returns whatever string was stored, or null if setImei was never called. No format check is
	 * made.
	 */
	public String getImei()
	{
		return imei;
	}

	public void setImei(String imei)
	{
		this.imei = imei;
	}

	public String getMac()
	{
		return mac;
	}

	public void setMac(String mac)
	{
		this.mac = mac;
	}

	public String getSerial()
	{
		return serial;
	}

	public void setSerial(String serial)
	{
		this.serial = serial;
	}

	public String getBrand()
	{
		return brand;
	}

	public void setBrand(String brand)
	{
		this.brand = brand;
	}

	public String getAndroidReleaseVersion()
	{
		return androidReleaseVersion;
	}

	public void setAndroidReleaseVersion(String androidReleaseVersion)
	{
		this.androidReleaseVersion = androidReleaseVersion;
	}

	public String getCpuName()
	{
		return cpuName;
	}

	public void setCpuName(String cpuName)
	{
		this.cpuName = cpuName;
	}

	public String getWifiIp()
	{
		return wifiIp;
	}

	public void setWifiIp(String wifiIp)
	{
		this.wifiIp = wifiIp;
	}

	public List<String> getAppInfos()
	{
		return appInfos;
	}

	/**
	 * Keeps the caller's list reference, not a copy. Later changes to that list therefore show up
	 * through getAppInfos and in toString.
	 */
	public void setAppInfos(List<String> appInfos)
	{
		this.appInfos = appInfos;
	}

	public long getMemoryTotalCapacity()
	{
		return memoryTotalCapacity;
	}

	/**
	 * The raw number is in whatever unit the caller used, and the bean does not record that unit.
	 * Pair it with memoryTotalCapacityDes when displaying it.
	 */
	public void setMemoryTotalCapacity(long memoryTotalCapacity)
	{
		this.memoryTotalCapacity = memoryTotalCapacity;
	}

	public String getMemoryTotalCapacityDes()
	{
		return memoryTotalCapacityDes;
	}

	public void setMemoryTotalCapacityDes(String memoryTotalCapacityDes)
	{
		this.memoryTotalCapacityDes = memoryTotalCapacityDes;
	}

	public long getMemoryAvailableCapacity()
	{
		return memoryAvailableCapacity;
	}

	/**
	 * Nothing checks that available is at most total. For example, a total of 4096 with 5000
	 * available is stored as is.
	 */
	public void setMemoryAvailableCapacity(long memoryAvailableCapacity)
	{
		this.memoryAvailableCapacity = memoryAvailableCapacity;
	}

	public String getMemoryAvailableCapacityDes()
	{
		return memoryAvailableCapacityDes;
	}

	public void setMemoryAvailableCapacityDes(String memoryAvailableCapacityDes)
	{
		this.memoryAvailableCapacityDes = memoryAvailableCapacityDes;
	}

	public long getSdcardTotalCapacity()
	{
		return sdcardTotalCapacity;
	}

	/**
	 * Stays 0 when never set, which looks the same as a card that reports zero capacity.
	 */
	public void setSdcardTotalCapacity(long sdcardTotalCapacity)
	{
		this.sdcardTotalCapacity = sdcardTotalCapacity;
	}

	public String getSdcardTotalCapacityDes()
	{
		return sdcardTotalCapacityDes;
	}

	public void setSdcardTotalCapacityDes(String sdcardTotalCapacityDes)
	{
		this.sdcardTotalCapacityDes = sdcardTotalCapacityDes;
	}

	public long getSdcardAvailableCapacity()
	{
		return sdcardAvailableCapacity;
	}

	public void setSdcardAvailableCapacity(long sdcardAvailableCapacity)
	{
		this.sdcardAvailableCapacity = sdcardAvailableCapacity;
	}

	public String getSdcardAvailableCapacityDes()
	{
		return sdcardAvailableCapacityDes;
	}

	public void setSdcardAvailableCapacityDes(String sdcardAvailableCapacityDes)
	{
		this.sdcardAvailableCapacityDes = sdcardAvailableCapacityDes;
	}

	public long getSysTotalCapacity()
	{
		return sysTotalCapacity;
	}

	/**
	 * The system pair follows the same raw-plus-description pattern as the memory and SD card
	 * pairs, and is likewise unchecked.
	 */
	public void setSysTotalCapacity(long sysTotalCapacity)
	{
		this.sysTotalCapacity = sysTotalCapacity;
	}

	public String getSysTotalCapacityDes()
	{
		return sysTotalCapacityDes;
	}

	public void setSysTotalCapacityDes(String sysTotalCapacityDes)
	{
		this.sysTotalCapacityDes = sysTotalCapacityDes;
	}

	public long getSysAvailableCapacity()
	{
		return sysAvailableCapacity;
	}

	public void setSysAvailableCapacity(long sysAvailableCapacity)
	{
		this.sysAvailableCapacity = sysAvailableCapacity;
	}

	public String getSysAvailableCapacityDes()
	{
		return sysAvailableCapacityDes;
	}

	public void setSysAvailableCapacityDes(String sysAvailableCapacityDes)
	{
		this.sysAvailableCapacityDes = sysAvailableCapacityDes;
	}

	/**
	 * Builds one line from all twenty fields. A long app list makes this string long, and null
	 * fields print as null.
	 */
	@Override
	public String toString()
	{
		return "HandsetParameterBean [imei=" + imei + ", mac=" + mac + ", serial=" + serial + ", brand=" + brand + ", androidReleaseVersion="
				+ androidReleaseVersion + ", cpuName=" + cpuName + ", wifiIp=" + wifiIp + ", appInfos=" + appInfos + ", memoryTotalCapacity="
				+ memoryTotalCapacity + ", memoryTotalCapacityDes=" + memoryTotalCapacityDes + ", memoryAvailableCapacity=" + memoryAvailableCapacity
				+ ", memoryAvailableCapacityDes=" + memoryAvailableCapacityDes + ", sdcardTotalCapacity=" + sdcardTotalCapacity + ", sdcardTotalCapacityDes="
				+ sdcardTotalCapacityDes + ", sdcardAvailableCapacity=" + sdcardAvailableCapacity + ", sdcardAvailableCapacityDes=" + sdcardAvailableCapacityDes
				+ ", sysTotalCapacity=" + sysTotalCapacity + ", sysTotalCapacityDes=" + sysTotalCapacityDes + ", sysAvailableCapacity=" + sysAvailableCapacity
				+ ", sysAvailableCapacityDes=" + sysAvailableCapacityDes + "]";
	}
}
