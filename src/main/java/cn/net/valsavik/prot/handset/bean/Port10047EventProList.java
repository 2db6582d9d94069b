/*
 * Holds a read-only name and type; with no setter, both stay null or 0 unless filled from outside.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 事件计划项
 */
public class Port10047EventProList {
	private String name; // 事件名称
	private int type; // 事件类型

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
