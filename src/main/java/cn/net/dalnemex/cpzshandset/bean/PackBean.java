/*
 * Serializable record of one packing operation. Every column has a getter and a setter except
 * createDate, which can only be set.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 打包操作记录，对应packInfo表：id、describe、count、package_label_id、option_mode、status、error_code、createDate
 */
public class PackBean implements Serializable {
	private int id;
	private String describe;
	/**
	 * count is a plain int with no range check, so the setter accepts any value, including
	 * negatives.
	 */
	private int count;
	/**
	 * The package code is kept as a String, so any leading zeros are preserved.
	 */
	private String package_label_id;
	private int option_mode;
	/**
	 * status and error_code start at 0 until set.
	 */
	private int status;
	private int error_code;
	private String createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getPackage_label_id() {
		return package_label_id;
	}

	public void setPackage_label_id(String package_label_id) {
		this.package_label_id = package_label_id;
	}

	public int getOption_mode() {
		return option_mode;
	}

	public void setOption_mode(int option_mode) {
		this.option_mode = option_mode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
