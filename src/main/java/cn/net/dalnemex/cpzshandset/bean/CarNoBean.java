/*
 * Serializable record for one vehicle row, filled by setters. Only the car number, the date and
 * the count can be read back through getters.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 云车车辆（车牌）信息，字段对应carNoInfo表的列：car_id、car_no、car_date、type、engine_number、label_id、vin；
 * num 为查询时同车牌同日期的记录数
 */
public class CarNoBean implements Serializable {
	private String carId;
	private String carNo;
	private String carDate;
	private int type;
	private String engine_number;
	private String label_id;
	private String vin;
	/**
	 * num is not a table column. It stays 0 when the bean is built without a query count.
	 */
	private int num;

	/**
	 * The id is stored but has no getter in this class.
	 */
	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCarDate() {
		return carDate;
	}

	public void setCarDate(String carDate) {
		this.carDate = carDate;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setEngine_number(String engine_number) {
		this.engine_number = engine_number;
	}

	public void setLabel_id(String label_id) {
		this.label_id = label_id;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
