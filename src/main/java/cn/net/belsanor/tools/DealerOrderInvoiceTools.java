/*
 * Parses a dealer order string of the form dealer||order||name||(product,amount)|(product,amount)
 * into a DealerInvoiceFromOrderBeanT with a product list. The two public methods run the same
 * steps, and parseDealerOrder also prints the stripped product segment to standard output. No
 * state is kept, so one instance can be reused.
 */
package cn.net.belsanor.tools;

import cn.net.belsanor.bean.DealerInvoiceFromOrderBeanT;
import cn.net.belsanor.bean.InvoiceProductFromOrderBeanT;

import java.util.ArrayList;
import java.util.List;

public class DealerOrderInvoiceTools {

	public DealerOrderInvoiceTools() {
	}

	public DealerInvoiceFromOrderBeanT parseDealerOrder(String dealerOrder) {

		// Input without "||" gives null, and a null input throws NullPointerException here.
		if (!dealerOrder.contains("||")) {
			return null;
		}

		DealerInvoiceFromOrderBeanT dItem = new DealerInvoiceFromOrderBeanT();
		// split drops trailing empty pieces, so "D1||O9||" yields two pieces and leaves the name
		// unset, and "||" yields none, giving a bean with every field null.
		String[] dInvoiveInfos = dealerOrder.split("\\|\\|");

		if (dInvoiveInfos.length >= 1) {
			dItem.setDealer_id(dInvoiveInfos[0]);
		}

		if (dInvoiveInfos.length >= 2) {
			dItem.setOrder_id(dInvoiveInfos[1]);
		}

		if (dInvoiveInfos.length >= 3) {
			dItem.setDealer_name(dInvoiveInfos[2]);
		}

		List<InvoiceProductFromOrderBeanT> products = null;

		if (dInvoiveInfos.length >= 4) {
			String productListOrigin = dInvoiveInfos[3];

			// Example: "(P1,5)|(P2,3)" becomes "P1,5|P2,3", then splits on single pipes into P1
			// with amount 5 and P2 with amount 3.
			productListOrigin = productListOrigin.replaceAll("\\(", "");
			productListOrigin = productListOrigin.replaceAll("\\)", "");

			System.out.println("productListOrigin:" + productListOrigin);
			// A "," must appear, so a single product such as "(P1,5)" also builds a list; without
			// any "," products stays null.
			if (productListOrigin.contains(",")) {
				products = new ArrayList<InvoiceProductFromOrderBeanT>();
				String[] dProducts = productListOrigin.split("\\|");
				for (int j = 0; j < dProducts.length; j++) {
					// A piece without a comma, such as "P3", sets only the product number and
					// leaves the amount null.
					String[] productItemInfos = dProducts[j].split(",");
					InvoiceProductFromOrderBeanT pItem = new InvoiceProductFromOrderBeanT();

					if (productItemInfos.length >= 1) {
						pItem.setProduct_nid(productItemInfos[0]);
					}

					if (productItemInfos.length >= 2) {
						pItem.setOrderAmount(productItemInfos[1]);
					}

					products.add(pItem);
				}

				dItem.setProducts(products);
			}

		}

		return dItem;
	}

	/**
	 * Same parsing as parseDealerOrder without the console print, so keep the two in step when the
	 * format changes.
	 */
	public DealerInvoiceFromOrderBeanT parseDealerOrderAndProduct(String dealerOrder) {
		if (!dealerOrder.contains("||")) {
			return null;
		}

		DealerInvoiceFromOrderBeanT dItem = new DealerInvoiceFromOrderBeanT();

		String[] dInvoiveInfos = dealerOrder.split("\\|\\|");

		
		if (dInvoiveInfos.length >= 1) {
			dItem.setDealer_id(dInvoiveInfos[0]);
		}

		if (dInvoiveInfos.length >= 2) {
			dItem.setOrder_id(dInvoiveInfos[1]);
		}

		if (dInvoiveInfos.length >= 3) {
			dItem.setDealer_name(dInvoiveInfos[2]);
		}

		List<InvoiceProductFromOrderBeanT> products = null;

		if (dInvoiveInfos.length >= 4) {
			String dItemStr = dInvoiveInfos[3];

			dItemStr = dItemStr.replaceAll("\\(", "");
			dItemStr = dItemStr.replaceAll("\\)", "");
			
			if (dItemStr.contains(",")) {
				products = new ArrayList<InvoiceProductFromOrderBeanT>();
				String[] dProducts = dItemStr.split("\\|");
				for (int j = 0; j < dProducts.length; j++) {
					String[] productItemInfos = dProducts[j].split(",");
					InvoiceProductFromOrderBeanT pItem = new InvoiceProductFromOrderBeanT();

					if (productItemInfos.length >= 1) {
						pItem.setProduct_nid(productItemInfos[0]);
					}

					if (productItemInfos.length >= 2) {
						pItem.setOrderAmount(productItemInfos[1]);
					}

					products.add(pItem);
				}

				dItem.setProducts(products);
			}

		}

		return dItem;
	}
}
