/*
 * Read-only certificate record with an id, a name and creation and update dates, exposed only
 * through getters.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10064 证书信息
 */
public class Prot10064ZhengShuBean {
	private String id; // 证书id
	private String name; // 证书名称
	/**
	 * Dates stay as strings, and nothing here parses them.
	 */
	private String create_date; // 创建日期
	private String update_date; // 更新日期

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getUpdate_date() {
		return update_date;
	}
}
