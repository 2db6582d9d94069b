/*
 * Sends registration details under task code 103 as a fixed binary layout, then reads the reply
 * header and status. dealProt writes the request before reading the reply on the same
 * SocketCreate.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

public class Prot103RegistInfo extends ProtBase {
	private final short iTaskCode103 = 103;

	public void dealProt(SocketCreate socketCreate, String inspectorId, short areaCode, short provincHead, String inspectorName, String imeiory) throws IOException {
		sendProt(socketCreate.getDos(), iTaskCode103, inspectorId, areaCode, provincHead, inspectorName, imeiory);
		recProt(socketCreate.getDis(), iTaskCode103);
	}

	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode, String inspectorId, short areaCode, short provincHead, String inspectorName, String imeiory) throws SocketTimeoutException, IOException {
		// Body layout is a 12-byte id, two shorts, a 30-byte name and an 11-byte field from
		// imeiory. The countBodySize arguments list the same values in the same order as they are
		// written.
		byte[] bytInspectorId = getSendBytes(inspectorId, 12);
		byte[] bytInspectorName = getSendBytes(inspectorName, 30);
		byte[] bytImei = getSendBytes(imeiory, 11);
		sendHeader(dos, iTaskCode, countBodySize(bytInspectorId,areaCode,provincHead,bytInspectorName,bytImei));
		dos.write(bytInspectorId);
		// DataOutputStream.writeShort writes the high byte first, so each short takes two bytes in
		// big-endian order.
		dos.writeShort(areaCode);
		dos.writeShort(provincHead);
		dos.write(bytInspectorName);
		dos.write(bytImei);
		sendCheckCode(dos);
	}

}
