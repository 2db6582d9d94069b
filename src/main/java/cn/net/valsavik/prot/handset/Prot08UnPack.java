package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Prot08UnPack extends ProtBase {

	private short iTaskCode = 8;

	private UnPackCallBack callBack;

	public interface UnPackCallBack {
		void updateData(boolean isSuccess, long floor, String Msg);
	}

	/**
	 * 解包
	 * 
	 * @param sock
	 * @param floor
	 *            (盒子追溯码)
	 * @param callBack
	 * @throws IOException
	 */
	public void dealUnPack(SocketCreate sock, long floor, UnPackCallBack callBack) throws IOException {
		this.iSendTaskIndex = sock.getiTaskIndex();
		this.callBack = callBack;
		// The callback must be non-null, because it is called after every reply.
		recProt(sock.getDos(), sock.getDis(), iTaskCode, floor);
	}

	/***
	 * 开始拆包
	 * 
	 * @param dos
	 * @param dis
	 * @param taskCode
	 * @param floor  盒子追溯码
	 * @throws IOException
	 */
	private void recProt(DataOutputStream dos, DataInputStream dis, short taskCode, long floor) throws IOException {
		// 拆包
		sendUnPackaging(dos, floor);
		recHeader(dis);
		recFFFF(dis, taskCode);
		// The error text is built even on success, so callers must check isSuccess before showing
		// it.
		callBack.updateData(isSuccess(), floor, "拆包异常(" + getiRecErrcode() + ")");
	}

	/***
	 * 开模块－发送代码
	 * 
	 * @param dos
	 * @param floor  运输条码（盒子）
	 * @throws IOException
	 */
	private void sendUnPackaging(DataOutputStream dos, long floor) throws IOException {
		sendHeader(dos, iTaskCode, countBodySize(floor));
		sendiLabel(dos, floor);
		sendCheckCode(dos);
	}

}
