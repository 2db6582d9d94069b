/*
 * One product line of a parsed dealer order: product number and amount, each kept as the raw text
 * found between commas, with no numeric check or conversion.
 */
package cn.net.belsanor.bean;

public class InvoiceProductFromOrderBeanT {
	private String product_nid; // 品种编号

	private String OrderAmount; // 箱数

	public String getProduct_nid() {
		return product_nid;
	}

	public void setProduct_nid(String product_nid) {
		this.product_nid = product_nid;
	}

	public String getOrderAmount() {
		return OrderAmount;
	}

	public void setOrderAmount(String OrderAmount) {
		this.OrderAmount = OrderAmount;
	}

	@Override
	public String toString() {
		return "InvoiceProductBean [product_nid=" + product_nid
				+ ", OrderAmount=" + OrderAmount + "]";
	}

}
