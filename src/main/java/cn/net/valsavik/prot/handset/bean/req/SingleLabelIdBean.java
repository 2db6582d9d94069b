/*
 * Wraps one label id that the constructor sets and the only getter reads back.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 单个标签（JSON）：label_id
 */
public class SingleLabelIdBean {
	private String label_id; // 标签码

	public SingleLabelIdBean(String label_id) {
		this.label_id = label_id;
	}

	public String getLabel_id() {
		return label_id;
	}
}
