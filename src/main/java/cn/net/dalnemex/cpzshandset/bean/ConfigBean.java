/*
 * Mutable holder for one handset configuration row, keyed by the mode value.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 手持机版本配置，对应hansetConfig表：handsetMode（版本模式，主键）、deviceId、status、expand1、expand2
 */
public class ConfigBean {
	private int handsetMode;
	private String deviceId;
	/** 与表的默认值一致 */
	private int status = 1;
	/**
	 * expand1 and expand2 are free strings; this class applies no rule to them.
	 */
	private String expand1;
	private String expand2;

	public ConfigBean() {
	}

	/**
	 * status is not taken here, so beans built this way start at 1, like no-argument ones, and
	 * expand1 and expand2 stay null.
	 */
	public ConfigBean(int handsetMode, String deviceId) {
		this.handsetMode = handsetMode;
		this.deviceId = deviceId;
	}

	public int getHandsetMode() {
		return handsetMode;
	}

	public void setHandsetMode(int handsetMode) {
		this.handsetMode = handsetMode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getExpand1() {
		return expand1;
	}

	public void setExpand1(String expand1) {
		this.expand1 = expand1;
	}

	public String getExpand2() {
		return expand2;
	}

	public void setExpand2(String expand2) {
		this.expand2 = expand2;
	}
}
