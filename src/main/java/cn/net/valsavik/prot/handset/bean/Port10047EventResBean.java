/*
 * index and result can only be read here and stay 0 unless assigned from outside. events has a
 * setter that keeps the caller's list itself.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 事件计划结果（分包接收，index 为 0 时为最后一包）
 */
public class Port10047EventResBean {
	private int index; // 包序号
	private int result; // 结果
	private List<Port10047EventProList> events; // 事件列表

	public int getIndex() {
		return index;
	}

	public int getResult() {
		return result;
	}

	public List<Port10047EventProList> getEvents() {
		return events;
	}

	public void setEvents(List<Port10047EventProList> events) {
		this.events = events;
	}
}
