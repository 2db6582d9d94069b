/*
 * Describes one chunk of a picture upload. The fields are fixed at construction, so each chunk
 * needs its own instance.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10049 上传图片请求（每个分块一个）
 */
public class Prot10049SendBean {
	private String pic_name; // 图片名称
	/**
	 * An int caps the total at Integer.MAX_VALUE bytes, about 2 GB.
	 */
	private int pic_size; // 图片文件的总大小
	private String pic_ext; // 扩展名
	private int index; // 分块序号，0 为最后一块

	public Prot10049SendBean(String pic_name, int pic_size, String pic_ext, int index) {
		this.pic_name = pic_name;
		this.pic_size = pic_size;
		this.pic_ext = pic_ext;
		this.index = index;
	}
}
