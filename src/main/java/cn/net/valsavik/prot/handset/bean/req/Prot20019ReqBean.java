/*
 * Label query body pairing a device number with a label code, both fixed at construction.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20019 标签查询请求体（JSON）
 */
public class Prot20019ReqBean {
	private String imei; // 设备号
	private String label_id; // 标签码

	public Prot20019ReqBean(String imei, String label_id) {
		this.imei = imei;
		this.label_id = label_id;
	}
}
