/*
 * Holds company, device and label ids plus a sale area, all as strings. Only setters exist, so
 * nothing in the class reads them.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10078 标签是否已用请求
 */
public class Prot10078ReqBean {

	private String company_id;
	private String device_id;
	private String label_id;
	private String sale_area;

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public void setSale_area(String sale_area) {
		this.sale_area = sale_area;
	}
}
