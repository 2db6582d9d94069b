/*
 * Carries one label string; only a setter exists.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10068 灭火器查询请求
 */
public class Prot10068ReqBean {

	private String label;

	public void setLabel(String label) {
		this.label = label;
	}
}
