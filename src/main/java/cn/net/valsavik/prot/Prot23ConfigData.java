/*
 * Fetches a device's configuration text over a socket. It sends a task-23 request carrying the
 * IMEI and date, each as a short length followed by its bytes. It then reads the reply header. If
 * isTaskCode accepts the header, it reads a length-prefixed UTF-8 configuration string, consumes
 * the check code, and marks success. Otherwise it passes the stream to recFFFF.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** 获取配置信息 */
public class Prot23ConfigData extends ProtBase {

	/**
	 * Sent as the request's task code and also used to check the reply header.
	 */
	private short iTaskCode23 = 23;
	private String sConfigData;
	
	/**
	 * 获取配置信息
	 * @param socket
	 * @param IMEI
	 * @param DateTime
	 * @throws IOException
	 */
	public void dealConfigData(SocketCreate socket, String IMEI, String DateTime) throws IOException {
		recProt(socket.getDis(), socket.getDos(), iTaskCode23, IMEI, DateTime);
	}
	
	/**
	 * 获取配置信息的发送
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos, short iTaskCode, String IMEI, String DateTime) throws IOException {
		byte[] IMEISend = IMEI.getBytes();
		short IMEILen = (short) IMEISend.length;
		byte[] DateSend = DateTime.getBytes();
		short DateLen = (short) DateSend.length;
		int iBodySize = countBodySize(IMEILen, IMEISend, DateLen, DateSend);
		sendHeader(dos, iTaskCode, iBodySize);
		dos.writeShort(IMEILen);
		dos.write(IMEISend);
		dos.writeShort(DateLen);
		dos.write(DateSend);
		sendCheckCode(dos);
	}
	private void recProt(DataInputStream dis, DataOutputStream dos, short iTaskCode, String IMEI, String DateTime) throws IOException {
		// The request goes out first, because the reply is read straight after it on the same
		// socket.
		sendProt(dos, iTaskCode, IMEI, DateTime);
		recHeader(dis); //接收包头
		if (isTaskCode(iTaskCode)) { //任务类型
			int iConfigSize = getUnsignedByte(dis.readShort()); //配置信息接收
			byte[] bConfigCode = new byte[iConfigSize];
			for (int i = 0; i < bConfigCode.length; i++) {
				bConfigCode[i] = dis.readByte();
			}
			sConfigData = new String(bConfigCode, "UTF-8");
			recCheckCode(dis);
			debugLog(iTaskCode, sConfigData);
			setSuccess(true);
		}
		else { //非当前任务 
			recFFFF(dis, iTaskCode);
		}
	}

	public String getsConfigData() {
		// Stays null until a reply that passed the task-code check has been read.
		return sConfigData;
	}

}
