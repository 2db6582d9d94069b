/*
 * Collects, for one order number, the dealer id and the second-level dealer id and name, along
 * with three box-label lists. Pallet and single boxes are plain label strings, while erroneous
 * labels are JinErrorLabelBean objects. All fields are set through setters after the implicit
 * no-argument constructor.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

import java.util.List;

public class Jin20023ReqBean {
	//出库单号
	private String order_number;
	//经销商代码
	private String dealer_id;
	//二级经销商代码
	private String second_dealer_id;
	//二级经销商名称
	private String second_dealer_name;

	/**  托盘箱标列表  **/
	private List<String> pallet_box_list;

	/**  单箱箱标列表  **/
	private List<String> single_box_list;

	/**  错标箱标列表  **/
	private List<JinErrorLabelBean> error_box_list;

	public String getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getSecond_dealer_id() {
		return second_dealer_id;
	}

	public void setSecond_dealer_id(String second_dealer_id) {
		this.second_dealer_id = second_dealer_id;
	}

	public List<String> getPallet_box_list() {
		return pallet_box_list;
	}

	/**
	 * Each list is stored and returned by reference, and nothing here checks that a label appears
	 * in only one of the three lists.
	 */
	public void setPallet_box_list(List<String> pallet_box_list) {
		this.pallet_box_list = pallet_box_list;
	}

	public List<String> getSingle_box_list() {
		return single_box_list;
	}

	public void setSingle_box_list(List<String> single_box_list) {
		this.single_box_list = single_box_list;
	}

	public String getSecond_dealer_name() {
		return second_dealer_name;
	}

	public void setSecond_dealer_name(String second_dealer_name) {
		this.second_dealer_name = second_dealer_name;
	}

	public List<JinErrorLabelBean> getError_box_list() {
		return error_box_list;
	}

	public void setError_box_list(List<JinErrorLabelBean> error_box_list) {
		this.error_box_list = error_box_list;
	}

	@Override
	public String toString() {
		// Prints all seven fields in declaration order; the error list renders through
		// JinErrorLabelBean's own toString, and an unset list prints as null.
		return "Jin20023ReqBean [" +
				"order_number=" + order_number +
				", dealer_id=" + dealer_id +
				", second_dealer_id=" + second_dealer_id +
				", second_dealer_name=" + second_dealer_name +
				", pallet_box_list=" + pallet_box_list +
				", single_box_list=" + single_box_list +
				", error_box_list=" + error_box_list + "]";
	}

}
