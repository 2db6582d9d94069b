/*
 * Holds label, company, product and inspector ids, plus the sale and collision areas as strings
 * and an int collision type. The class only sets these fields and never reads them.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10077 窜货信息提交请求
 */
public class Prot10077ReqBean {

	private String label_id;
	private String company_id;
	private String product_id;
	private String sale_area;
	private String collision_area;
	/**
	 * Stays 0 unless setCollision_type is called.
	 */
	private int collision_type;
	private String inspector_id;

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public void setSale_area(String sale_area) {
		this.sale_area = sale_area;
	}

	public void setCollision_area(String collision_area) {
		this.collision_area = collision_area;
	}

	public void setCollision_type(int collision_type) {
		this.collision_type = collision_type;
	}

	public void setInspector_id(String inspector_id) {
		this.inspector_id = inspector_id;
	}
}
