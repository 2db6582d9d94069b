/*
 * Registers an account under task code 102. It sends the id and password in fixed-size fields,
 * then reads the reply header and status. dealProt sends before it receives. Afterwards,
 * isHaveUserName checks the recorded error code against 0x0426.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class Prot102Register extends ProtBase {
	private final short iTaskCode102 = 102;

	public void dealProt(SocketCreate socketCreate, String inspectorId, String password) throws IOException {

		sendProt(socketCreate.getDos(), iTaskCode102, inspectorId, password);
		recProt(socketCreate.getDis(), iTaskCode102);
	}

	public boolean isHaveUserName() {
		// True only when the error code recorded from the last reply equals 0x0426, so call it
		// after dealProt.
		return getiRecErrcode() == 0x0426;
	}

	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, String inspectorId, String password) throws SocketTimeoutException, IOException {
		// Fields are 12 bytes for the id and 8 for the password, and countBodySize is given the
		// same arrays.
		byte[] bytInspectorId = getSendBytes(inspectorId, 12);
		byte[] bytPassword = getSendBytes(password, 8);
		sendHeader(dos, iTaskCode, countBodySize(bytInspectorId,bytPassword));
		dos.write(bytInspectorId);
		dos.write(bytPassword);
		sendCheckCode(dos);
	}

}
