/*
 * Holds a package id and two int options. Unset ints stay 0, and the class never reads any field
 * back.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10009 上下级标签请求
 */
public class Prot10009ReqBean {

	private String packageId;
	private int type;
	private int uniqOfProduct;

	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUniqOfProduct(int uniqOfProduct) {
		this.uniqOfProduct = uniqOfProduct;
	}
}
