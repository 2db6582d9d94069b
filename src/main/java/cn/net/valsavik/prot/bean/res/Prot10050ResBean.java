/*
 * Only ac can be set; result, errcode and index are read-only here, so they hold 0 unless assigned
 * from outside the class.
 */
package cn.net.valsavik.prot.bean.res;

import java.util.List;

/**
 * 10050 车站列表应答的一包；index 为 0 时为最后一包
 */
public class Prot10050ResBean {

	private int result;
	private int errcode;
	private int index;
	private List<Prot10050ResStationBean> ac;

	public int getResult() {
		return result;
	}

	public int getErrcode() {
		return errcode;
	}

	public int getIndex() {
		return index;
	}

	public List<Prot10050ResStationBean> getAc() {
		return ac;
	}

	public void setAc(List<Prot10050ResStationBean> ac) {
		this.ac = ac;
	}
}
