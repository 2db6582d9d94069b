/*
 * Logs in under task code 101 by sending a fixed-layout binary body and then reading the reply
 * header and status. dealProt sends and then receives on the same SocketCreate. Afterwards,
 * isNoUserName compares the error code recorded during the receive with errNoUserName.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class Prot101Login extends ProtBase {
	private final short iTaskCode101 = 101;

	public void dealProt(SocketCreate socketCreate, String inspectorId, String password) throws IOException {

		sendProt(socketCreate.getDos(), iTaskCode101, inspectorId, password);
		recProt(socketCreate.getDis(), iTaskCode101);

	}

	public final int errNoUserName = 0xFFC6;

	public boolean isNoUserName() {

		// Gives a useful answer only after dealProt has read the reply.
		return getiRecErrcode() == errNoUserName;
	}


	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, String inspectorId, String password) throws SocketTimeoutException, IOException {
		// The id and password go into fixed 12-byte and 8-byte fields. The body size is counted
		// from those same two arrays.
		byte[] bytInspectorId = getSendBytes(inspectorId, 12);
		byte[] bytPassword = getSendBytes(password, 8);
		sendHeader(dos, iTaskCode, countBodySize(bytInspectorId, bytPassword));
		dos.write(bytInspectorId);
		dos.write(bytPassword);
		sendCheckCode(dos);
	}

}
