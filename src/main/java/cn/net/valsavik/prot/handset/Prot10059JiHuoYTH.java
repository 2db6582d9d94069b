/*
 * Runs a single request/reply exchange under task code 10059. dealJiHuo takes the socket and data
 * streams from SocketCreate, and recProt sends the bean as JSON if output is open, then reads one
 * reply frame if input is open. sendProt writes a header with the task code and size, the UTF-8
 * body, and a check code over that body. recLoginDis reads the reply header, the JSON text and the
 * trailing check code, and decodes the text into res for getRes.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10059JiHuoReasult;
import cn.net.valsavik.prot.handset.bean.Prot10059SendBeanYTH;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 激活运添惠
 *
 */
public class Prot10059JiHuoYTH extends ProtBase {

	private final short iTaskCode10059 = 10059;// 协议索引
	
	private short iResult;
	
	/**
	 * Holds the last decoded reply. An empty reply body leaves it as it was.
	 */
	private Prot10059JiHuoReasult res;

	private Gson gson = new Gson();

	
	public Prot10059JiHuoReasult getRes() {
		return res;
	}

	public void setRes(Prot10059JiHuoReasult res) {
		this.res = res;
	}	
	

	/**
	 * 激活
	 * @param socketCreate
	 * @param prot10059SendBeanYTH 发送的激活数据
	 * @throws IOException
	 */
	public void dealJiHuo(SocketCreate socketCreate,Prot10059SendBeanYTH prot10059SendBeanYTH)
			throws IOException {
		
		Socket socket = socketCreate.getSocket();
		DataOutputStream dos = socketCreate.getDos();
		DataInputStream dis = socketCreate.getDis();

		recProt(socket, dos, dis, prot10059SendBeanYTH);
	}

	/**
	 * Sending and receiving are guarded separately, so the reply is read even if output was
	 * already shut down, provided the socket is connected.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,
			Prot10059SendBeanYTH prot10059SendBeanYTH) throws IOException {
		if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效

			debugLog(iTaskCode10059, "\u5f00\u59cb\u53d1\u9001\u767b\u5f55\u4fe1\u606f");
			
			sendProt(dos,prot10059SendBeanYTH);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}
	
	private void recLoginDis(DataInputStream dis) throws IOException{
		
		int body;
		
		String bodyContent;
		
		debugLog(iTaskCode10059,"\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");
		
		recHeader(dis);// 接收协议头Head
		
		body = getiRecBodySize();// 获取包尺寸

		// Subtracting 2 leaves the JSON length and keeps the last 2 bytes of the body for
		// recCheckCode. For example, a body size of 40 yields 38 bytes of text.
		bodyContent = getUTF8(dis, body - 2);

		debugLog(iTaskCode10059, bodyContent);
		
		if(!StrUtils.isEmpty(bodyContent)){
			res = gson.fromJson(bodyContent, Prot10059JiHuoReasult.class);
		}
		
		recCheckCode(dis); // 接收协议校验码并校验
		
	}
	
	/**
	 * The frame order is header, body, then check code. The same string is encoded twice so the
	 * body and the check code see the same bytes.
	 */
	private void sendProt(DataOutputStream dos,Prot10059SendBeanYTH prot10059SendBeanYTH) throws IOException {

		String json;
		int bodySize;
		
		
		json=gson.toJson(prot10059SendBeanYTH).toString();
		System.out.println("---json"+json);
		//1.包头：（序号、包尺寸）
		bodySize = countBodySize(json);
		sendHeader(dos, iTaskCode10059, bodySize);
		
		//2.包体：json数据
		dos.write(json.getBytes("UTF-8"));
		
		sendCheckCoded(dos,json.getBytes("UTF-8"));

	}

	
}
