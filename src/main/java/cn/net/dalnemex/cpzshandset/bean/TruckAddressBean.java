/*
 * Mutable holder for one delivery address; originType can be set but has no getter.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 汽车发货收货地址，对应truckShipmentAddress表：id、cityCode、detailAddress、originType（0 本机录入，1 服务器下发）、createDate、updateDate
 */
public class TruckAddressBean {
	/**
	 * id starts at 0 until set.
	 */
	private int id;
	private int cityCode;
	private String detailAddress;
	/**
	 * originType defaults to 0, the local-entry value, until setOriginType is called.
	 */
	private int originType;
	/**
	 * createDate and updateDate are Strings, so their format is whatever the caller stores.
	 */
	private String createDate;
	private String updateDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public void setOriginType(int originType) {
		this.originType = originType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}
}
