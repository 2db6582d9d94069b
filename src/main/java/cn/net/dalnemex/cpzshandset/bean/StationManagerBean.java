/*
 * Serializable station record with a getter and a setter for each of its eight fields, and no
 * logic beyond storing values.
 */
package cn.net.dalnemex.cpzshandset.bean;

import java.io.Serializable;

/**
 * 站点信息，对应stationManager表：id、stationname、stationdec、line、region、regionid、transmode、status
 */
public class StationManagerBean implements Serializable {
	private int id;
	private String stationname;
	private String stationdec;
	private String line;
	private String region;
	/**
	 * regionid is stored as a String, unlike the int id, so it is kept exactly as given, including
	 * any leading zeros.
	 */
	private String regionid;
	/**
	 * transmode and status are ints that default to 0, and no set of allowed values is checked
	 * here.
	 */
	private int transmode;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStationname() {
		return stationname;
	}

	public void setStationname(String stationname) {
		this.stationname = stationname;
	}

	public String getStationdec() {
		return stationdec;
	}

	public void setStationdec(String stationdec) {
		this.stationdec = stationdec;
	}

	public String getLine() {
		return line;
	}

	public void setLine(String line) {
		this.line = line;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getRegionid() {
		return regionid;
	}

	public void setRegionid(String regionid) {
		this.regionid = regionid;
	}

	public int getTransmode() {
		return transmode;
	}

	public void setTransmode(int transmode) {
		this.transmode = transmode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
