/*
 * Bundles an integer line id, one package label id and a list of SingleLabelIdBean entries. The
 * list is stored and returned by reference, so the bean does not guard it against later changes.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;

import java.util.List;

/**
 * 箱与箱附标校验请求
 *
 */
public class Jin20008ReqBean {
	private int line_id;
	private String package_label_id;
	private List<SingleLabelIdBean> list;

	public int getLine_id() {
		return line_id;
	}

	public void setLine_id(int line_id) {
		this.line_id = line_id;
	}

	public String getPackage_label_id() {
		return package_label_id;
	}

	public void setPackage_label_id(String package_label_id) {
		this.package_label_id = package_label_id;
	}

	public List<SingleLabelIdBean> getList() {
		return list;
	}

	public void setList(List<SingleLabelIdBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// The list renders through List.toString, which calls each SingleLabelIdBean's own
		// toString.
		return "Jin20008ReqBean [line_id=" + line_id + ", package_label_id=" + package_label_id + ", list=" + list + "]";
	}

}
