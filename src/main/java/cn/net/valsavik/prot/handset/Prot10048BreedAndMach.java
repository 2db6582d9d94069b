package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10048BreedManagerBean;
import cn.net.valsavik.prot.handset.bean.Prot10048MachManagerBean;
import cn.net.valsavik.prot.handset.bean.Prot10048PlantBreedMangerBean;
import cn.net.valsavik.prot.handset.bean.Prot10048PlantMachMangerBean;
import cn.net.valsavik.prot.handset.bean.Prot10048PutStuffBean;
import cn.net.valsavik.prot.handset.bean.Prot10048SendBreedBean;
import cn.net.valsavik.prot.handset.bean.Prot10048SendMachBean;
import cn.net.valsavik.prot.handset.bean.Prot10048SendPlantBreedBean;
import cn.net.valsavik.prot.handset.bean.Prot10048SendPlantMachBean;
import cn.net.valsavik.prot.handset.bean.Prot10048SendPutStuffBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 加入种植品种或机械
 *    ---安卓（手机端）
 * @ClassName: Prot10048BreedAndMach 
 */
public class Prot10048BreedAndMach extends ProtBase {

	/**
	 * 任务编码
	 */
	private final short iTaskCode10048 = 10048;
	
	/**
	 * bean对象
	 */
	private Prot10048BreedManagerBean resBreedBean ;   //种植品种
	/**
	 * Each result field, like resBreedBean above, is written only by its own receive method. It
	 * keeps its previous value when that reply's body is empty.
	 */
	private Prot10048MachManagerBean  resMachBean;    //机械管理
	private Prot10048PlantBreedMangerBean resPlantBreed;  //大田品种种植
	private Prot10048PlantMachMangerBean  resPlantMach;   //大田机械种植
	private Prot10048PutStuffBean putStuff;  //投料
	
	
	public Prot10048PutStuffBean getPutStuff() {
		return putStuff;
	}

	public void setPutStuff(Prot10048PutStuffBean putStuff) {
		this.putStuff = putStuff;
	}

	/**
	 * Gson解析
	 */
	private Gson gson = new Gson();
	
	
	/**
	 * @return the resPlantBreed
	 */
	public Prot10048PlantBreedMangerBean getResPlantBreed() {
		return resPlantBreed;
	}

	/**
	 * @param resPlantBreed the resPlantBreed to set
	 */
	public void setResPlantBreed(Prot10048PlantBreedMangerBean resPlantBreed) {
		this.resPlantBreed = resPlantBreed;
	}

	/**
	 * @return the resPlantMach
	 */
	public Prot10048PlantMachMangerBean getResPlantMach() {
		return resPlantMach;
	}

	/**
	 * @param resPlantMach the resPlantMach to set
	 */
	public void setResPlantMach(Prot10048PlantMachMangerBean resPlantMach) {
		this.resPlantMach = resPlantMach;
	}

	public Prot10048BreedManagerBean getResBreedBean() {
		return resBreedBean;
	}

	public void setResBreedBean(Prot10048BreedManagerBean resBreedBean) {
		this.resBreedBean = resBreedBean;
	}

	public Prot10048MachManagerBean getResMachBean() {
		return resMachBean;
	}

	public void setResMachBean(Prot10048MachManagerBean resMachBean) {
		this.resMachBean = resMachBean;
	}
	
	
	/**
	 * 获取品种列表
	 * @param createSocket
	 * @param sendbean
	 * @throws IOException 
	 */
	public void dealBreedManagerList(SocketCreate createSocket,Prot10048SendBreedBean sendbean) throws IOException{
		// All five request kinds in this class share task code 10048. Only the JSON sent and the
		// bean type parsed from the reply tell them apart, so each kind needs its own matching
		// send and receive pair.
		recProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),sendbean);
	}
	

	/**
	 * 发送请求并接收数据
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param sendbean
	 * @throws IOException
	 */
	private void recProt(Socket socket,DataOutputStream dos,DataInputStream dis,
			Prot10048SendBreedBean sendbean) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10048,"开始请求产品列表");
		    sendProt(dos,sendbean);
		}
		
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
	private void sendProt(DataOutputStream dos,Prot10048SendBreedBean sendBean) throws IOException{
	    String str = gson.toJson(sendBean).toString();
	    System.out.println("String"+str);
	    // The size in the header comes from the same string written next, so it must be computed
	    // after serialization and before the body bytes go out.
	    sendHeader(dos, iTaskCode10048, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据 种植品种
	 * @param dis
	 * @throws IOException
	 */
	private void recJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10048,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10048,strJson);
		// The body size minus 2 is read as text, and recCheckCode takes the bytes that follow. It
		// runs even when the text is empty, so the stream stays at a packet boundary.
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        resBreedBean = gson.fromJson(strJson, Prot10048BreedManagerBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
	
	//种植机械
	
	/**
	 * 获取机械列表
	 * @param createSocket
	 * @param sendbean
	 * @throws IOException 
	 */
	public void dealMachManagerList(SocketCreate createSocket,Prot10048SendMachBean sendbean) throws IOException{
		// Machine list: the same one-request, one-reply exchange as the breed list, filling
		// resMachBean.
		recMachProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),sendbean);
	}
	

	/**
	 * 发送请求并接收数据
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param sendbean
	 * @throws IOException
	 */
	private void recMachProt(Socket socket,DataOutputStream dos,DataInputStream dis,
			Prot10048SendMachBean sendbean) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10048,"开始请求产品列表");
		    sendMachProt(dos,sendbean);
		}
		
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果
			recMachJson(dis);
		}
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendMachProt(DataOutputStream dos,Prot10048SendMachBean sendBean) throws IOException{
	    String str = gson.toJson(sendBean).toString();
	    sendHeader(dos, iTaskCode10048, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据 机械管理
	 * @param dis
	 * @throws IOException
	 */
	private void recMachJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10048,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10048,strJson);
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        resMachBean = gson.fromJson(strJson, Prot10048MachManagerBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
	
	
	
	
	/**
	 * 大田品种种植列表
	 * @param createSocket
	 * @param sendbean
	 * @throws IOException
	 */
	public void dealPlantBreedMangerList(SocketCreate createSocket,Prot10048SendPlantBreedBean sendbean) throws IOException{
		// Field breed planting: the same exchange, filling resPlantBreed.
		recPlantBreedProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),sendbean);
	}
	
	/**
	 * 发送请求并接收数据
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param sendbean
	 * @throws IOException
	 */
	private void recPlantBreedProt(Socket socket,DataOutputStream dos,DataInputStream dis,
			Prot10048SendPlantBreedBean sendbean) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10048,"开始请求产品列表");
		    sendPlantBreedProt(dos,sendbean);
		}
		
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果
			recPlantBreedJson(dis);
		}
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendPlantBreedProt(DataOutputStream dos,Prot10048SendPlantBreedBean sendBean) throws IOException{
	    String str = gson.toJson(sendBean).toString();
	    System.out.println("String--json内容"+str);
	    sendHeader(dos, iTaskCode10048, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据 大田品种种植
	 * @param dis
	 * @throws IOException
	 */
	private void recPlantBreedJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10048,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10048,strJson);
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        resPlantBreed = gson.fromJson(strJson, Prot10048PlantBreedMangerBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
	
	
	
	/**
	 * 大田 机械管理
	 * @param createSocket
	 * @param sendbean
	 * @throws IOException
	 */
	public void dealPlantMachManagerList(SocketCreate createSocket,Prot10048SendPlantMachBean sendbean) throws IOException{
		// Field machine management: the same exchange, filling resPlantMach.
		recPlantMachProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),sendbean);
	}
	

	/**
	 * 发送请求并接收数据
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param sendbean
	 * @throws IOException
	 */
	private void recPlantMachProt(Socket socket,DataOutputStream dos,DataInputStream dis,
			Prot10048SendPlantMachBean sendbean) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10048,"开始发送信息");
		    sendPlantMachProt(dos,sendbean);
		}
		
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果
			recPlantMachJson(dis);
		}
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendPlantMachProt(DataOutputStream dos,Prot10048SendPlantMachBean sendBean) throws IOException{
	    String str = gson.toJson(sendBean).toString();
	    System.out.println("String--json内容"+str);
	    sendHeader(dos, iTaskCode10048, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据 大田机械管理
	 * @param dis
	 * @throws IOException
	 */
	private void recPlantMachJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10048,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10048,strJson);
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        resPlantMach = gson.fromJson(strJson, Prot10048PlantMachMangerBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
	
	/**
	 * 投料
	 * @param createSocket
	 * @param sendbean
	 * @throws IOException
	 */
	public void dealPutStuffList(SocketCreate createSocket,Prot10048SendPutStuffBean sendbean) throws IOException{
		// Feeding: the same exchange, filling putStuff.
		recPutStuffProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),sendbean);
	}
	

	/**
	 * 发送请求并接收数据
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param sendbean
	 * @throws IOException
	 */
	private void recPutStuffProt(Socket socket,DataOutputStream dos,DataInputStream dis,
			Prot10048SendPutStuffBean sendbean) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10048,"开始发送信息");
		    sendPutStuffProt(dos,sendbean);
		}
		
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果
			recPutStuffJson(dis);
		}
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendPutStuffProt(DataOutputStream dos,Prot10048SendPutStuffBean sendBean) throws IOException{
	    String str = gson.toJson(sendBean).toString();
	    System.out.println("String--json内容"+str);
	    sendHeader(dos, iTaskCode10048, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据 投料
	 * @param dis
	 * @throws IOException
	 */
	private void recPutStuffJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10048,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10048,strJson);
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        putStuff = gson.fromJson(strJson, Prot10048PutStuffBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
	
}
