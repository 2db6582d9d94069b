/*
 * Sends a label id, a car number and a total under task 30 and reads only the result. The String
 * overload parses its arguments with Long.valueOf before delegating, so bad input throws
 * NumberFormatException before any write. The long overload sends the frame and then reads the
 * header and result on the same connection.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 车厢入库
 * 
 */
public class Prot30CarRuku extends ProtBase {
	// 任务代码
	private final short iTaskCode30 = 30;
	public final int errCode = 65486;

	public void dealProt(SocketCreate socketCreate,
			String iLabelID, String nCar, String total)
			throws SocketTimeoutException, IOException {
		// Each argument must be a decimal long string.
		dealProt(socketCreate, Long.valueOf(iLabelID), Long.valueOf(nCar),
				Long.valueOf(total));
	}

	public void dealProt(SocketCreate socketCreate,
			long iLabelID, long nCar, long total) throws SocketTimeoutException,
			IOException {
		sendProt(socketCreate.getDos(), iTaskCode30, iLabelID, nCar, total);
		recProt(socketCreate.getDis(), iTaskCode30);
	}

	private void recProt(DataInputStream dis, short iTaskCode)
			throws IOException {
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, long iLabelID,
			long nCar, long total) throws SocketTimeoutException, IOException {
		// countBodySize receives the same three values that are written below.
		short iBodySize = this.countBodySize(iLabelID, nCar, total);
		sendHeader(dos, iTaskCode, iBodySize);
		// The car number is written with the same helper as the label id, and total goes through
		// sendiProductId.
		sendiLabel(dos, iLabelID);
		sendiLabel(dos, nCar);
		sendiProductId(dos, total);
		sendCheckCode(dos);
	}

}
