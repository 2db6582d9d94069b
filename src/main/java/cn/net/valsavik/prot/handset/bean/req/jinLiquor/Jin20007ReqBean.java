/*
 * Pairs an integer line id with a list of JinBottleBean entries, and toString prints that list
 * through each element's own toString.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import java.util.List;

public class Jin20007ReqBean {
	private int line_id;
	private List<JinBottleBean> list;
	public int getLine_id() {
		return line_id;
	}
	public void setLine_id(int line_id) {
		this.line_id = line_id;
	}
	public List<JinBottleBean> getList() {
		return list;
	}
	public void setList(List<JinBottleBean> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		return "Jin20007ReqBean [line_id=" + line_id + ", list=" + list + "]";
	}
}
