/*
 * Requests data for an area code under task code 104 and keeps the reply body as raw JSON text.
 * dealProt sends the area code and then reads the reply. getJsonData returns the text, and
 * getActBean parses it into a Prot104ActBean on demand.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.Prot104ActBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class Prot104Act extends ProtBase {
	private final short iTaskCode104 = 104;

	public void dealProt(SocketCreate socketCreate, short areaCode) throws SocketTimeoutException, IOException {
		sendProt(socketCreate.getDos(), iTaskCode104,areaCode);
		recProt(socketCreate.getDis(), iTaskCode104);
	}


	
	
	/**
	 * Replaced on every receive with the body text, which is null before the first dealProt.
	 */
	private String jsonData;
	public String getJsonData() {
		return jsonData;
	}


	public Prot104ActBean getActBean(){
		// Returns null for a missing or empty reply. Otherwise it builds a new Gson and parses
		// again on each call.
		if(jsonData == null || jsonData.isEmpty())
			return null;
		return new Gson().fromJson(jsonData, Prot104ActBean.class);
	}
	

	
	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);

		// The body size less two bytes is read as text, then recCheckCode reads on.
		jsonData = getUTF8(dis, getiRecBodySize() - 2);
		recCheckCode(dis);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, short areaCode) throws SocketTimeoutException, IOException {
		
		sendHeader(dos, iTaskCode, countBodySize(areaCode));
		
		sendiAreaCode(dos ,areaCode);
		
		sendCheckCode(dos);
	}

}
