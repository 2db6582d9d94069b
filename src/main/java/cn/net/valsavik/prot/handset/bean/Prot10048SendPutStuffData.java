/*
 * One feeding record set only through the constructor, which takes plan id, content, operation
 * time, operator, memo and quantity in that order.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 投料数据
 */
public class Prot10048SendPutStuffData {
	private String plan_id; // 计划id
	private String content; // 投料内容
	private String operate_time; // 操作时间
	private String operator; // 操作人
	private String memo; // 备注
	/**
	 * An int, so whole quantities only.
	 */
	private int num; // 数量

	public Prot10048SendPutStuffData(String plan_id, String content, String operate_time, String operator,
			String memo, int num) {
		this.plan_id = plan_id;
		this.content = content;
		this.operate_time = operate_time;
		this.operator = operator;
		this.memo = memo;
		this.num = num;
	}
}
