/*
 * Sends an activation request for task 20055 as JSON and reads one status reply into a
 * ProtStatusResBean. submitActivateInfo passes the socket and streams from SocketCreate to
 * recProt. recProt writes the request if output is open and reads the reply if input is open.
 * ProtBase supplies the header, body-length and check-code handling on both sides.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20055ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 激活协议
 * @Title: Prot20055AvocadoJiHuo.java 
 * @Package cn.net.valsavik.prot.handset.newProt 
 */
public class Prot20055AvocadoJiHuo extends ProtBase {

	private ProtStatusResBean statusResBean;
	/**
	 * Task code carried in the request header and in each debug log call.
	 */
	private final short iTaskCode20055 = 20055;
	private Gson gson;
	
	public Prot20055AvocadoJiHuo() {
		gson = new Gson();
	}

	public ProtStatusResBean getResBean() {
		return statusResBean;
	}

	/**
	 * 步骤1-----提交激活信息
	 * @param socketCreate
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public void submitActivateInfo(SocketCreate socketCreate, Prot20055ReqBean avocadoJiHuo) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis(), avocadoJiHuo);
	}
	
	/**
	 * 
	 * 发送激活信息  
	 * @param socket
	 * @param dos
	 * @param dis
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	private void recProt(Socket socket, DataOutputStream dos,
                         DataInputStream dis, Prot20055ReqBean nongYaoJiHuo) throws IOException {

		/** 首先提交激活信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20055, "开始提交激活信息");
			// Skipped when the output side is shut down; the receive step below is still tried on
			// its own check.
			sendProt(dos, nongYaoJiHuo);
		}

		/** 开始接收提交激活信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}
	
	/**
	 * 
	 * 获取激活的返回信息  
	 * @param dis
	 * @throws IOException 
	 */
	private void recLoginDis(DataInputStream dis) throws IOException {
			debugLog(iTaskCode20055, "获取接收的数据");
			recHeader(dis);
			// Size from the header minus two; e.g. a header size of 52 yields 52 - 2 = 50 bytes
			// decoded as UTF-8.
			String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
			debugLog(iTaskCode20055, bodyStr);
			
			// With an empty body the previous statusResBean stays, which is null if no earlier
			// reply on this instance set it.
			if(!StrUtils.isEmpty(bodyStr)){
				/** 获取返回信息 */
				statusResBean = gson.fromJson(bodyStr, ProtStatusResBean.class);
			}
			System.err.println("resBean: " + statusResBean);
			// Read regardless of the body check, so the full frame is taken off the stream.
			recCheckCode(dis);
	}
	
	/**
	 * 请求激活
	 * 
	 * @param dos
	 */
	private void sendProt(DataOutputStream dos, Prot20055ReqBean nongYaoJiHuo) throws IOException {

			String jsonStr = gson.toJson(nongYaoJiHuo).toString();

			debugLog(iTaskCode20055, "发送的数据格式：" + jsonStr);

			// The check code is computed from the same UTF-8 bytes written just before it.
			sendHeader(dos, iTaskCode20055, countBodySize(jsonStr));
			dos.write(jsonStr.getBytes("UTF-8"));
			sendCheckCoded(dos, jsonStr.getBytes("UTF-8"));

	}
}
