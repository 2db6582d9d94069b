/*
 * Holds interface 33 counts as strings with a product name, and derives a display name and a
 * computed count from them.
 */
package cn.net.valsavik.prot.handset.bean;

/**
 * 33盘库接口返回bean
 * 
 */
public class Prot33PankuBean {

	private String rukuNum; // 入库数量

	private String chukuNum; // 出库数量

	private String productName; // 产品名称

	private String fankuNum;

	public String getRukuNum() {
		return rukuNum;
	}

	public String getChukuNum() {
		return chukuNum;
	}

	public String getFankuNum() {
		return fankuNum;
	}

	public String getProductName() {
		return productName;
	}

	/**
	 * Returns 无 when productName is null or empty.
	 */
	public String getProductNameDefault(){
		if (productName == null || "".equals(productName)) {
			return "无";
		}
		return productName;
	}

	/**
	 * Returns rukuNum minus chukuNum plus fankuNum as text; for example, 10, 3 and 2 give "9". A
	 * null or non-numeric count throws NumberFormatException.
	 */
	public String getKucunNum() {
		int kucun = Integer.valueOf(rukuNum) - Integer.valueOf(chukuNum)
				+ Integer.valueOf(fankuNum);
		return String.valueOf(kucun);
	}
}
