package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10049SendBean;
import cn.net.valsavik.prot.handset.bean.Prot10049UpPictrueBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 《上传图片》接口--安卓用户端 
 * 
 * @ClassName: Prot10049UpPicture 
 */
public class Prot10049UpPicture extends ProtBase {

	/**
	 * 任务接口码
	 */
	private final short iTaskCode10049 = 10049;
	
	
	/**
	 * bean对象
	 */
	private Prot10049UpPictrueBean resBean; 
	private Prot10049SendBean sendBean;
	
	/**
	 * Gson解析
	 */
	private Gson gson = new Gson();
	
	private File file;
	int index=0;
	int tag=0;
	
	/**
	 * @return the resBean
	 */
	public Prot10049UpPictrueBean getResBean() {
		return resBean;
	}

	/**
	 * @param resBean the resBean to set
	 */
	public void setResBean(Prot10049UpPictrueBean resBean) {
		this.resBean = resBean;
	}
	
	/**
	 * 上传图片
	 * @param createSocket
	 * @param path 图片文件路径
	 * @throws IOException 
	 */
	public void dealPicture(SocketCreate createSocket,String path) throws IOException{
		// Sends the file at path in chunks of up to 32 bytes, with one request and one reply per
		// chunk. resBean ends up holding only the reply to the last chunk.
		recProt(createSocket.getSocket(),createSocket.getDos(),createSocket.getDis(),path);
	}

	/**
	 * 将文件按32字节分块发送，每块发送后接收应答
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param path
	 * @throws IOException
	 */
	private void recProt(Socket socket,DataOutputStream dos,DataInputStream dis,
			String path) throws IOException{
		
	file = new File(path);
	// As in Prot10049UpPicture2, every chunk's JSON names the picture (file name without its
	// extension), its extension and the whole file size, with the chunk number 1, 2, ... and 0 for
	// the last chunk.
	String name = file.getName();
	int dot = name.lastIndexOf('.');
	//获取文件的大小
      long fileSize = file.length();
      // index is the chunk count rounded up. For example, a 70-byte file gives 70/32 = 2 with
      // remainder 6, so index is 3 and the chunks are 32, 32 and 6 bytes.
      if(Integer.parseInt(String.valueOf(fileSize%32)) == 0){
          //计算文件被分为多少份
          index = Integer.parseInt(String.valueOf(fileSize/32));
      }else{
          index = Integer.parseInt(String.valueOf(fileSize/32))+1;
      }
      int len = 0;
      tag = 0;
      FileInputStream fs = new FileInputStream(file);
      try {
      byte b[]=new byte[32];
      System.out.println(file+"fileSize"+fileSize+"index"+index);
      // read returns at most 32 bytes, and only the first len bytes of b are sent, because a short
      // last read leaves older bytes in the rest of the buffer. A read of 0 or -1 ends the loop,
      // so an empty file sends nothing.
      while((len=fs.read(b, 0, b.length))>0){
      	tag++;
      	sendBean = new Prot10049SendBean(dot < 0 ? name : name.substring(0, dot), (int) fileSize,
      			dot < 0 ? "" : name.substring(dot + 1), tag == index ? 0 : tag);
      	System.out.println();
      	//发送报文
		if (socket.isConnected() && !socket.isOutputShutdown()) {
		    debugLog(iTaskCode10049,"开始请求产品列表");
		    // Each chunk's reply is read before the next chunk is sent, so requests and replies
		    // stay paired one to one.
		    sendProt(dos,sendBean,len,b);
		}
		
		if (socket.isConnected() && !socket.isInputShutdown()) {
			//接收json结果
			recJson(dis);
		}
	}
      } finally {
          // The file stream is closed even when a send or receive throws.
          fs.close();
      }
		
		
	}
	
	/**
	 * 发送数据
	 * @param sendBean
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos,Prot10049SendBean sendBean,int len,byte b[]) throws IOException{
	    String str = gson.toJson(sendBean).toString();
	    System.out.println(str);
	    sendHeader(dos, iTaskCode10049, (short) (countBodySize(str)+len));
        dos.write(str.getBytes("UTF-8"));
        // The chunk bytes follow the JSON directly inside the same body, before the check code.
        dos.write(b, 0, len);
        sendCheckCoded(dos,str.getBytes("UTF-8"));
	}
	
	/**
	 * 接收服务端数据
	 * @param dis
	 * @throws IOException
	 */
	private void recJson(DataInputStream dis) throws IOException {
	    debugLog(iTaskCode10049,"获取接收的数据");
	    //接收报文头
	    recHeader(dis);
		//获取接收的String
		String strJson = getUTF8(dis, getiRecBodySize()-2);
		debugLog(iTaskCode10049,strJson);
		if(!StrUtils.isEmpty(strJson)){
	        //解析json数据
	        resBean = gson.fromJson(strJson, Prot10049UpPictrueBean.class);
	    }
        
        //接收校验码
		recCheckCode(dis);
	}
	
}
