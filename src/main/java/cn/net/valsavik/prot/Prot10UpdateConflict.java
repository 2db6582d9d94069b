/*
 * Sends a label conflict check under task code 10, carrying the former and current area codes plus
 * an issue flag, then reads the reply header and status. Each public entry copies the inspector id
 * and task index from the SocketCreate before calling recProt, because sendProt reads
 * sInspectorId. If AddressUtil.isSame reports the two area codes as the same, nothing is sent,
 * errMsg is copied from AddressUtil and success is set to false. dealUpdateCnflictCpzs sends issue
 * 0. Both dealUpdateCnflictCpzsCheck overloads send issue 1, one taking the label, company and
 * product from the SocketCreate and the other from its arguments.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.address.AddressUtil;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Prot10UpdateConflict extends ProtBase {

	/**
	 * 检查标签冲突
	 */

	private final short iTaskCode10 = 10;

	/**
	 * Set only when the area check stops the request, and not cleared on later calls.
	 */
	private String errMsg;
	/**
	 * Must be assigned before recProt, since sendProt uses it to build the 32-byte field.
	 */
	private String sInspectorId;

	public void dealUpdateCnflictCpzs(SocketCreate socketCreate, int areaCodeFormer, int areaCodeCurrent) throws IOException {
		sInspectorId = socketCreate.getsInspectorId();
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDos(), socketCreate.getDis(), iTaskCode10, socketCreate.getiLabel(), socketCreate.getiCompanyId(), socketCreate.getiProductId(), areaCodeFormer, areaCodeCurrent, (short) 0);
	}

	public void dealUpdateCnflictCpzsCheck(SocketCreate socketCreate, int areaCodeFormer, int areaCodeCurrent) throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		sInspectorId = socketCreate.getsInspectorId();
		recProt(socketCreate.getDos(), socketCreate.getDis(), iTaskCode10, socketCreate.getiLabel(), socketCreate.getiCompanyId(), socketCreate.getiProductId(), areaCodeFormer, areaCodeCurrent, (short) 1);
	}

	/**
	 * Like the overload above, but the label, company and product come from the caller rather than
	 * the SocketCreate.
	 */
	public void dealUpdateCnflictCpzsCheck(SocketCreate socketCreate, int iFormerAreaCode, int iAreaCode, long iLabel, int iCompanyId, int iProductId) throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		sInspectorId = socketCreate.getsInspectorId();
		recProt(socketCreate.getDos(), socketCreate.getDis(), iTaskCode10, iLabel, iCompanyId, iProductId, iFormerAreaCode, iAreaCode, (short) 1);
	}

	private void sendProt(DataOutputStream dos, long iLabel, int iCompanyId, long iProductId, int areaCodeFormer, int areaCodeCurrent, short issue, String InspectorId) throws IOException {
		// inspector id goes into a zero-padded 32-byte field
		byte[] idBytes = InspectorId.getBytes();
		// getBytes uses the platform default charset. An id longer than 32 bytes makes arraycopy
		// throw, and a null id throws NullPointerException.
		byte[] bt = new byte[32];
		System.arraycopy(idBytes, 0, bt, 0, idBytes.length);

		sendHeader(dos, iTaskCode10, countBodySize(iLabel, iCompanyId, iProductId, areaCodeFormer, areaCodeCurrent, issue, bt));

		sendiLabel(dos, iLabel);
		sendiCompanyId(dos, iCompanyId);
		sendiProductId(dos, iProductId);

		// Former area is written before current, and countBodySize lists the values in this same
		// order.
		sendiAreaCode(dos, areaCodeFormer);
		sendiAreaCode(dos, areaCodeCurrent);
		dos.writeShort(issue);
		dos.write(bt);
		sendCheckCode(dos);
	}


	private void recProt(DataOutputStream dos, DataInputStream dis, short iTaskCode, long iLabel, int iCompanyId, long iProductId, int areaCodeFormer, int areaCodeCurrent, short issue) throws IOException {
		// When the two codes count as the same, the method returns before anything is written, so
		// no reply is read.
		if (AddressUtil.isSame(areaCodeFormer, areaCodeCurrent)) {
			errMsg = AddressUtil.errMsg;
			setSuccess(false);
			return;
		}

		sendProt(dos, iLabel, iCompanyId, iProductId, areaCodeFormer, areaCodeCurrent, issue, sInspectorId);
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	public String getErrMsg() {
		return errMsg;
	}


}
