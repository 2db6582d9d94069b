/*
 * Type-check request carrying only a device id.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10086 类型检查请求
 */
public class Prot10086SendBeanCheck {
	private String device_id; // 设备id

	public Prot10086SendBeanCheck(String device_id) {
		this.device_id = device_id;
	}
}
