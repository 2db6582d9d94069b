/*
 * Submits transport-order scan feedback as task 20047, using Prot20030ReqBean for the request and
 * Prot20030ResBean for the reply. submitYthScannerOrder passes the socket streams to recProt.
 * recProt sends one JSON frame and reads one reply frame. Prot20047YthInvoice sends the same task
 * code with different request and reply types.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20030ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20030ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20047提交运单扫描反馈
 */
public class Prot20047SubmitYthScannerOrder extends ProtBase {
	private Prot20030ResBean resBean;
	private final short iTaskCode20047 = 20047;
	private Gson gson;
	/**
	 * This counter is static, so every instance shares it. It only numbers receive attempts in the
	 * debug log and is never reset.
	 */
	static int cTest = 0;

	public Prot20047SubmitYthScannerOrder() {
		gson = new Gson();
	}

	public Prot20030ResBean getResBean() {
		return resBean;
	}

	public void submitYthScannerOrder(SocketCreate create, Prot20030ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * The output and input states are checked separately, so a reply can be read even when nothing
	 * was sent.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20030ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20047, "开始提交数据");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recDis(dis);
		}
	}

	// 接收
	private void recDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20047, (cTest++) + "获取接收的数据");
		recHeader(dis);
		// The body is read as UTF-8, using the header's body size minus 2. recCheckCode then
		// finishes reading the frame.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20047, data);
		// The reply is parsed without an empty-body check, and it replaces the previous resBean.
		resBean = gson.fromJson(data, Prot20030ResBean.class);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20030ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		// The size is counted from the JSON text, and the check code covers the same UTF-8 bytes
		// that are written as the body.
		sendHeader(dos, iTaskCode20047, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
