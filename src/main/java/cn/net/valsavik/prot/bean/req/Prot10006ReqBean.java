/*
 * Holds one label string; the class sets it but never reads it.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10006 销售区域请求
 */
public class Prot10006ReqBean {

	private String label;

	public void setLabel(String label) {
		this.label = label;
	}
}
