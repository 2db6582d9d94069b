/*
 * Sends a label id and a total under task 31 and reads only the result. The String overload parses
 * its arguments with Long.valueOf, so bad input throws NumberFormatException before anything is
 * sent. The long overload writes the frame and then reads the reply header and result from the
 * same connection.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 车厢出库
 * 
 */
public class Prot31CarChuku extends ProtBase {
	// 任务代码
	private final short iTaskCode31 = 31;
	public final int errCode = 65485;

	public void dealProt(SocketCreate socketCreate,
			String iLabelID, String total) throws SocketTimeoutException,
			IOException {
		// Both arguments must be decimal long strings.
		dealProt(socketCreate, Long.valueOf(iLabelID), Long.valueOf(total));
	}

	public void dealProt(SocketCreate socketCreate,
			long iLabelID, long total) throws SocketTimeoutException,
			IOException {
		sendProt(socketCreate.getDos(), iTaskCode31, iLabelID, total);
		recProt(socketCreate.getDis(), iTaskCode31);
	}

	private void recProt(DataInputStream dis, short iTaskCode)
			throws IOException {
		// Prints how many reply bytes are already buffered; available() consumes nothing, so the
		// header read that follows is unaffected.
		System.out.println(dis.available());
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, long iLabelID,
			long total) throws SocketTimeoutException, IOException {
		// The body holds only the label id and the total, written in that order below.
		short iBodySize = this.countBodySize(iLabelID, total);
		sendHeader(dos, iTaskCode, iBodySize);
		sendiLabel(dos, iLabelID);
		sendiProductId(dos, total);
		sendCheckCode(dos);
	}

}
