/*
 * Records one exchange or return of boxes between two dealers, with the target sale area,
 * quantity, mode, upload status, error code and creation time. Every accessor stores or returns
 * its field as given, and toString prints all ten fields. Every identifier here is an int,
 * including the box id.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

public class ExchangeCargoBean implements Serializable {

	/**
	 * Local record key. It is 0 until set.
	 */
	private int id;
	/** 箱条码 */
	private int product_id;
	/** 换货前的经销商 */
	private int from_dealer_id;
	/** 换货后的经销商 */
	private int to_dealer_id;
	/**要换货的产区*/
	private int to_dealer_sale_area=0;
	/** 换货数量 */
	private int exchange_count;
	/** 0.换货,1.还货 */
	private int option_mode;
	/** 表示上传给服务器得状态，0:表示待扫描,待上传,1:表示扫描完毕,待上传,2:表示已经已经上传,3:表示已提交 */
	private int status=0;
	/** 错误代码 */
	private int error_code;
	/** 创建时间 */
	private String createDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getProduct_id() {
		return product_id;
	}

	/**
	 * Unlike the string box barcode in ActivateBean, this box id is an int, so a numeric code
	 * above 2147483647 cannot be stored here.
	 */
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}

	public int getFrom_dealer_id() {
		return from_dealer_id;
	}

	public void setFrom_dealer_id(int from_dealer_id) {
		this.from_dealer_id = from_dealer_id;
	}

	public int getTo_dealer_id() {
		return to_dealer_id;
	}

	public void setTo_dealer_id(int to_dealer_id) {
		this.to_dealer_id = to_dealer_id;
	}

	public int getExchange_count() {
		return exchange_count;
	}

	/**
	 * No lower bound is applied, so zero and negative counts are stored as given.
	 */
	public void setExchange_count(int exchange_count) {
		this.exchange_count = exchange_count;
	}

	public int getOption_mode() {
		return option_mode;
	}

	/**
	 * Any int is accepted, although only 0 and 1 have a documented meaning.
	 */
	public void setOption_mode(int option_mode) {
		this.option_mode = option_mode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getError_code() {
		return error_code;
	}

	public void setError_code(int error_code) {
		this.error_code = error_code;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	
	public int getTo_dealer_sale_area()
	{
		return to_dealer_sale_area;
	}

	/**
	 * The field starts at 0 explicitly, the same as the int default. A bean that was never given
	 * an area therefore reports 0.
	 */
	public void setTo_dealer_sale_area(int to_dealer_sale_area)
	{
		this.to_dealer_sale_area = to_dealer_sale_area;
	}

	@Override
	public String toString() {
		return "ExchangeCargoBean [id=" + id + ", product_id=" + product_id + ", from_dealer_id=" + from_dealer_id + ", to_dealer_id=" + to_dealer_id + ", to_dealer_sale_area=" + to_dealer_sale_area
				+ ", exchange_count=" + exchange_count + ", option_mode=" + option_mode + ", status=" + status + ", error_code=" + error_code + ", createDate=" + createDate + "]";
	}

}
