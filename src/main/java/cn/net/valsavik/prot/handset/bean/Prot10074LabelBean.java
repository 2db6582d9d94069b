/*
 * One label inside a packing request, fixed by the constructor.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10074 打包的标签
 */
public class Prot10074LabelBean {
	private String label_id; // 标签码

	public Prot10074LabelBean(String label_id) {
		this.label_id = label_id;
	}
}
