/*
 * Record of one return operation. The id can be set but has no getter, while the account, status
 * and error code are readable.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 退货操作记录，对应returnedGoodsInfo表：id、account、status、error_code
 */
public class ReturnedGoodsBean {
	private int id;
	private String account;
	/**
	 * status and error_code default to 0 for a new bean.
	 */
	private int status;
	private int error_code;

	public void setId(int id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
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
}
