/*
 * Holds a protocol 20056 request: product id, produce date, two batch strings, an integer type, a
 * list of codes in single and a nested batcher. Only the default constructor exists, so each field
 * stays null, or 0 for type, until its setter runs.
 */
package cn.net.valsavik.prot.handset.bean.req;

import java.util.List;

/**
 * 20056通过不同批码获包、箱、标签
 * 
 */
public class Prot20056ReqBean {
	private String product_id; // 产品ID
	private String produce_date; // 生产日期
	/**
	 * produce_batch and batch_number are separate fields with separate accessors; setting one does
	 * not touch the other.
	 */
	private String produce_batch; // 生产批号
	private String batch_number;
	private int type; // 类型
	/**
	 * setSingle keeps the caller's list itself rather than a copy, so later edits to that list
	 * show here and in toString.
	 */
	private List<String> single; // 包 箱 标签
	private Prot20002ReqBatchBean batcher;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduce_date() {
		return produce_date;
	}

	public void setProduce_date(String produce_date) {
		this.produce_date = produce_date;
	}

	public String getProduce_batch() {
		return produce_batch;
	}

	public void setProduce_batch(String produce_batch) {
		this.produce_batch = produce_batch;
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

	public String getBatch_number() {
		return batch_number;
	}

	public void setBatch_number(String batch_number) {
		this.batch_number = batch_number;
	}

	@Override
	public String toString() {
		return "Prot20056ReqBean [product_id=" + product_id + ", produce_date="
				+ produce_date + ", produce_batch=" + produce_batch
				+ ", batch_number=" + batch_number + ", type=" + type
				+ ", single=" + single + ", batcher=" + batcher + "]";
	}

}
