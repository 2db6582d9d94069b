/*
 * Links one tray id string to a list of SingleLabelIdBean entries; the list is stored and returned
 * by reference.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;

import java.util.List;

public class Jin20013ReqBean {
	private String tray_id;
	private List<SingleLabelIdBean> list;
	public String getTray_id() {
		return tray_id;
	}
	public void setTray_id(String tray_id) {
		this.tray_id = tray_id;
	}
	public List<SingleLabelIdBean> getList() {
		return list;
	}
	public void setList(List<SingleLabelIdBean> list) {
		this.list = list;
	}
	@Override
	public String toString() {
		// Both fields are joined as they are, so a null tray id or a null list prints as "null".
		return "Jin20013ReqBean [tray_id=" + tray_id + ", list=" + list + "]";
	}
	
}
