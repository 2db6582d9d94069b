/*
 * Farm activation request that is created empty and filled through setters for company, product,
 * production date, batch, origin, link and the start and end labels. It has no getters.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10060 农场激活请求
 */
public class Prot10060FarmActivateBean {
	private String company_id; // 企业id
	private String product_id; // 产品id
	private String produce_date; // 生产日期
	private String batch_number; // 批次号
	private String origin; // 产地
	private String url; // 链接
	/**
	 * The label range is kept as two strings. Any field whose setter is never called stays null.
	 */
	private String start_label_id; // 开始标签id
	private String end_label_id; // 结束标签id

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setProduce_date(String produce_date) {
		this.produce_date = produce_date;
	}

	public void setBatch_number(String batch_number) {
		this.batch_number = batch_number;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStart_label_id(String start_label_id) {
		this.start_label_id = start_label_id;
	}

	public void setEnd_label_id(String end_label_id) {
		this.end_label_id = end_label_id;
	}
}
