/*
 * Performs one request/reply exchange under task code 10057 over a connection that already exists.
 * dealChuKuNewWine takes the socket and both data streams from SocketCreate and passes them to
 * recProt, which writes a framed request through sendProt and then reads the framed reply through
 * recLoginDis. A request frame is a header with the task code and body size, then the UTF-8 JSON
 * of the send bean, then a check code over those same bytes. The reply body is decoded into res,
 * which getRes returns.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10057ChuKuNewWineResult;
import cn.net.valsavik.prot.handset.bean.Prot10057SendBeanNewWine;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 新的出库协议
 *
 */
public class Prot10057ChuKuNewWine extends ProtBase {

	private final short iTaskCode10057 = 10057;// 协议索引
	
	private short iResult;
	
	/**
	 * Decoded reply. It is overwritten only when a non-empty body arrives, so after an empty reply
	 * it keeps its earlier value, or null on a fresh instance.
	 */
	private Prot10057ChuKuNewWineResult res;

	private Gson gson = new Gson();

	
	public Prot10057ChuKuNewWineResult getRes() {
		return res;
	}

	public void setRes(Prot10057ChuKuNewWineResult res) {
		this.res = res;
	}	
	

	/**
	 * 出库
	 * @param socketCreate
	 * @param prot10057SendBeanNewWine 发送的出库数据
	 * @throws IOException
	 */
	public void dealChuKuNewWine(SocketCreate socketCreate,Prot10057SendBeanNewWine prot10057SendBeanNewWine)
			throws IOException {
		
		Socket socket = socketCreate.getSocket();
		DataOutputStream dos = socketCreate.getDos();
		DataInputStream dis = socketCreate.getDis();

		recProt(socket, dos, dis, prot10057SendBeanNewWine);
	}

	/**
	 * Each direction is checked on its own. If output is shut down, nothing is sent but a reply is
	 * still read while input is open. If the socket is not connected, neither step runs and the
	 * method returns quietly.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,
			Prot10057SendBeanNewWine prot10057SendBeanNewWine) throws IOException {
		if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效

			debugLog(iTaskCode10057, "\u5f00\u59cb\u53d1\u9001\u51fa\u5e93\u4fe1\u606f");
			
			sendProt(dos,prot10057SendBeanNewWine);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}
	
	private void recLoginDis(DataInputStream dis) throws IOException{
		
		int body;
		
		String bodyContent;
		
		debugLog(iTaskCode10057,"\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");
		
		recHeader(dis);// 接收协议头Head
		
		body = getiRecBodySize();// 获取包尺寸

		// Reads all but the last 2 bytes of the reported body size as text. For example, a size of
		// 52 yields 50 bytes of JSON, and the 2 remaining bytes stay in the stream for
		// recCheckCode.
		bodyContent = getUTF8(dis, body - 2);

		debugLog(iTaskCode10057, bodyContent);
		
		if(!StrUtils.isEmpty(bodyContent)){
			res = gson.fromJson(bodyContent, Prot10057ChuKuNewWineResult.class);
		}
		
		// The check code trails the body, so it can only be consumed after the JSON has been read.
		recCheckCode(dis); // 接收协议校验码并校验
		
	}
	
	/**
	 * 发送出库信息
	 * @param dos
	 * @param prot10057SendBeanNewWine
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos,Prot10057SendBeanNewWine prot10057SendBeanNewWine) throws IOException {

		int bodySize;
		
		System.out.println("---bodyContent\u4e4b\u524d"+prot10057SendBeanNewWine);
		// The same JSON string is encoded to UTF-8 twice below, once for the body and once for the
		// check code, so both cover identical bytes.
		String bodyContent=gson.toJson(prot10057SendBeanNewWine).toString();
		System.out.println("---bodyContent\u4e4b\u540e"+bodyContent);
		//1.包头：（序号、包尺寸）
		bodySize = countBodySize(bodyContent);
		
		// The header goes first because it carries the task code and the size the other side uses
		// to find the end of the body.
		sendHeader(dos, iTaskCode10057, bodySize);
		
		//2.包体：json数据
		dos.write(bodyContent.getBytes("UTF-8"));
		
		sendCheckCoded(dos,bodyContent.getBytes("UTF-8"));      

	}

	
}
