/*
 * Login reply holding only a result code, read through getiResult.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10084 新酒登录结果
 */
public class Prot10084LoginNewWineResult {
	private int iResult; // 结果

	public int getiResult() {
		return iResult;
	}
}
