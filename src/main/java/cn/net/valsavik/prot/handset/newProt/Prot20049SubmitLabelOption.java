/*
 * Submits label operation information as task 20049 and reads back one status reply.
 * submitLabelOptionInfo takes the socket and streams from SocketCreate. recProt writes the
 * Prot20049ReqBean as a JSON frame while output is open, then reads one reply frame while input is
 * open. The parsed ProtStatusResBean is kept for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20049ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20049 标签操作信息
 */
public class Prot20049SubmitLabelOption extends ProtBase {
	private ProtStatusResBean statusResBean;

	/**
	 * Placed in the header of every request this class sends.
	 */
	private final short iTaskCode20049 = 20049;
	private Gson gson;

	public Prot20049SubmitLabelOption() {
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
	public void submitLabelOptionInfo(SocketCreate create, Prot20049ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * The two socket checks are independent, so the class can attempt a read even when the send
	 * was skipped.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20049ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20049, "开始提交标签操作信息");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20049, "获取接收的数据");
		recHeader(dis);
		// Reads as UTF-8 text the header's body size minus 2. recCheckCode reads what follows, in
		// the same order as the header, body and check code that sendProt writes.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20049, data);
		// On an empty body, statusResBean keeps its previous value, or null on a new instance.
		if (!StrUtils.isEmpty(data)) {
			statusResBean = gson.fromJson(data, ProtStatusResBean.class);
		}
		System.err.println("resBean: " + statusResBean);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20049ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		debugLog(iTaskCode20049, "发送的数据格式：" + data);
		// The body size in the header and the check code both come from this one JSON string.
		sendHeader(dos, iTaskCode20049, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
