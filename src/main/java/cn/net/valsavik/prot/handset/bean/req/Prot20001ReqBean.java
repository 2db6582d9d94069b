/*
 * Product-list request body carrying only a device id.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20001 产品列表请求体（JSON）
 */
public class Prot20001ReqBean {
	private String device_id; // 设备id

	public Prot20001ReqBean(String device_id) {
		this.device_id = device_id;
	}
}
