/*
 * Packing request body pairing a case code with the single labels packed into it.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20003 打包请求体（JSON）
 */
public class Prot20003ReqBean {
	private String package_id; // 箱码
	private List<String> single; // 单品标签

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	public void setSingle(List<String> single) {
		this.single = single;
	}

	/**
	 * Prints the case code and the list through the list's own toString; a null list prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "Prot20003ReqBean [package_id=" + package_id + ", single="
				+ single + "]";
	}
}
