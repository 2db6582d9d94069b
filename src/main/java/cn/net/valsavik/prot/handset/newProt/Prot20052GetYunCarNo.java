/*
 * Sends one plate-number list request as JSON over an already open connection and parses the
 * single reply into a Prot20052ResBean. dealCarNo takes the socket and both streams from
 * SocketCreate, and recProt sends and then receives. The parsed reply stays in resBean for
 * getResBean after the call returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20052ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20052ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 
 * @Title: Prot20052GetYunCarNo.java 
 * @Package cn.net.valsavik.prot.handset.newProt 
 * @Description: 请求车牌列表协议
 */
public class Prot20052GetYunCarNo extends ProtBase {

	private Prot20052ResBean resBean;
	/**
	 * Task code written into the outgoing header and attached to every debugLog line of this
	 * exchange.
	 */
	private final short iTaskCode20052 = 20052;
	private Gson gson;
	
	public Prot20052GetYunCarNo() {
		gson = new Gson();
	}

	public Prot20052ResBean getResBean() {
		return resBean;
	}

	/**
	 * 步骤1-----提交车牌请求并接收结果
	 * @param socketCreate
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public void dealCarNo(SocketCreate socketCreate, Prot20052ReqBean protReqCarBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis(), protReqCarBean);
	}
	
	/**
	 * Static, so one count is shared by all instances; it only numbers the receive log lines.
	 */
	static int cTest = 0;
	/**
	 * 
	 * 发送获取车牌请求  
	 * @param socket
	 * @param dos
	 * @param dis
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	private void recProt(Socket socket, DataOutputStream dos,
			DataInputStream dis, Prot20052ReqBean protReqCarBean) throws IOException {

		/** 首先提交请求信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20052, "开始提交数据");
			sendProt(dos, protReqCarBean);
		}

		/** 开始接收返回信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			recDis(dis);
		}
	}
	
	private void recDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20052, cTest++ + "获取接收的数据");

		// The header is read before the body length is taken on the next line; e.g. a size of 40
		// leads to 38 bytes being read as UTF-8 text.
		recHeader(dis);
		String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20052, bodyStr);

		/** 获取返回信息 */

		resBean = gson.fromJson(bodyStr, Prot20052ResBean.class);
		
		// Reads what follows the body, so a later read on the same stream starts after this frame.
		recCheckCode(dis);

	}
	
	private void sendProt(DataOutputStream dos, Prot20052ReqBean carBean) throws IOException {

		String jsonStr = gson.toJson(carBean).toString();

		debugLog(iTaskCode20052, "发送的数据：" + jsonStr);

		// Frame order is header with task code and computed size, then the UTF-8 body bytes, then
		// a check code built from those same bytes.
		sendHeader(dos, iTaskCode20052, countBodySize(jsonStr));
		dos.write(jsonStr.getBytes("UTF-8"));

		sendCheckCoded(dos, jsonStr.getBytes("UTF-8"));

	}
}
