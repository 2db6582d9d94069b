/*
 * Holds the outcome of one protocol 10058 lookup by label id: label, product, dealer and time
 * values as strings, plus an error code, an error message and two integer result values. One
 * 13-argument constructor assigns all twelve fields at once, and each field can be replaced later
 * through its setter. The class is Serializable but declares no serialVersionUID, so the JVM
 * derives one from the class shape. Adding, removing or retyping a field therefore stops older
 * serialized objects from being read back.
 */
package cn.net.valsavik.prot.handset.bean;

import java.io.Serializable;

/**
 * 10058 根据标签ID查询标签相关信息
 * 
 */
@SuppressWarnings("serial")
public class Prot10058QueryResult implements Serializable {
	private String label_id; // 标签码
	private String product_name; // 产品名称
	private String second_name; // 二级经销商
	private String pop_time; // 查询时间
	private String package_id; // 箱码
	private String first_consume_time; // 第一次查询时间
	private String create_time; // 出厂时间
	private String insert_time;// 入库时间
	private int iResult;
	private int errcode; // 错误编码
	private String errmsg; // 错误内容
	private int result; // 解析结果


	/**
	 * Arguments are positional and most are String, so swapping two of them still compiles. The
	 * reserve argument sits between create_time and insert_time, so callers must pass a value in
	 * that slot. There is no no-argument constructor.
	 */
	public Prot10058QueryResult(String label_id, String product_name,
			String second_name, String pop_time, String package_id,
			String fitrst_consume_time, String create_time, String reserve,String insert_time,
			int iResult, int errcode, String errmsg, int result) {
		super();
		this.label_id = label_id;
		this.product_name = product_name;
		this.second_name = second_name;
		this.pop_time = pop_time;
		this.package_id = package_id;
		// The parameter spelled fitrst_consume_time feeds the first_consume_time field.
		this.first_consume_time = fitrst_consume_time;
		this.create_time = create_time;
		this.insert_time=insert_time;
		this.iResult = iResult;
		this.errcode = errcode;
		this.errmsg = errmsg;
		this.result = result;
	}

	public String getLabel_id() {
		return label_id;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getSecond_name() {
		return second_name;
	}

	public void setSecond_name(String second_name) {
		this.second_name = second_name;
	}

	public String getPop_time() {
		return pop_time;
	}

	public void setPop_time(String pop_time) {
		this.pop_time = pop_time;
	}

	public String getPackage_id() {
		return package_id;
	}

	public void setPackage_id(String package_id) {
		this.package_id = package_id;
	}

	/**
	 * Bean tools that name properties after their accessors see this value as fitrst_consume_time,
	 * while toString labels it first_consume_time.
	 */
	public String getFitrst_consume_time() {
		return first_consume_time;
	}

	public void setFitrst_consume_time(String fitrst_consume_time) {
		this.first_consume_time = fitrst_consume_time;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}

	public int getiResult() {
		return iResult;
	}

	public void setiResult(int iResult) {
		this.iResult = iResult;
	}

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	@Override
	public String toString() {
		// Prints every field by name for logs and debugging; a null string shows as null.
		return "Prot10058QueryResult [label_id=" + label_id + ", product_name="
				+ product_name + ", second_name=" + second_name + ", pop_time="
				+ pop_time + ", package_id=" + package_id + ", first_consume_time="
				+ first_consume_time + ", create_time=" + create_time
				+ ", insert_time=" + insert_time + ", iResult=" + iResult
				+ ", errcode=" + errcode + ", errmsg=" + errmsg + ", result="
				+ result + "]";
	}

}
