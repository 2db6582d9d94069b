/*
 * Wraps one feeding record with a type code. Both values are fixed by the constructor.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 10048 投料请求
 */
public class Prot10048SendPutStuffBean {
	private int type; // 类型
	private Prot10048SendPutStuffData data; // 投料数据

	public Prot10048SendPutStuffBean(int type, Prot10048SendPutStuffData data) {
		this.type = type;
		this.data = data;
	}
}
