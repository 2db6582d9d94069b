/*
 * Holds the same three ids as Prot10020ReqBean under camel-case names; only setters exist, so the
 * class never reads them.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10020 产品介绍请求（16 位追溯码）
 */
public class Prot10020ReqBean16 {

	private String companyId;
	private String labelID;
	private String productId;

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setLabelID(String labelID) {
		this.labelID = labelID;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
