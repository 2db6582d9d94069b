/*
 * Looks up a label's history under task code 105 and keeps the reply as JSON text. dealProt sends
 * the label in a right-aligned 12-byte field and then reads the reply. The success flag is set
 * from isFFFF after the header is read. getLabelHistoryBean parses the kept text on demand and
 * returns null when there is none.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.Prot105LabelHistoryBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class Prot105LabelHistory extends ProtBase {
	private short iTaskCode105 = 105;
	
	public void dealProt(SocketCreate socketCreate, String labelId) throws SocketTimeoutException, IOException {
		sendProt(socketCreate.getDos(), iTaskCode105, labelId);
		recProt(socketCreate.getDis(), iTaskCode105);
	}


	private String jsonData;
	public String getJsonData() {
		return jsonData;
	}

	public Prot105LabelHistoryBean getLabelHistoryBean() {
		if(jsonData == null || jsonData.isEmpty())
			return null;
		return new Gson().fromJson(jsonData, Prot105LabelHistoryBean.class);
	}

	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);
		// When isFFFF holds, no body is read, so jsonData keeps whatever an earlier call on this
		// object stored.
		if(isFFFF()) {
			setSuccess(false);
		} else {
			setSuccess(true);

			jsonData = getUTF8(dis, getiRecBodySize() - 2);
		}
		recCheckCode(dis);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, String labelId) throws SocketTimeoutException, IOException {
		// right-aligned in a 12-byte field
		byte[] data = new byte[12];
		// An 8-byte label is copied to offsets 4 to 11, leaving 0 to 3 as zero. A label longer
		// than 12 bytes gives a negative offset, and arraycopy throws IndexOutOfBoundsException.
		System.arraycopy(string2bytes(labelId), 0, data, 12-string2bytes(labelId).length, string2bytes(labelId).length);

		sendHeader(dos, iTaskCode, countBodySize(new Object[]{data}));

		dos.write(data);
		sendCheckCode(dos);
	}

}
