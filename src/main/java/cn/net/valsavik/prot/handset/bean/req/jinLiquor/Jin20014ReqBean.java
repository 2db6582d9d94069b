/*
 * Wraps only a list of SingleLabelIdBean entries, kept by reference and printed through
 * List.toString.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;

import java.util.List;

public class Jin20014ReqBean {
	private List<SingleLabelIdBean> list;

	public List<SingleLabelIdBean> getList() {
		return list;
	}

	public void setList(List<SingleLabelIdBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Jin20014ReqBean [list=" + list + "]";
	}
}
