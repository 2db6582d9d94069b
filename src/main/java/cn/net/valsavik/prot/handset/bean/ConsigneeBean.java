/*
 * A consignee record with plain getters and setters that store each value as given. It is
 * Serializable but declares no serialVersionUID, so Java derives one from the class structure.
 * Adding, removing or retyping a field therefore changes that id, and instances serialized earlier
 * will no longer read back.
 */
package cn.net.valsavik.prot.handset.bean;

import java.io.Serializable;

/**
 * 收货人信息（20013/20014 收货人列表、本地收货人表、Intent 传递所选收货人）
 */
@SuppressWarnings("serial")
public class ConsigneeBean implements Serializable {
	private int id; // 收货人id
	private String consignee; // 收货人名称
	private String region_id; // 区域id
	private String create_time; // 创建时间
	private String update_time; // 更新时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
