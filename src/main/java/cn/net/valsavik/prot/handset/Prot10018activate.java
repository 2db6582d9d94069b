/*
 * Sends one activation request under task code 10018 over an already-open socket and reads a
 * single reply frame. dealLabelList hands the socket and its streams to recProt, which writes the
 * request (header, UTF-8 JSON body, check code) and, if the input side is still open, parses one
 * reply into resBean. resBean keeps its previous value when the reply body is empty or nothing is
 * read, so a caller of getResBean may see an earlier result.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10018ActivateBean;
import cn.net.valsavik.prot.handset.bean.Prot10018SendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 产品激活接口--安卓（手机）端
 */
public class Prot10018activate extends ProtBase {
	
	/*############Constants########*/
	/**
	 * 激活接口任务编码
	 */
	private final short iTaskCode10018 = 10018;
	
	/*############Fields######*/
	/**
	 * 激活接口返回相应bean
	 */
	private Prot10018ActivateBean resBean;
	
	/**
	 * 解析json对象
	 */
	private Gson gson = new Gson();
	
	
	/*#############construct Methods####*/
	public Prot10018activate(){
		super();
	}
	
	/*#############Set Get Methods####*/
	public Prot10018ActivateBean getResBean() {
		return resBean;
	}

	public void setResBean(Prot10018ActivateBean resBean) {
		this.resBean = resBean;
	}
	
	/**
	 * 发送激活请求并获取结果
	 * @param createSocket
	 * @param send
	 * @throws IOException 
	 */
	public void dealLabelList(SocketCreate createSocket,Prot10018SendBean send) throws IOException{
		recProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),send);
	}
	
	/**
	 * 发送数据并接收结果
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param send
	 * @throws IOException
	 */
	private void recProt(Socket socket,DataOutputStream dos,DataInputStream dis, Prot10018SendBean send) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10018,"开始请求产品列表");
		    sendProt(dos,send);
		}
		
		// Exactly one frame is read here; unlike the paged product list there is no loop.
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果
			recJson(dis);
		}
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos,Prot10018SendBean sendBean) throws IOException{
	    String strJson = gson.toJson(sendBean).toString();
        // The size sent in the header is computed from the same JSON string whose bytes are
        // written right after it.
        sendHeader(dos, iTaskCode10018, countBodySize(strJson));
        dos.write(strJson.getBytes("UTF-8"));
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据
	 * @param dis
	 * @throws IOException
	 */
	private void recJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10018,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10018,strJson);
		// An empty body leaves resBean unchanged, yet the check code after it is still read before
		// returning.
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        resBean = gson.fromJson(strJson, Prot10018ActivateBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
}
