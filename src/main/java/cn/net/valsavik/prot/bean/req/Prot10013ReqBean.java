/*
 * Holds a label id with app and terminal types. The types are primitives, so unset ones stay 0,
 * and the class has no getters.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10013 查询次数请求
 */
public class Prot10013ReqBean {

	private String label_id;
	private int app_type;
	private int terminal_type;

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public void setApp_type(int app_type) {
		this.app_type = app_type;
	}

	public void setTerminal_type(int terminal_type) {
		this.terminal_type = terminal_type;
	}
}
