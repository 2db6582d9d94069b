/*
 * result and currPackCount have getters but no setters, so nothing in the class assigns them and
 * they stay 0 unless filled from outside it. products has both a getter and a setter, and its
 * setter keeps the caller's list.
 */
package cn.net.valsavik.prot.bean.res;

import java.util.List;

/**
 * 10016 产品列表应答的一包；currPackCount 为 0 时为最后一包
 */
public class Prot10016ResultBean {

	private int result;
	private int currPackCount;
	private List<Prot10016ProductResultInfo> products;

	public int getResult() {
		return result;
	}

	public int getCurrPackCount() {
		return currPackCount;
	}

	public List<Prot10016ProductResultInfo> getProducts() {
		return products;
	}

	public void setProducts(List<Prot10016ProductResultInfo> products) {
		this.products = products;
	}
}
