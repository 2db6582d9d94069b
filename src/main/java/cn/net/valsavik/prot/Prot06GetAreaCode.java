/*
 * Fetches the area code bound to a label. The method records the task index, sends a header with
 * the label and check code, then reads back an area code, a product id and the check code.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 接收地区编码
 */
public class Prot06GetAreaCode extends ProtBase {

	private final short iTaskCode = 6;

	private int iAread;
	private long iProductId;

	public void dealGetAreaCode(final SocketCreate getAreadIdObj)
			throws IOException {
		iSendTaskIndex = getAreadIdObj.getiTaskIndex();
		sendProt(getAreadIdObj.getDos(), getAreadIdObj.getiLabel());
		recProt(getAreadIdObj.getDis(), iTaskCode);
	}

	public int getiAread() {
		return iAread;
	}

	public long getiProductId() {
		return iProductId;
	}

	private void sendProt(DataOutputStream dos, final long iLabel)
			throws IOException {
		sendHeader(dos, iTaskCode, countBodySize(iLabel));
		sendiLabel(dos, iLabel);
		sendCheckCode(dos);

	}

	private void recProt(DataInputStream dis, final short iTaskCode)
			throws IOException {
		recHeader(dis);
		if (isTaskCode(iTaskCode)) {
			iAread = reciAreadCode(dis);
			iProductId = reciProductId(dis);
			recCheckCode(dis);
			// Success is set only for a positive area code. Zero or less leaves the flag as it
			// was.
			if (iAread > 0) {
				setSuccess(true);
			}
			debugLog(iTaskCode, ";iAread:" + iAread);
		} else {
			// On a mismatched task code, iAread and iProductId keep their previous values.
			recFFFF(dis, iTaskCode);
		}
	}
}
