/*
 * Write-only holder pairing one box code with the list of label codes packed in it.
 */
package cn.net.belsanor.bean;

import java.util.List;

/**
 * 一箱的箱码和箱内的盒码
 */
public class LabelBoxBean {
	private String box_id;
	private List<String> labels;
	public void setBox_id(String box_id) {
		this.box_id = box_id;
	}
	public void setLabels(List<String> labels) {
		this.labels = labels;
	}
}
