/*
 * Activation reply holding a result, an error code and an error message. It has no accessors, so
 * toString is the only way outside code reads them.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10018 激活结果
 */
public class Prot10018ActivateBean {
	private int result; // 结果
	private int errcode; // 错误编码
	private String errmsg; // 错误内容

	@Override
	public String toString() {
		return "Prot10018ActivateBean [result=" + result + ", errcode=" + errcode + ", errmsg=" + errmsg + "]";
	}
}
