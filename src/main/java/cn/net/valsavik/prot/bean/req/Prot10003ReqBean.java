/*
 * Carries a label id and an image type; the class only sets them and never reads them.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10003 图片请求
 */
public class Prot10003ReqBean {

	private String label_id;
	private int image_type;

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public void setImage_type(int image_type) {
		this.image_type = image_type;
	}
}
