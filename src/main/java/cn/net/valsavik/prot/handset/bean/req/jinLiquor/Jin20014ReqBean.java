package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import cn.net.valsavik.prot.handset.bean.Prot10094SendBean;

import java.util.List;

/**
 * Holds only a label list. toString prints "list=null" when it was never set.
 */
public class Jin20014ReqBean {
	private List<Prot10094SendBean> list;

	public List<Prot10094SendBean> getList() {
		return list;
	}

	public void setList(List<Prot10094SendBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Jin20014ReqBean [list=" + list + "]";
	}
}
