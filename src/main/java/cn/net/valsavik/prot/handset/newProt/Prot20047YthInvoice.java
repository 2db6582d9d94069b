/*
 * Submits delivery sign-off data for a transport order as task 20047 and reads back one status
 * reply. The public method keeps the name submitActivateInfo, and it passes the socket streams to
 * recProt. recProt sends the Prot20047ReqBean as JSON, then reads one frame into
 * ProtStatusResBean. That bean is kept for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20047ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20047 运输单送货签收
 */
public class Prot20047YthInvoice extends ProtBase {
	private ProtStatusResBean statusResBean;
	/**
	 * Prot20047SubmitYthScannerOrder uses the same value, so the server receives task code 20047
	 * from both classes.
	 */
	private final short iTaskCode20047 = 20047;
	private Gson gson;

	public Prot20047YthInvoice() {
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
	public void submitActivateInfo(SocketCreate create, Prot20047ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * If the output side is shut, the send is skipped, but the reply is still read when input is
	 * open.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20047ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20047, "开始提交激活信息");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20047, "获取接收的数据");
		recHeader(dis);
		// Reads the body length from the header just parsed, minus 2, as UTF-8. The check code is
		// read after it, mirroring the send order.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20047, data);
		// An empty body keeps the earlier statusResBean, which is null if no reply has been parsed
		// on this instance yet.
		if (!StrUtils.isEmpty(data)) {
			statusResBean = gson.fromJson(data, ProtStatusResBean.class);
		}
		System.err.println("resBean: " + statusResBean);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20047ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		debugLog(iTaskCode20047, "发送的数据格式：" + data);
		// Both the header size and the check code are derived from the same JSON string that is
		// written as the body.
		sendHeader(dos, iTaskCode20047, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
