/*
 * Holds one received packet of greenhouse machinery work. Its list items are
 * Prot10090PlantMachProList, not the Port10047 item type, and index and result have only getters.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 10090 大棚农机作业结果（分包接收，index 为 0 时为最后一包）
 */
public class Port10090PlantMachResBean {
	private int index; // 包序号
	private int result; // 结果
	private List<Prot10090PlantMachProList> plans; // 计划列表

	public int getIndex() {
		return index;
	}

	public int getResult() {
		return result;
	}

	public List<Prot10090PlantMachProList> getPlans() {
		return plans;
	}

	public void setPlans(List<Prot10090PlantMachProList> plans) {
		this.plans = plans;
	}
}
