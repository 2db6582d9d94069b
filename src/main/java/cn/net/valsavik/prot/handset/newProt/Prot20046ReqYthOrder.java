/*
 * Asks the server for the transport-order list that belongs to one order number, as task 20046.
 * reqOrderInfoByOrderId hands the socket streams to recProt. recProt sends the Prot20032ReqBean
 * request as JSON and then reads exactly one reply frame. The reply is parsed into
 * Prot20046ResBean, which getResBean returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20046ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20046 根据订单号查询运输单列表
 */
public class Prot20046ReqYthOrder extends ProtBase {
	private Prot20046ResBean resBean;
	private final short iTaskCode20046 = 20046;
	private Gson gson;

	public Prot20046ReqYthOrder() {
		gson = new Gson();
	}

	public Prot20046ResBean getResBean() {
		return resBean;
	}

	public void reqOrderInfoByOrderId(SocketCreate create, Prot20032ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * Each direction is checked on its own. A shut output skips the send but still lets a reply be
	 * read when input is open.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20032ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20046, "开始请求运单信息 列表");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		recHeader(dis);
		// Reads the body as UTF-8 using the size from the header just read, minus 2. The check
		// code must be read right after so that the next frame starts cleanly.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20046, data);
		// The reply is parsed without an empty check, and each call overwrites the previous
		// resBean.
		resBean = gson.fromJson(data, Prot20046ResBean.class);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20032ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		// The header size and the check code both come from the JSON string that becomes the body.
		sendHeader(dos, iTaskCode20046, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
