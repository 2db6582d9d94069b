/*
 * Label lookup request pairing a device number with a label code, both fixed at construction.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10058 标签信息查询请求
 */
public class Prot10058SendBean {
	private String imei; // 设备号
	private String label_id; // 标签码

	public Prot10058SendBean(String imei, String label_id) {
		this.imei = imei;
		this.label_id = label_id;
	}
}
