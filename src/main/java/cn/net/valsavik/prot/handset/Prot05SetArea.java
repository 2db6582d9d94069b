package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/***
 * 协议  05-设置区域
 * 
 */
public class Prot05SetArea extends ProtBase {

	private final short iTaskCode = 5;

	/***
	 * 开始发送/接收资料
	 * @param sock
	 * @param iLabel1
	 * @param iAreaCode
	 * @throws IOException
	 */
	public void dealSetAreaCode(SocketCreate sock, long iLabel1, int iAreaCode) throws IOException {
		// The task index is taken from the socket before anything is sent.
		this.iSendTaskIndex = sock.getiTaskIndex();
		// The second label is always sent as 0 for this request.
		recProt(sock.getDos(), sock.getDis(), iTaskCode, iLabel1, 0, iAreaCode);
	}

	/***
	 * 开始接收
	 * 
	 * @param dos
	 * @param dis
	 * @param Code
	 * @param iLabel1
	 * @param iLabel2
	 * @param iAreaCode
	 * @throws IOException
	 */
	private void recProt(DataOutputStream dos, DataInputStream dis, short Code, long iLabel1, long iLabel2, int iAreaCode)
			throws IOException {
		
		// A non-positive area code is only logged. Nothing is sent or read, so the streams stay
		// untouched.
		if (iAreaCode <= 0) {
			errLog(Code, "错误:销售区域码" + iAreaCode);
			return;	
		}
		//发送
		sendProt(dos, Code, iLabel1, iLabel2, iAreaCode);
		//接收
		recHeader(dis);
		// The reply carries only the FFFF status, and the outcome stays in ProtBase state.
		recFFFF(dis, Code);
	}

	/***
	 * 开模块－发送代码
	 * 
	 * @param dos
	 * @param Code
	 * @param iLabel1
	 * @param iLabel2
	 * @param iAreaCode
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos, short Code, long iLabel1, long iLabel2, int iAreaCode)
			throws IOException {
		// The size covers the two labels and the area code, which are written in the same order.
		sendHeader(dos, Code, countBodySize(iLabel1, iLabel2, iAreaCode));

		// 归属商ID, 用户ID(不变)
		sendiLabel(dos, iLabel1);
		sendiLabel(dos, iLabel2);

		// 区域码
		sendiAreaCode(dos, iAreaCode);

		sendCheckCode(dos);
	}

}
