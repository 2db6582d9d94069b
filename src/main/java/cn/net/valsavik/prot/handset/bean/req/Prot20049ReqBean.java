/*
 * Collects the parameters of a protocol 20049 request: an integer opt, sales_name and an integer
 * sales_area, two account strings, a list of label strings and a long product_id. It has only the
 * default constructor, so every field starts as null or zero until its setter is called.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20049请求参数
 * 
 */
public class Prot20049ReqBean {
	private int opt;
	private String sales_name;
	private int sales_area;
	private String to_sale_user_account;
	private String account;
	/**
	 * setLabels stores the caller's list itself, so later changes to that list are visible through
	 * this bean.
	 */
	private List<String> labels;
	/**
	 * product_id is a long here, unlike the String product ids in the other request beans.
	 */
	private long product_id;

	public int getOpt() {
		return opt;
	}

	public void setOpt(int opt) {
		this.opt = opt;
	}

	public String getSales_name() {
		return sales_name;
	}

	public void setSales_name(String sales_name) {
		this.sales_name = sales_name;
	}

	public int getSales_area() {
		return sales_area;
	}

	public void setSales_area(int sales_area) {
		this.sales_area = sales_area;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public List<String> getLabels() {
		return labels;
	}

	public void setLabels(List<String> labels) {
		this.labels = labels;
	}

	public long getProduct_id() {
		return product_id;
	}

	public void setProduct_id(long product_id) {
		this.product_id = product_id;
	}

	public String getTo_sale_user_account() {
		return to_sale_user_account;
	}

	public void setTo_sale_user_account(String to_sale_user_account) {
		this.to_sale_user_account = to_sale_user_account;
	}

	@Override
	public String toString() {
		return "Prot20049ReqBean [opt=" + opt + ", sales_name=" + sales_name
				+ ", sales_area=" + sales_area + ", to_sale_user_account="
				+ to_sale_user_account + ", account=" + account + ", labels="
				+ labels + ", product_id=" + product_id + "]";
	}

}
