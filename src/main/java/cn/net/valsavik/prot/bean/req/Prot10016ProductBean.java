/*
 * Holds a company id as text and an int mode, which stays 0 unless set.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10016 产品列表请求
 */
public class Prot10016ProductBean {

	private String company_id;
	private int mode;

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
