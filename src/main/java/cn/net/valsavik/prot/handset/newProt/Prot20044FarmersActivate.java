/*
 * Submits farm-supplies client activation data to the server as task 20044 and reads back one
 * status reply. submitActivateInfo takes the socket and its two streams from SocketCreate and
 * passes them to recProt. recProt writes the request frame only while the output side is open,
 * then reads one reply frame only while the input side is open. The parsed reply stays in
 * statusResBean, and getResBean returns it after the call.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20044ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20044 农资客服端激活
 */
public class Prot20044FarmersActivate extends ProtBase {
	private ProtStatusResBean statusResBean;
	/**
	 * Written into every outgoing header so the server can tell which request the frame carries.
	 */
	private final short iTaskCode20044 = 20044;
	private Gson gson;

	public Prot20044FarmersActivate() {
		gson = new Gson();
	}

	public ProtStatusResBean getResBean() {
		return statusResBean;
	}

	/**
	 * socket服务器连接接口
	 * 
	 * @param reqBean
	 * @param create
	 * @throws IOException
	 */
	public void submitActivateInfo(SocketCreate create, Prot20044ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * Sending and receiving are checked separately, so if output is shut but input is still open,
	 * the method skips the send and still waits for a reply frame.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20044ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20044, "开始提交激活信息");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20044, "获取接收的数据");
		recHeader(dis);
		// Reads the body length recorded by recHeader, minus 2, as UTF-8 text. The check code is
		// read next, in the same header, body, check code order that sendProt writes.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20044, data);
		// An empty body leaves statusResBean as it was, so getResBean returns the previous call's
		// result, or null if nothing has been parsed yet.
		if (!StrUtils.isEmpty(data)) {
			statusResBean = gson.fromJson(data, ProtStatusResBean.class);
		}
		System.err.println("resBean: " + statusResBean);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20044ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		debugLog(iTaskCode20044, "发送的数据格式：" + data);
		// The size in the header is counted from the same JSON string whose UTF-8 bytes are
		// written as the body, and the check code is computed over those bytes.
		sendHeader(dos, iTaskCode20044, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
