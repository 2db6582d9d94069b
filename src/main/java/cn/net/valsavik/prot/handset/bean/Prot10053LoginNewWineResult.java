/*
 * Login reply whose result, error code and error message are exposed only through toString.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10053 新酒登录结果
 */
public class Prot10053LoginNewWineResult {
	private int result; // 结果
	private int errcode; // 错误编码
	private String errmsg; // 错误内容

	@Override
	public String toString() {
		return "Prot10053LoginNewWineResult [result=" + result + ", errcode=" + errcode + ", errmsg=" + errmsg + "]";
	}
}
