/*
 * Requests the ordinary farm-supplies download list as task 20045 and parses a single reply frame
 * into Prot20045ResBean. reqProductList passes the SocketCreate socket and its streams to recProt.
 * recProt sends the Prot20001ReqBean request as JSON while output is open, then reads one frame
 * while input is open. The result stays in resBean until the next call replaces it.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20045ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 20045农资客服端普通下载接口
 */
public class Prot20045DownFarmers extends ProtBase {
	private Prot20045ResBean resBean;
	private final short iTaskCode20045 = 20045;
	private Gson gson;

	public Prot20045DownFarmers() {
		gson = new Gson();
	}

	public Prot20045ResBean getResBean() {
		return resBean;
	}

	/**
	 * socket服务器连接接口
	 * 
	 * @param reqBean
	 * @param create
	 * @throws IOException
	 */
	public void reqProductList(SocketCreate create, Prot20001ReqBean reqBean) throws IOException {
		this.recProt(create.getSocket(), create.getDos(), create.getDis(), reqBean);
	}

	/**
	 * If the output side is already shut, no request is sent, but a reply is still read when input
	 * remains open.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20001ReqBean reqBean)
			throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20045, "开始请求产品列表");
			sendProt(dos, reqBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20045, "获取接收的数据");
		recHeader(dis);
		// The body length from the header, less 2, is read as UTF-8 text. recCheckCode then reads
		// the rest of the frame before the stream is used again.
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20045, data);
		// There is no empty-body check here, unlike the status-reply classes, so whatever the body
		// holds goes straight to Gson and overwrites resBean.
		resBean = gson.fromJson(data, Prot20045ResBean.class);
		System.err.println("resBean: " + resBean);
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos, Prot20001ReqBean reqBean) throws IOException {
		String data = gson.toJson(reqBean).toString();
		// The header size and the check code both come from the same JSON text that is written as
		// the body.
		sendHeader(dos, iTaskCode20045, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
