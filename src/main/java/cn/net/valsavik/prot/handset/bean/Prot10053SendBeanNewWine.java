/*
 * Login request holding a device id, a device number and a password, all fixed by the constructor.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10053 新酒登录请求
 */
public class Prot10053SendBeanNewWine {
	private String device_id; // 设备id
	private String imei; // 设备号
	private String password; // 密码

	public Prot10053SendBeanNewWine(String device_id, String imei, String password) {
		this.device_id = device_id;
		this.imei = imei;
		this.password = password;
	}
}
