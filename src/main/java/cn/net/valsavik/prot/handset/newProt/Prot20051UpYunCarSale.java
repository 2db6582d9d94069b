/*
 * Uploads vehicle sales information as task 20051 and reads one status reply. The public method
 * keeps the name submitActivateInfo, and it passes the socket and streams from SocketCreate to
 * recProt. recProt sends the Prot20051ReqBean as JSON while output is open, then reads one frame
 * while input is open. The reply is stored in statusResBean for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20051ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20051 上传车辆销售信息
 */
public class Prot20051UpYunCarSale extends ProtBase {
	private ProtStatusResBean statusResBean;

	/**
	 * Written into the header of each outgoing frame to mark the request type.
	 */
	private final short iTaskCode20051 = 20051;
	private Gson gson;

	public Prot20051UpYunCarSale() {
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
	public void submitActivateInfo(SocketCreate create, Prot20051ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * Send and receive are checked separately, so a reply is still read after a skipped send if
	 * input is open.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20051ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20051, "开始提交激活信息");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20051, "获取接收的数据");
		recHeader(dis);
		// Reads the body size from the header just read, minus 2, as UTF-8. The check code is read
		// next to finish the frame.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20051, data);
		// An empty body leaves statusResBean unchanged from the previous call, or null if none was
		// parsed.
		if (!StrUtils.isEmpty(data)) {
			statusResBean = gson.fromJson(data, ProtStatusResBean.class);
		}
		System.err.println("resBean: " + statusResBean);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20051ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		debugLog(iTaskCode20051, "发送的数据格式：" + data);
		// The header size and the check code both come from the same JSON string whose UTF-8 bytes
		// form the body.
		sendHeader(dos, iTaskCode20051, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
