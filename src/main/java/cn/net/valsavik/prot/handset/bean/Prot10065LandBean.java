/*
 * Read-only land plot record with an id, a name and a creation time, exposed only through getters.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10065 地块信息
 */
public class Prot10065LandBean {
	private String id; // 地块id
	private String name; // 地块名称
	private String create_time; // 创建时间

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCreate_time() {
		return create_time;
	}
}
