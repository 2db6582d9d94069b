/*
 * Holds a company id and a product id as strings; they are set only and never read within the
 * class.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10021 产品信息请求（16 位追溯码）
 */
public class Prot10021ReqBean16 {

	private String company_id;
	private String product_id;

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
