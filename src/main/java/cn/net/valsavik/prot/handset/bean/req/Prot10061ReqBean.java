/*
 * Case-code check request body holding one label code.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 10061/20009 检查箱码请求体（JSON）
 */
public class Prot10061ReqBean {
	private String label_id; // 标签码

	public Prot10061ReqBean(String label_id) {
		this.label_id = label_id;
	}
}
