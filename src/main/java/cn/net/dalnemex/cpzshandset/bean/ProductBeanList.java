package cn.net.dalnemex.cpzshandset.bean;

import java.util.List;

/**
 * Gson shape of the product API (handset.api/fire/updateProduct): {"Flag":..,"Message":..,"Data":[{"id":..,"name":..,"number_id":..}]}.
 * The top-level names are capitalised like ChangeDeviceID's.
 */
public class ProductBeanList {
	private boolean Flag;
	private String Message;
	private List<DataBean> Data;

	public boolean isFlag() {
		return Flag;
	}

	public String getMessage() {
		return Message;
	}

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean {
		private String id;
		private String name;
		private String number_id;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getNumber_id() {
			return number_id;
		}
	}
}
