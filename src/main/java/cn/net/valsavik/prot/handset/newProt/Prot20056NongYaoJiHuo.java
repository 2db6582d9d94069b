/*
 * Sends an activation request for task 20056 as JSON and reads back one status reply. The public
 * entry submitActivateInfo passes the socket and streams from SocketCreate to recProt, which sends
 * first and receives second. The parsed ProtStatusResBean is kept in a field until the next reply
 * replaces it. Framing of header, body and check code is handled by ProtBase.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20056ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 农药激活协议
 *
 */
public class Prot20056NongYaoJiHuo extends ProtBase {

	private ProtStatusResBean statusResBean;
	/**
	 * Task code used for both the header and the debug log lines of this request.
	 */
	private final short iTaskCode20056 = 20056;
	private Gson gson;
	
	public Prot20056NongYaoJiHuo() {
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
	public void submitActivateInfo(SocketCreate socketCreate, Prot20056ReqBean nongYaoJiHuo) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis(), nongYaoJiHuo);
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
                         DataInputStream dis, Prot20056ReqBean nongYaoJiHuo) throws IOException {

		/** 首先提交激活信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20056, "开始提交激活信息");
			sendProt(dos, nongYaoJiHuo);
		}

		/** 开始接收提交激活信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			// Runs only while input is open; this is the single reply frame for this request.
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
			debugLog(iTaskCode20056, "获取接收的数据");
			recHeader(dis);
			// Header before body, because the body length here, the header size less two, follows
			// the header read; 20 gives 18 bytes.
			String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
			debugLog(iTaskCode20056, bodyStr);
			
			// Only a non-empty body replaces statusResBean, so a blank reply leaves the earlier
			// value or null.
			if(!StrUtils.isEmpty(bodyStr)){
				/** 获取返回信息 */
				statusResBean = gson.fromJson(bodyStr, ProtStatusResBean.class);
			}
			System.err.println("resBean: " + statusResBean);
			// The trailing part of the frame is read in both branches.
			recCheckCode(dis);
	}

	private void sendProt(DataOutputStream dos, Prot20056ReqBean nongYaoJiHuo) throws IOException {

			String jsonStr = gson.toJson(nongYaoJiHuo).toString();

			debugLog(iTaskCode20056, "发送的数据格式：" + jsonStr);

			// The header's size comes from countBodySize over the JSON string; the body bytes and
			// their check code follow.
			sendHeader(dos, iTaskCode20056, countBodySize(jsonStr));
			dos.write(jsonStr.getBytes("UTF-8"));
			sendCheckCoded(dos, jsonStr.getBytes("UTF-8"));

	}
}
