/*
 * Record of one upload. id and upload_date have setters only, while the type, count, status and
 * error code are readable.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 上传状态记录，对应uploadStatus表：id、option_type、label_count、status、error_code、upload_date
 */
public class UploadBean {
	private int id;
	private int option_type;
	/**
	 * label_count is stored as given and is not checked against any list.
	 */
	private int label_count;
	private int status;
	private int error_code;
	/**
	 * upload_date is a String, so its format is decided by the caller.
	 */
	private String upload_date;

	public void setId(int id) {
		this.id = id;
	}

	public int getOption_type() {
		return option_type;
	}

	public void setOption_type(int option_type) {
		this.option_type = option_type;
	}

	public int getLabel_count() {
		return label_count;
	}

	public void setLabel_count(int label_count) {
		this.label_count = label_count;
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

	public void setUpload_date(String upload_date) {
		this.upload_date = upload_date;
	}
}
