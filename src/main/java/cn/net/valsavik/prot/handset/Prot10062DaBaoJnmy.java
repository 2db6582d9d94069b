/*
 * Sends one JSON request under task code 10062 and keeps the decoded Prot10062DaBaoResult.
 * dealDaBao takes the socket and streams from SocketCreate and calls recProt. recProt writes the
 * request through sendProt if output is open and reads one reply through recLoginDis if input is
 * open. Both frames are a header with task code and body size, UTF-8 JSON, and a trailing check
 * code. The result is exposed through getRes and can be replaced with setRes.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10062DaBaoResult;
import cn.net.valsavik.prot.handset.bean.Prot10062SendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 打包接口
 *
 */
public class Prot10062DaBaoJnmy extends ProtBase {

	private final short iTaskCode10062 = 10062;// 协议索引
	
	/**
	 * Assigned only when the reply body is non-empty. Otherwise the value from setRes or an
	 * earlier call remains.
	 */
	private Prot10062DaBaoResult res;
	
	private Gson gson = new Gson();
	
	public Prot10062DaBaoResult getRes() {
		return res;
	}

	public void setRes(Prot10062DaBaoResult res) {
		this.res = res;
	}

	/**
	 * 打包接口
	 * @param socketCreate
	 * @param prot10062SendBean
	 * @throws IOException
	 */
	public void dealDaBao(SocketCreate socketCreate,Prot10062SendBean prot10062SendBean)
			throws IOException {
		
		Socket socket = socketCreate.getSocket();
		DataOutputStream dos = socketCreate.getDos();
		DataInputStream dis = socketCreate.getDis();

		recProt(socket, dos, dis, prot10062SendBean);
	}

	/**
	 * If the socket is not connected, the method returns without sending or reading. Closed output
	 * alone still lets the reply be read.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10062SendBean prot10062SendBean) throws IOException {
		if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效
			
			debugLog(iTaskCode10062, "\u5f00\u59cb\u53d1\u9001\u767b\u5f55\u4fe1\u606f");
			
			sendProt(dos,prot10062SendBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}
	
	/**
	 * 接收返回的数据
	 * @param dis
	 * @throws IOException
	 */
	private void recLoginDis(DataInputStream dis) throws IOException{
		
		int body;
		
		String bodyContent;
		
		debugLog(iTaskCode10062,"\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");
		
		recHeader(dis);// 接收协议头Head
		
		body = getiRecBodySize();// 获取包尺寸

		// The body size includes 2 bytes after the JSON that recCheckCode reads next. For example,
		// a size of 30 yields 28 bytes of text.
		bodyContent = getUTF8(dis, body - 2);

		debugLog(iTaskCode10062, bodyContent);
		
		if(!StrUtils.isEmpty(bodyContent)){
			// Malformed JSON makes Gson throw here, before the check code is consumed.
			res = gson.fromJson(bodyContent, Prot10062DaBaoResult.class);
		}
		
		recCheckCode(dis); // 接收协议校验码并校验
		
	}
	
	private void sendProt(DataOutputStream dos,Prot10062SendBean prot10062SendBean) throws IOException {

		int bodySize;
		
		String json;
		
		json=gson.toJson(prot10062SendBean).toString();		//对象转成json
		System.out.println("---json"+json);
		//1.包头：（序号、包尺寸）
		bodySize = countBodySize(json);
		// The header carries the task code and the size countBodySize derives from this JSON, so
		// it must be written before the body.
		sendHeader(dos, iTaskCode10062, bodySize);
		
		//2.包体：json数据
		dos.write(json.getBytes("UTF-8"));
		
		// The check code is computed over the same UTF-8 bytes just written as the body.
		sendCheckCoded(dos,json.getBytes("UTF-8"));  
        

	}

	
}
