/*
 * Holds a start and an end label id as strings, set together through the two-argument constructor
 * or one at a time after the no-argument one.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20003ReqBean {
	private String label_id_start;
	private String label_id_end;
	/**
	 * Start comes first and end second; the constructor stores both without comparing them.
	 */
	public Jin20003ReqBean(String label_id_start, String label_id_end) {
		super();
		this.label_id_start = label_id_start;
		this.label_id_end = label_id_end;
	}
	public Jin20003ReqBean() {
		super();
	}
	public String getLabel_id_start() {
		return label_id_start;
	}
	public void setLabel_id_start(String label_id_start) {
		this.label_id_start = label_id_start;
	}
	public String getLabel_id_end() {
		return label_id_end;
	}
	public void setLabel_id_end(String label_id_end) {
		this.label_id_end = label_id_end;
	}
	@Override
	public String toString() {
		// Prints both ids as given, null included.
		return "Jin20003ReqBean [label_id_start=" + label_id_start 
				+ ", label_id_end=" + label_id_end + "]";
	}
}
