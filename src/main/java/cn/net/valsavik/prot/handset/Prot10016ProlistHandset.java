/*
 * Requests the product list under task code 10016 over an already-open socket and gathers a reply
 * that may arrive as several packets. dealProductList resets the accumulator and end flag, then
 * recProt writes one JSON request frame (header, UTF-8 body, check code) and calls recJsonData
 * repeatedly until a packet ends the exchange. Each packet's products are appended to the shared
 * products list, and the packet that ends the exchange normally gets the full list attached.
 * products, isEnd and productResult hold per-call state, so one call must finish before another
 * starts on the same object.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10016ProductBean;
import cn.net.valsavik.prot.handset.bean.Prot10016ProList;
import cn.net.valsavik.prot.handset.bean.Prot10016ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品接口--安卓（手机）端
 */
public class Prot10016ProlistHandset extends ProtBase {
	
	/*############Constants########*/
	/**
	 * 产品接口任务编码
	 */
	private final short iTaskCode10016 = 10016;
	
	/*############Fields######*/
	/**
	 * 产品接口请求结果业务bean
	 */
	private Prot10016ResBean productResult;
	
	/**
	 * 产品集合
	 */
	private List<Prot10016ProList> products = new ArrayList<Prot10016ProList>();
	
	/**
	 * 是否接收完所有包数据
	 */
	private boolean isEnd = false;
	/*Gson解析对象*/
	private Gson gson = new Gson();
	
	
	/*#############construct Methods####*/
	public Prot10016ProlistHandset(){
		super();
	}
	
	/*#############Set Get Methods####*/
	public Prot10016ResBean getProductResult() {
		return productResult;
	}

	public void setProductResult(Prot10016ResBean productResult) {
		this.productResult = productResult;
	}

	public List<Prot10016ProList> getProducts() {
		return products;
	}

	public void setProducts(List<Prot10016ProList> products) {
		this.products = products;
	}
	
	/**
	 * 分页获取所有产品列表
	 * @param createSocket
	 * @param sendbean
	 * @throws IOException 
	 */
	public void dealProductList(SocketCreate createSocket,Prot10016ProductBean sendbean) throws IOException{
		// Both must be reset per request: a stale true isEnd would skip the receive loop entirely,
		// and a reused list would mix in products from the previous call.
		isEnd = false;
		products = new ArrayList<Prot10016ProList>();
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
			Prot10016ProductBean sendbean) throws IOException{
		//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10016,"开始请求产品列表");
		    sendProt(dos,sendbean);
		}
		
		// If the input side is shut down, no packet is read, so products stays empty and
		// productResult keeps whatever it held before.
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果，直到所有包接收完毕
		    while((!isEnd)){
		        // Each pass consumes one whole frame (header, body, check code); the loop stops
		        // only on a packet with CurrPackNo 0, result 1, or an empty body, otherwise it
		        // keeps reading further frames.
		        recJsonData(dis);
		    }
		}
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos,Prot10016ProductBean sendBean) throws IOException{
	    String strJson = gson.toJson(sendBean).toString();
	    // The header's size is computed from the same JSON string written next, so both must come
	    // from this one serialization.
	    sendHeader(dos, iTaskCode10016, countBodySize(strJson));
        dos.write(strJson.getBytes("UTF-8"));
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据
	 * @param dis
	 * @throws IOException
	 */
	private void recJsonData(DataInputStream dis) throws IOException {
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJsonRec = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10016,strJsonRec);
		// An empty body ends the exchange at once, leaving productResult as set by the previous
		// packet.
		if(!StrUtils.isEmpty(strJsonRec)){
	        //解析json数据
	        productResult = gson.fromJson(strJsonRec, Prot10016ResBean.class);

	        if (productResult.getProducts() != null) {
	            // A packet without a product list adds nothing but does not stop the loop.
	            products.addAll(productResult.getProducts());
	        }
	        //当前包码为0，并且已发送完所有的数据
	        if (productResult.getCurrPackNo() == 0) {
	            // The last packet's own list is replaced by the accumulated one; e.g. three
	            // packets carrying 10, 10 and 4 items, the third with CurrPackNo 0, leave 24
	            // products on productResult.
	            productResult.setProducts(products);
	            isEnd = true;
	        }
	        // Result 1 also stops the loop even when CurrPackNo is nonzero; then productResult
	        // holds only that packet's own list, not the accumulated one.
	        if (productResult.getResult() == 1) {
	            isEnd = true;
	        }
        }else{
            isEnd = true;
        }
		
		//接收校验码
	    recCheckCode(dis);
	}
}
