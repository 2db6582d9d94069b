/*
 * Holds one received packet of the dealer list: a packet index, a result and the dealers in that
 * packet.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 10054 经销商列表结果（分包接收，index 为 0 时为最后一包）
 */
public class Prot10054DealerResult {
	private int index; // 包序号
	/**
	 * The getter is named getiResult after this field. Both index and result stay 0 unless filled
	 * by reflection.
	 */
	private int iResult; // 结果
	private List<Prot10054DealerResultBean> list; // 经销商列表

	public int getIndex() {
		return index;
	}

	public int getiResult() {
		return iResult;
	}

	public List<Prot10054DealerResultBean> getList() {
		return list;
	}

	public void setList(List<Prot10054DealerResultBean> list) {
		this.list = list;
	}
}
