/*
 * One station record exposed through getters only. No setter exists, so each field stays 0 or null
 * unless assigned from outside the class.
 */
package cn.net.valsavik.prot.bean.res;

/**
 * 10050 车站
 */
public class Prot10050ResStationBean {

	private int id;
	private String station_name;
	private String station_dec;
	private String line;
	private String region;
	private String region_id;
	private int trans_mode;

	public int getId() {
		return id;
	}

	public String getStation_name() {
		return station_name;
	}

	public String getStation_dec() {
		return station_dec;
	}

	public String getLine() {
		return line;
	}

	public String getRegion() {
		return region;
	}

	public String getRegion_id() {
		return region_id;
	}

	public int getTrans_mode() {
		return trans_mode;
	}
}
