/*
 * Holds one received packet of the seed dealer list: a packet index, a result and the
 * SeedsDealerBean items in that packet. index and result have only getters.
 */
package cn.net.valsavik.prot.handset.bean;

import java.util.List;

/**
 * 10091 种子经销商列表结果（分包接收，index 为 0 时为最后一包）
 */
public class Prot10091ResBean {
	private int index; // 包序号
	private int result; // 结果
	private List<SeedsDealerBean> list; // 经销商列表

	public int getIndex() {
		return index;
	}

	public int getResult() {
		return result;
	}

	public List<SeedsDealerBean> getList() {
		return list;
	}

	public void setList(List<SeedsDealerBean> list) {
		this.list = list;
	}
}
