/*
 * Packing request pairing a case code with the labels packed into that case.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 10074 酒打包请求
 */
public class Prot10074WineSendBean {
	private String package_id; // 箱码
	private List<Prot10074LabelBean> labels; // 标签列表

	public Prot10074WineSendBean(String package_id, List<Prot10074LabelBean> labels) {
		this.package_id = package_id;
		// Stores the caller's list reference, so later changes to that list show in the request.
		this.labels = labels;
	}
}
