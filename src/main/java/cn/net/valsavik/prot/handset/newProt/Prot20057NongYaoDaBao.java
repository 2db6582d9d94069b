/*
 * Submits packing data for task 20057 as JSON and reads a single status reply into a
 * ProtStatusResBean. submitActivateInfo forwards the socket and its streams to recProt, which
 * sends when output is open and receives when input is open. getResBean returns the last parsed
 * reply, which is kept between calls when a reply body is empty.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20057ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 农药打包协议
 * 
 */
public class Prot20057NongYaoDaBao extends ProtBase {

	private ProtStatusResBean statusResBean;
	/**
	 * Task code placed in the outgoing header and in every debug log line here.
	 */
	private final short iTaskCode20057 = 20057;
	private Gson gson;
	
	public Prot20057NongYaoDaBao() {
		gson = new Gson();
	}

	public ProtStatusResBean getResBean() {
		return statusResBean;
	}

	/**
	 * 步骤1-----提交打包信息
	 * @param socketCreate
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public void submitActivateInfo(SocketCreate socketCreate, Prot20057ReqBean nongYaoDaBao) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis(), nongYaoDaBao);
	}
	
	/**
	 * 
	 * 发送打包信息  
	 * @param socket
	 * @param dos
	 * @param dis
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	private void recProt(Socket socket, DataOutputStream dos,
                         DataInputStream dis, Prot20057ReqBean nongYaoDaBao) throws IOException {

		/** 首先提交打包信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20057, "开始提交激活信息");
			// No write happens when output is shut down; reading below is decided separately.
			sendProt(dos, nongYaoDaBao);
		}

		/** 开始接收打包的返回信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}
	
	/**
	 * 
	 * 获取打包的返回信息  
	 * @param dis
	 * @throws IOException 
	 */
	private void recLoginDis(DataInputStream dis) throws IOException {
			debugLog(iTaskCode20057, "获取接收的数据");
			recHeader(dis);
			// Reads the header's body size minus two as UTF-8; a size of 64 reads 62 bytes.
			String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
			debugLog(iTaskCode20057, bodyStr);
			
			// Empty body: statusResBean is not reassigned, so it may hold null or an older reply.
			if(!StrUtils.isEmpty(bodyStr)){
				/** 获取返回信息 */
				statusResBean = gson.fromJson(bodyStr, ProtStatusResBean.class);
			}
			System.err.println("resBean: " + statusResBean);
			// Always reached after the body read, so the frame is consumed whether or not it
			// parsed.
			recCheckCode(dis);
	}
	
	/**
	 * 发送打包信息
	 *
	 * @param dos
	 */
	private void sendProt(DataOutputStream dos, Prot20057ReqBean nongYaoDaBao) throws IOException {

			String jsonStr = gson.toJson(nongYaoDaBao).toString();

			debugLog(iTaskCode20057, "发送的数据格式：" + jsonStr);

			// Writes the header with task code and size, then the JSON bytes, then their check
			// code.
			sendHeader(dos, iTaskCode20057, countBodySize(jsonStr));
			dos.write(jsonStr.getBytes("UTF-8"));
			sendCheckCoded(dos, jsonStr.getBytes("UTF-8"));

	}
}
