/*
 * Uploads a tray out-operation under task 25 and reads only the result. The frame carries a
 * product id, the fixed out flag 1, a list of label ids, price, state, a remark and an operator
 * id. The String overload parses its numbers with Integer.valueOf, so non-numeric input throws
 * NumberFormatException before anything is sent. dealProt records the connection's task index, and
 * recProt sends and then reads on the same streams.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

/**
 * 扫描托盘时协议 出入库日志
 * 
 */
public class Prot25OptTray extends ProtBase {
	// 任务代码
	private final short iTaskCode25 = 25;

	/**
	 * Both dealOptOutTray overloads pass this value as the operation field.
	 */
	private final short iOptOut = 1; // 出库标识

	/**
	 * 扫
	 * @param socketCreate
	 * @param iProductId 卷烟ID
	 * @param iLabels	labelID数组
	 * @param price 价格 扫码 0 ，审核1 ，终审2
	 * @param state 	0未出 1已经出
	 * @param remark 备注
	 * @param operId  操作人id
	 * @throws IOException 
	 * @throws SocketTimeoutException 
	 */
	public void dealOptOutTray(SocketCreate socketCreate, long iProductId,
			long[] iLabels, int price, int state, String remark, int operId) throws SocketTimeoutException, IOException {
		dealProt(socketCreate, iTaskCode25, iProductId, iOptOut, iLabels,price,state,remark,operId);
	}

	public void dealOptOutTray(SocketCreate socketCreate, long iProductId,
			long[] iLabels, String price, String state, String remark, String operId) throws SocketTimeoutException, IOException {
		// price, state and operId must be decimal integer strings; null or non-numeric text throws
		// NumberFormatException.
		dealProt(socketCreate, iTaskCode25, iProductId, iOptOut, iLabels,Integer.valueOf(price),Integer.valueOf(state),remark,Integer.valueOf(operId));
	}

	private void dealProt(SocketCreate socketCreate, short iTaskCode,
			long iProductId, short iOptOut, long[] iLabels,int price,int state,String remark,int operId) throws SocketTimeoutException, IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDos(), socketCreate.getDis(), iTaskCode,
				iProductId, iOptOut, iLabels,price,state,remark,operId);

	}

	private void recProt(DataOutputStream dos, DataInputStream dis,
			short iTaskCode, long iProductId, short iOptOut, long[] iLabels,int price,int state,String remark,int operId) throws SocketTimeoutException, IOException {
		sendProt(dos, iTaskCode, iProductId, iOptOut, iLabels,price,state,remark,operId);
		recHeader(dis);
		this.recFFFF(dis, iTaskCode);
	}

	private void sendProt(DataOutputStream dos, short iTaskCode,
			long iProductId, short iOptOut, long[] iLabels,int price,int state,String remark,int operId) throws SocketTimeoutException, IOException {
		// The remark uses the platform default charset, and its byte count is what goes in the
		// length prefix.
		byte[] remarks = remark.getBytes();
		short rlen = (short) remarks.length;
		short nCount = (short) iLabels.length;
		// Adds 8 bytes per label plus the remark bytes to countBodySize's result; for example, 3
		// labels and a 10-byte remark add 24 + 10 = 34. The total is cast to short, so very large
		// lists wrap.
		short iBodySize = (short) (countBodySize(iProductId, iOptOut, nCount,price,state,rlen,operId)+nCount*8+rlen);
		sendHeader(dos, iTaskCode, iBodySize);
		// The product id is written with the same helper used for each label.
		sendiLabel(dos, iProductId);
		dos.writeShort(iOptOut);
		dos.writeShort(nCount);
		for (int i = 0; i < nCount; i++) {
			sendiLabel(dos, iLabels[i]);
		}
		dos.writeInt(price);
		dos.writeInt(state);
		dos.writeShort(rlen);
		dos.write(remarks);
		// The operator id is written through sendiAreaCode.
		sendiAreaCode(dos, operId);
		sendCheckCode(dos);
	}

}
