/*
 * Activation request whose device, product, production date, batch, origin, link, label range and
 * plan are all fixed by the single constructor. There are no setters or getters.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10018 激活请求
 */
public class Prot10018SendBean {
	private String device_id; // 设备id
	private String product_id; // 产品id
	private String produce_date; // 生产日期
	private String batch_number; // 批次号
	private String origin; // 产地
	private String url; // 链接
	private String start_label_id; // 开始标签id
	private String end_label_id; // 结束标签id
	/**
	 * The plan is a nested Prot10018SendBeanPlan, so its type and both plan ids travel as a
	 * sub-object. A null argument leaves it null.
	 */
	private Prot10018SendBeanPlan plan; // 计划

	public Prot10018SendBean(String device_id, String product_id, String produce_date,
			String batch_number, String origin, String url, String start_label_id,
			String end_label_id, Prot10018SendBeanPlan plan) {
		this.device_id = device_id;
		this.product_id = product_id;
		this.produce_date = produce_date;
		this.batch_number = batch_number;
		this.origin = origin;
		this.url = url;
		this.start_label_id = start_label_id;
		this.end_label_id = end_label_id;
		this.plan = plan;
	}
}
