/*
 * Serializable dealer record filled through setters. Only the id, the name and the sales area can
 * be read back through getters.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 经销商信息，对应dealerInfo表：id、name、contacter、contact_phone、remark、sale_area、status
 */
public class DealerInfoBean implements Serializable {
	/**
	 * id is a long, unlike the int ids of most other beans.
	 */
	private long id;
	private String name;
	private String contacter;
	/**
	 * The fields are spelled contacter_phone and sales_area here, so anything that maps columns by
	 * name must use these exact spellings.
	 */
	private String contacter_phone;
	private String remark;
	private int sales_area;
	private int status;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public void setContacter_phone(String contacter_phone) {
		this.contacter_phone = contacter_phone;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSales_area() {
		return sales_area;
	}

	public void setSales_area(int sales_area) {
		this.sales_area = sales_area;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
