/*
 * Plain holder for one sales region: province, city and district names plus a numeric code.
 */
package cn.net.dalnemex.cpzshandset.bean;

/**
 * 销售区域：city表一行（id、province、city、area），直辖市等省级城市的名称上移一级（见CityDal）；
 * cityCode 为区域编码（表的id），0 表示全国
 */
public class City {
	private String provinceName;
	private String cityName;
	private String areasName;
	/**
	 * Because an int defaults to 0, a City built with the no-argument constructor stands for the
	 * whole country until setCityCode is called.
	 */
	private int cityCode;

	public City() {
	}

	/**
	 * Leaves cityName and areasName null.
	 */
	public City(String provinceName, int cityCode) {
		this.provinceName = provinceName;
		this.cityCode = cityCode;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreasName() {
		return areasName;
	}

	public void setAreasName(String areasName) {
		this.areasName = areasName;
	}

	public int getCityCode() {
		return cityCode;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}
}
