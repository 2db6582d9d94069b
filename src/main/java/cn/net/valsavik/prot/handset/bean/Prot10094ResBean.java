/*
 * Label query reply exposing a single flag through its getter.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10094 标签查询结果
 */
public class Prot10094ResBean {
	private int flag; // 标识

	public int getFlag() {
		return flag;
	}
}
