/*
 * Holds one car number, set by the constructor and never changed afterwards.
 */
package cn.net.valsavik.prot.handset.bean.req;

/**
 * 20063 车号请求体（JSON）
 */
public class Prot20063ReqBean {
	private String car_number;

	public Prot20063ReqBean(String car_number) {
		this.car_number = car_number;
	}
}
