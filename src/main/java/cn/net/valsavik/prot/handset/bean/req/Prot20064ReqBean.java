/*
 * Holds a protocol 20064 request with a product id, an integer type, a list of codes in single and
 * a nested batcher.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20064接口请求bean
 * 
 */
public class Prot20064ReqBean {

	private String product_id;
	private int type;
	private List<String> single;
	private Prot20002ReqBatchBean batcher;

	/**
	 * Leaves product_id, single and batcher null and type 0 until setters run.
	 */
	public Prot20064ReqBean() {
	}

	/**
	 * Sets all four fields at once; single and batcher are stored as given, not copied.
	 */
	public Prot20064ReqBean(String product_id, int type, List<String> single,
			Prot20002ReqBatchBean batcher) {
		super();
		this.product_id = product_id;
		this.type = type;
		this.single = single;
		this.batcher = batcher;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getSingle() {
		return single;
	}

	public void setSingle(List<String> single) {
		this.single = single;
	}

	public Prot20002ReqBatchBean getBatcher() {
		return batcher;
	}

	public void setBatcher(Prot20002ReqBatchBean batcher) {
		this.batcher = batcher;
	}

	@Override
	public String toString() {
		return "Prot20064ReqBean [product_id=" + product_id + ", type=" + type
				+ ", single=" + single + ", batcher=" + batcher + "]";
	}

}
