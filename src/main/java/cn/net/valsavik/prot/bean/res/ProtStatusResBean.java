/*
 * Exposes result, error code and error text through getters only; without setters they stay 0 or
 * null unless assigned from outside.
 */
package cn.net.valsavik.prot.bean.res;

/**
 * 提交类任务的结果应答：result 0 成功，否则 errcode/errmsg 说明原因
 */
public class ProtStatusResBean {

	private int result;
	private int errcode;
	private String errmsg;

	public int getResult() {
		return result;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}
}
