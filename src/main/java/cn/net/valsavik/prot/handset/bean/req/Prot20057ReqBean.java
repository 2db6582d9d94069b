/*
 * Pairs a package_id with a list of codes in single for a protocol 20057 request. setSingle stores
 * the caller's list itself, so later changes to it are visible here.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20057-通过箱查询包 标签
 * 
 */
public class Prot20057ReqBean {
	private String package_id; // 箱码
	private List<String> single;

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public List<String> getSingle() {
		return single;
	}

	public void setSingle(List<String> single) {
		this.single = single;
	}

	@Override
	public String toString() {
		return "Prot20057ReqBean [package_id=" + package_id + ", single="
				+ single + "]";
	}

}
