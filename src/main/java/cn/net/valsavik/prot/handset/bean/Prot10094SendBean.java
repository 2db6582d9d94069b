/*
 * Wraps the single label id sent in a protocol 10094 request; the no-argument constructor leaves
 * it null until setLabel_id is called.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 根据标签ID查询记录的请求参数
 * 
 */
public class Prot10094SendBean {
	private String label_id;

	public Prot10094SendBean() {
	}

	public Prot10094SendBean(String label_id) {
		this.label_id = label_id;
	}

	public String getLabel_id() {
		return label_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

}
