/*
 * Sends one JSON request under task code 10058 and keeps the decoded reply. dealQueryNewWine pulls
 * the socket and streams from SocketCreate and calls recProt, which sends first and then reads.
 * sendProt frames the request bean's JSON between a header and a check code. recLoginDis reads the
 * reply frame in the same layout and fills res, which getRes returns. The same instance can be
 * reused, but res is replaced only by a non-empty reply.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10058QueryResult;
import cn.net.valsavik.prot.handset.bean.Prot10058SendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 新的查询协议
 *
 */
public class Prot10058QueryNewWine extends ProtBase {

	private final short iTaskCode10058 = 10058;// 协议索引
	
	private short iResult;
	
	/**
	 * Stays at its previous value, null if never set, when the reply body is empty, because the
	 * assignment is skipped in that case.
	 */
	private Prot10058QueryResult res;

	private Gson gson = new Gson();

	
	public Prot10058QueryResult getRes() {
		return res;
	}

	public void setRes(Prot10058QueryResult res) {
		this.res = res;
	}	
	

	/**
	 * 查询
	 * @param socketCreate
	 * @param prot10058SendBean 发送的查询数据
	 * @throws IOException
	 */
	public void dealQueryNewWine(SocketCreate socketCreate,Prot10058SendBean prot10058SendBean)
			throws IOException {
		
		Socket socket = socketCreate.getSocket();
		DataOutputStream dos = socketCreate.getDos();
		DataInputStream dis = socketCreate.getDis();

		recProt(socket, dos, dis, prot10058SendBean);
	}

	/**
	 * Sending needs a connected socket with open output, and reading needs open input. The two
	 * checks are independent, so a reply can still be read when sending was skipped.
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,
			Prot10058SendBean prot10058SendBean) throws IOException {
		if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效

			debugLog(iTaskCode10058, "\u5f00\u59cb\u53d1\u9001\u51fa\u5e93\u4fe1\u606f");
			
			sendProt(dos,prot10058SendBean);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}
	
	private void recLoginDis(DataInputStream dis) throws IOException{
		
		int body;
		
		String bodyContent;
		
		debugLog(iTaskCode10058,"\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");
		
		recHeader(dis);// 接收协议头Head
		
		body = getiRecBodySize();// 获取包尺寸

		// The body size reported in the header counts 2 bytes beyond the JSON, and recCheckCode
		// reads those 2 bytes afterwards. For example, a size of 120 yields 118 bytes of text.
		bodyContent = getUTF8(dis, body - 2);

		debugLog(iTaskCode10058, bodyContent);
		
		if(!StrUtils.isEmpty(bodyContent)){
			// Gson fills only the fields present in the JSON, and malformed text raises a
			// JsonSyntaxException out of this method.
			res = gson.fromJson(bodyContent, Prot10058QueryResult.class);
		}
		
		recCheckCode(dis); // 接收协议校验码并校验
		
	}
	
	/**
	 * 发送查询信息
	 * @param dos
	 * @param prot10058SendBean
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos,Prot10058SendBean prot10058SendBean) throws IOException {

		int bodySize;
		
		// Gson already returns a String, and that text is what gets measured, written and checked.
		String bodyContent=gson.toJson(prot10058SendBean).toString();
		System.out.println("---bodyContent\u4e4b\u540e"+bodyContent);
		//1.包头：（序号、包尺寸）
		bodySize = countBodySize(bodyContent);
		
		sendHeader(dos, iTaskCode10058, bodySize);
		
		//2.包体：json数据
		dos.write(bodyContent.getBytes("UTF-8"));
		
		// The check code is computed over the same UTF-8 bytes that were just written as the body.
		sendCheckCoded(dos,bodyContent.getBytes("UTF-8"));      

	}

	
}
