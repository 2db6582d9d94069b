/*
 * Holds one dealer order as parsed by DealerOrderInvoiceTools: dealer id, order number, dealer
 * name and the product lines, all kept as raw text.
 */
package cn.net.belsanor.bean;

import java.util.List;

public class DealerInvoiceFromOrderBeanT {
	private String dealer_id; // 经销商ID
	private String order_id; //订单号

	private String dealer_name; // 经销商名称

	/**
	 * Null when the order text has no product segment or that segment has no comma, so check it
	 * before iterating.
	 */
	private List<InvoiceProductFromOrderBeanT> products;


	public String getDealer_id() {
		return dealer_id;
	}

	public void setDealer_id(String dealer_id) {
		this.dealer_id = dealer_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getDealer_name() {
		return dealer_name;
	}

	public void setDealer_name(String dealer_name) {
		this.dealer_name = dealer_name;
	}

	public List<InvoiceProductFromOrderBeanT> getProducts() {
		return products;
	}

	public void setProducts(List<InvoiceProductFromOrderBeanT> products) {
		this.products = products;
	}

	@Override
	public String toString() {
		// The output is labelled DealerOrderInvoiceBean, and a null product list prints as null.
		return "DealerOrderInvoiceBean [dealer_id=" + dealer_id
				+ ", order_id=" + order_id + ", dealer_name=" + dealer_name
				+ ", products=" + products + "]";
	}

}
