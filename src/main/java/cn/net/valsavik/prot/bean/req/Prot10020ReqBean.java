/*
 * Holds company, label and product ids, all as strings, unlike the s64 values SocketCreate keeps;
 * the class only sets them.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10020 产品介绍请求
 */
public class Prot10020ReqBean {

	private String company_id;
	private String label_id;
	private String product_id;

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
}
