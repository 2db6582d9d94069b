/*
 * Mutable record of one unpacking operation; createDate can be set but has no getter.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 拆包记录，对应unpackInfo表：id、label_id、status、error_code、createDate
 */
public class UnpackBean {
	private int id;
	private String label_id;
	/**
	 * This class checks no allowed range for status or error_code.
	 */
	private int status;
	private int error_code;
	private String createDate;

	public UnpackBean() {
	}

	/**
	 * Sets only the label code. id, status and error_code start at 0, and createDate starts at
	 * null.
	 */
	public UnpackBean(String label_id) {
		this.label_id = label_id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel_id() {
		return label_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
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
