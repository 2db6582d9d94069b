/*
 * Holds one received packet of the product list: the current packet number, a result code and the
 * products in that packet.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 10016 产品列表结果（分包接收，currPackNo 为 0 时为最后一包）
 */
public class Prot10016ResBean {
	/**
	 * currPackNo has no setter and starts at 0, which marks the last packet.
	 */
	private int currPackNo; // 当前包号
	private int result; // 结果
	private List<Prot10016ProList> products; // 产品列表

	public int getCurrPackNo() {
		return currPackNo;
	}

	public int getResult() {
		return result;
	}

	public List<Prot10016ProList> getProducts() {
		return products;
	}

	public void setProducts(List<Prot10016ProList> products) {
		this.products = products;
	}
}
