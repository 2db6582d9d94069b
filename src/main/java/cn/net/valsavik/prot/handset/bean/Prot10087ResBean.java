/*
 * Holds one received packet of the licence-plate list: a packet index, a result and the CarNumBean
 * items in that packet. index and result stay 0 unless reflection fills them.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 10087 车牌号列表结果（分包接收，index 为 0 时为最后一包）
 */
public class Prot10087ResBean {
	private int index; // 包序号
	private int result; // 结果
	private List<CarNumBean> list; // 车牌号列表

	public int getIndex() {
		return index;
	}

	public int getResult() {
		return result;
	}

	public List<CarNumBean> getList() {
		return list;
	}

	public void setList(List<CarNumBean> list) {
		this.list = list;
	}
}
