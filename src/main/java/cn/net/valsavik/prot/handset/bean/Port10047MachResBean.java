/*
 * index and result are read-only here and stay 0 unless assigned from outside. setPlans stores the
 * caller's list itself, not a copy.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 农机计划结果（分包接收，index 为 0 时为最后一包）
 */
public class Port10047MachResBean {
	private int index; // 包序号
	private int result; // 结果
	private List<Port10047MachProList> plans; // 计划列表

	public int getIndex() {
		return index;
	}

	public int getResult() {
		return result;
	}

	public List<Port10047MachProList> getPlans() {
		return plans;
	}

	public void setPlans(List<Port10047MachProList> plans) {
		this.plans = plans;
	}
}
