/*
 * Plan part of the activation request, holding a type and two ids that are all fixed at
 * construction.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10018 激活请求中的计划信息
 */
public class Prot10018SendBeanPlan {
	private int type; // 计划类型
	private String plan_id; // 计划id
	private String product_plan_id; // 产品计划id

	public Prot10018SendBeanPlan(int type, String plan_id, String product_plan_id) {
		this.type = type;
		this.plan_id = plan_id;
		this.product_plan_id = product_plan_id;
	}
}
