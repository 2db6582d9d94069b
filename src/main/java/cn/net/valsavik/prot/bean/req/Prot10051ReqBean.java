/*
 * Wraps an int type and one invoice; setOrder keeps the caller's object, not a copy.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10051 提交发货单请求
 */
public class Prot10051ReqBean {

	private int type;
	private Prot10051InvoiceBean order;

	public void setType(int type) {
		this.type = type;
	}

	public void setOrder(Prot10051InvoiceBean order) {
		this.order = order;
	}
}
