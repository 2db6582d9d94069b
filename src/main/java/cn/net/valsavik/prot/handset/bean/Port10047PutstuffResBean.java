/*
 * Holds one received packet of the input-materials plan list: a packet index, a result code and
 * the put_stuffs items in that packet.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 投入品计划结果（分包接收，index 为 0 时为最后一包）
 */
public class Port10047PutstuffResBean {
	/**
	 * Without setters, index and result stay 0 unless reflection fills them, and 0 marks the last
	 * packet.
	 */
	private int index; // 包序号
	private int result; // 结果
	private List<Port10047PutstuffProList> put_stuffs; // 投入品列表

	public int getIndex() {
		return index;
	}

	public int getResult() {
		return result;
	}

	public List<Port10047PutstuffProList> getPut_stuffs() {
		return put_stuffs;
	}

	public void setPut_stuffs(List<Port10047PutstuffProList> put_stuffs) {
		this.put_stuffs = put_stuffs;
	}
}
