/*
 * Holds a single label string; the class sets it and never reads it.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10052 运输信息请求
 */
public class Prot10052ReqBean {

	private String label;

	public void setLabel(String label) {
		this.label = label;
	}
}
