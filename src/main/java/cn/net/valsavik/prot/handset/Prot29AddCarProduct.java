/*
 * Sends eight strings under task 29 and reads back a product id. Each string is converted with
 * string2bytes and written as a short length followed by its bytes, in argument order. The reply
 * is either an error result or an id stored for getiProductId. iProductId stays -1 until a
 * successful reply, and keeps its earlier value after a failed one.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 点击添加新车厢号上传
 * 
 * 同时添加车厢和品牌
 * 
 * 
 */
public class Prot29AddCarProduct extends ProtBase {
	// 任务代码
	private final short iTaskCode29 = 29;

	// 成功后返回新添加的id
	private long iProductId = -1;

	public void dealProt(SocketCreate socketCreate,
			String iCompanyId, String cOperId, String nOpers, String nPruduct,
			String nO_IPAdd, String nC_IPAdd, String nM, String nC)
			throws SocketTimeoutException, IOException {
		sendProt(socketCreate.getDos(), iTaskCode29, iCompanyId, cOperId,
				nOpers, nPruduct, nO_IPAdd, nC_IPAdd, nM, nC);
		recProt(socketCreate.getDis(), iTaskCode29);
	}

	/**
	 * Returns -1 if no successful reply has been read on this instance.
	 */
	public long getiProductId() {
		return iProductId;
	}

	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);
		// An error frame is read as a result; otherwise the product id is read, followed by the
		// check code.
		if(isFFFF()){
			recFFFF(dis, iTaskCode);
		}else{
			iProductId = reciProductId(dis);
			recCheckCode(dis);
		}
	}

	private void sendProt(DataOutputStream dos, short iTaskCode,
			String iCompanyId, String cOperId, String nOpers, String nPruduct,
			String nO_IPAdd, String nC_IPAdd, String nM, String nC)
			throws SocketTimeoutException, IOException {

		byte[] ciyBytes = string2bytes(iCompanyId);
		byte[] coiBytes = string2bytes(cOperId);
		byte[] noslBytes = string2bytes(nOpers);
		byte[] npdBytes = string2bytes(nPruduct);
		byte[] noilBytes = string2bytes(nO_IPAdd);
		byte[] ciilBytes = string2bytes(nC_IPAdd);
		byte[] noifBytes = string2bytes(nM);
		byte[] cifBytes = string2bytes(nC);
		short cycLen = (short) ciyBytes.length;
		short coiLen = (short) coiBytes.length;
		short noslLen = (short) noslBytes.length;
		short npdLen = (short) npdBytes.length;
		short noilLen = (short) noilBytes.length;
		short ciilLen = (short) ciilBytes.length;
		short noifLen = (short) noifBytes.length;
		short cifLen = (short) cifBytes.length;
		// The 16 covers the eight 2-byte length prefixes; for example, eight 5-byte strings give
		// countBodySize() + 16 + 40.
		short iBodySize = (short) (countBodySize() + 16 + cycLen + coiLen
				+ noslLen + npdLen + noilLen + ciilLen + noifLen + cifLen);
		sendHeader(dos, iTaskCode, iBodySize);
		// The write order must match the argument order the server expects, because the fields
		// carry no tags.
		sendString(dos, cycLen, ciyBytes);
		sendString(dos, coiLen, coiBytes);
		sendString(dos, noslLen, noslBytes);
		sendString(dos, npdLen, npdBytes);
		sendString(dos, noilLen, noilBytes);
		sendString(dos, ciilLen, ciilBytes);
		sendString(dos, noifLen, noifBytes);
		sendString(dos, cifLen, cifBytes);
		sendCheckCode(dos);
	}

	/**
	 * Writes one field as a 2-byte length followed by exactly that many bytes.
	 */
	private void sendString(DataOutputStream dos, short len,
			byte[] cBytes) throws IOException {
		dos.writeShort(len);
		dos.write(cBytes);
	}

}
