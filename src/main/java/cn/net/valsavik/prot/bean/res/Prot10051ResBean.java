/*
 * Holds a read-only result and error code; both stay 0 unless filled from outside.
 */
package cn.net.valsavik.prot.bean.res;

/**
 * 10051 提交发货单应答
 */
public class Prot10051ResBean {

	private int result;
	private int errcode;

	public int getResult() {
		return result;
	}

	public int getErrcode() {
		return errcode;
	}
}
