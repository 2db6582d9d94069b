/*
 * Uploads a product id with a name string under task 28 and reads only the result. dealProt sends
 * the frame and then reads the header and result on the same connection.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 上传车厢号与品名列表对应关系
 * 
 */
public class Prot28UpCarProductNId extends ProtBase {
	// 任务代码
	private final short iTaskCode28 = 28;


	public void dealProt(SocketCreate socketCreate,
			long iProductId, String nPruduct) throws SocketTimeoutException, IOException {
		sendProt(socketCreate.getDos(), iTaskCode28, iProductId, nPruduct);
		recProt(socketCreate.getDis(), iTaskCode28);
	}

	private void recProt(DataInputStream dis, short iTaskCode) throws IOException {
		recHeader(dis);
		recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode,
			long iProductId, String nPruduct)
			throws SocketTimeoutException, IOException {
		// The UTF-8 byte count, not the character count, is what gets written as the prefix.
		byte[] npbyts = nPruduct.getBytes("UTF-8");
		short nNpLen = (short) npbyts.length;
		// countBodySize receives the string as well as its byte count; the bytes written are its
		// UTF-8 encoding.
		short iBodySize = countBodySize(iProductId, nNpLen, nPruduct);
		sendHeader(dos, iTaskCode, iBodySize);
		sendiProductId(dos, iProductId);
		dos.writeShort(nNpLen);
		dos.write(npbyts);
		sendCheckCode(dos);
	}
}
