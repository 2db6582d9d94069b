/*
 * Submits one activation request bean as JSON and reads a single status reply into a
 * ProtStatusResBean. submitActivateInfo unpacks SocketCreate and hands the streams to recProt.
 * recProt sends while output is open and then reads once while input is open. getResBean returns
 * whatever the most recent non-empty reply set.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20053ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 牛油果激活协议
 * @Title: Prot20053AvocadoJiHuo.java 
 * @Package cn.net.valsavik.prot.handset.newProt 
 */
public class Prot20053AvocadoJiHuo extends ProtBase {

	private ProtStatusResBean statusResBean;
	/**
	 * Task code 20053 is also used by the batch-list class in this package; here it tags the
	 * activation request.
	 */
	private final short iTaskCode20053 = 20053;
	private Gson gson;
	
	public Prot20053AvocadoJiHuo() {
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
	public void submitActivateInfo(SocketCreate socketCreate, Prot20053ReqBean avocadoJiHuo) throws IOException {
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
			DataInputStream dis, Prot20053ReqBean avocadoJiHuo) throws IOException {

		/** 首先提交激活信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20053, "开始提交激活信息");
			sendProt(dos, avocadoJiHuo);
		}

		/** 开始接收提交激活信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			// The send and receive checks are independent, so if output is shut down nothing is
			// sent but a reply is still read when input is open.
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
			debugLog(iTaskCode20053, "获取接收的数据");
			recHeader(dis);
			// Body length comes from the header just read, less two; a size of 30 gives 28 bytes
			// of text.
			String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
			debugLog(iTaskCode20053, bodyStr);
			
			// An empty body leaves statusResBean untouched, so getResBean can return null or the
			// result of an earlier call on this instance.
			if(!StrUtils.isEmpty(bodyStr)){
				/** 获取返回信息 */
				statusResBean = gson.fromJson(bodyStr, ProtStatusResBean.class);
			}
			System.err.println("resBean: " + statusResBean);
			// Runs even for an empty body, so the rest of the frame is always read.
			recCheckCode(dis);
	}
	
	/**
	 * 请求激活
	 * 
	 * @param dos
	 */
	private void sendProt(DataOutputStream dos, Prot20053ReqBean avocadoJiHuo) throws IOException {

			String jsonStr = gson.toJson(avocadoJiHuo).toString();

			debugLog(iTaskCode20053, "发送的数据格式：" + jsonStr);

			// Header, UTF-8 body, then a check code over the same bytes, in that order.
			sendHeader(dos, iTaskCode20053, countBodySize(jsonStr));
			dos.write(jsonStr.getBytes("UTF-8"));
			sendCheckCoded(dos, jsonStr.getBytes("UTF-8"));

	}
}
