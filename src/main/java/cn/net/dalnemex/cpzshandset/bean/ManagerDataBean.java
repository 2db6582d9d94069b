/*
 * Read-only Gson target for the dealer list response. Gson fills the fields by reflection, so the
 * class has getters but no setters or constructors.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.util.List;

/**
 * Gson shape of the dealer API (jymf.api/updateInfo/updateDealerTy):
 * {"Flag":..,"Message":..,"Data":{"list":[{"id":..,"province":..,"market":..,"name":..,"phone":..,"code":..,"remark":..,
 * "createtime":..,"area_code":..,"status":..}]}}. The top-level names are capitalised like ChangeDeviceID's.
 */
public class ManagerDataBean {
	/**
	 * Field names must match the JSON keys exactly, including the capital letters. Otherwise Gson
	 * leaves them at their defaults of false, null and null.
	 */
	private boolean Flag;
	private String Message;
	private DataBean Data;

	public boolean isFlag() {
		return Flag;
	}

	public String getMessage() {
		return Message;
	}

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {
		/**
		 * list is null when the response has no "list" key, so callers must check it before
		 * iterating.
		 */
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		public static class ListBean {
			private int id;
			private String province;
			private String market;
			private String name;
			private String phone;
			private String code;
			private String remark;
			private String createtime;
			/**
			 * Numeric fields default to 0 when their key is missing.
			 */
			private int area_code;
			private int status;

			public int getId() {
				return id;
			}

			public String getProvince() {
				return province;
			}

			public String getMarket() {
				return market;
			}

			public String getName() {
				return name;
			}

			public String getPhone() {
				return phone;
			}

			public String getCode() {
				return code;
			}

			public String getRemark() {
				return remark;
			}

			public String getCreatetime() {
				return createtime;
			}

			public int getArea_code() {
				return area_code;
			}

			public int getStatus() {
				return status;
			}
		}
	}
}
