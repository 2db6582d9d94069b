/*
 * Dealer-list request holding only a type code.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10054 经销商列表请求
 */
public class Prot10054SendDealerBean {
	private int type; // 类型

	public Prot10054SendDealerBean(int type) {
		this.type = type;
	}
}
