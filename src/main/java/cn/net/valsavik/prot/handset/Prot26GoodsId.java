/*
 * Requests the goods number and name list with task 26, sending a frame with an empty body, and
 * stores the returned JSON text. recProt sends, reads the header, and then reads either an error
 * result or a length-prefixed UTF-8 string. parseJson turns the stored text into a list of maps
 * with JsonToMap.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.utils.JsonToMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 物品编号和名称
 * 
 * 
 */
public class Prot26GoodsId extends ProtBase {
	// 任务代码
	private final short iTaskCode = 26;

	private String jsonData = null;

	public void dealGoodsId(SocketCreate socketCreate) throws IOException {
		recProt(socketCreate.getDos(), socketCreate.getDis(), iTaskCode);
	}


	/**
	 * @param dos	
	 * @param dis
	 * @param iTaskCode
	 * @throws IOException
	 */
	private void recProt(DataOutputStream dos, DataInputStream dis,
			short iTaskCode) throws IOException {
		
		sendProt(dos, iTaskCode);
		recHeader(dis);
		if (isFFFF()) {
			recFFFF(dis, iTaskCode);
		} else {
			// The length is read as a short and passed through getUnsignedByte. A result of 0 or
			// less stores null and reads no string before the check code.
			int iCount = getUnsignedByte(dis.readShort());
			jsonData = iCount <= 0 ? null : getUTF8(dis, iCount);
			recCheckCode(dis);
		}
	}

	/**
	 * @param dos
	 * @param iTaskCode
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos, short iTaskCode)
			throws IOException {
		short iBodySize = countBodySize();
		sendHeader(dos, iTaskCode, iBodySize);
		sendCheckCode(dos);
	}


	public String getJsonData() {
		return jsonData;
	}

	public List<Map<String, String>> parseJson() {
		// Null until a reply with a positive length has been stored.
		return jsonData == null ? null : JsonToMap.toListMap(jsonData);
	}
}
