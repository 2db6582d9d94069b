/*
 * Unpacking request body whose label_id field holds the case code.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20004 拆包请求体（JSON）
 */
public class Prot20004ReqBean {
	private String label_id; // 箱码

	public Prot20004ReqBean(String label_id) {
		this.label_id = label_id;
	}
}
