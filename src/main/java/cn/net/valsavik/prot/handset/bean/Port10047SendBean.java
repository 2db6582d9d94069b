/*
 * Carries a plan-list query made of a plan type and start and end dates as plain strings. Build it
 * whole through the three-argument constructor, or build it empty and fill it with the setters.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10047/10090 计划列表请求
 */
public class Port10047SendBean {
	private int type; // 计划类型
	private String date_start; // 开始日期
	private String date_end; // 结束日期

	/**
	 * Leaves type at 0 and both dates null until the setters are called.
	 */
	public Port10047SendBean() {
	}

	public Port10047SendBean(int type, String date_start, String date_end) {
		this.type = type;
		this.date_start = date_start;
		this.date_end = date_end;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDate_start(String date_start) {
		this.date_start = date_start;
	}

	public void setDate_end(String date_end) {
		this.date_end = date_end;
	}
}
