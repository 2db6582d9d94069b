/*
 * Picture-upload reply with a result and an error code, readable only through the getters.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10049 上传图片结果
 */
public class Prot10049UpPictrueBean {
	private int result; // 结果
	private int errcode; // 错误编码

	public int getResult() {
		return result;
	}

	public int getErrcode() {
		return errcode;
	}
}
