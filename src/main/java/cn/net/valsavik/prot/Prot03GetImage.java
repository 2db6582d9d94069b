/*
 * Requests image data as a JSON string over the shared binary protocol of ProtBase. The deal
 * methods reuse the caller's SocketCreate connection and run exchange 301. That exchange writes a
 * header, the label, a short image type and a check code. It then reads a reply header and, when
 * the reply carries task code 301, reads a UTF-8 JSON body into jsonData for getJsonData.
 * getAdImageJson instead opens its own socket, runs exchange 302 with the advert type and no
 * label, and closes everything in a finally block. A reply with another task code goes to recFFFF
 * and clears the success flag.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

public class Prot03GetImage extends ProtBase{

	private final short iTaskCode3 = 3;
	private final short iTaskCode301 = 301;
	private final short iTaskCode302 = 302;
	/**
	 * These type values are written as the short image-type field of the request.
	 */
	public static final short companyIntrodImage=1;
	public static final short productIntrodImage=2;
	public static final short productSummaryImage=3;
	public static final short ADImage=4;
	public static final short redWineAuthIamge=5;

	private List<String> imageNames;
	/**
	 * Holds the JSON from the latest exchange. A failed 302 sets it to null, while a failed 301
	 * leaves the previous value in place.
	 */
	private String jsonData;

	public void dealRedWineAuthIamge(SocketCreate socketCreate) throws IOException {
		recProt301(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiLabel(),redWineAuthIamge);
	}
	
	public void dealProductSummaryImage(SocketCreate socketCreate) throws IOException {
		recProt301(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiLabel(),productSummaryImage);
	}

	public void dealProductIntrodImage(SocketCreate socketCreate) throws IOException {
		recProt301(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiLabel(),productIntrodImage);
	}
	
	public void dealCompanyIntrodImage(SocketCreate socketCreate) throws IOException {
		recProt301(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiLabel(),companyIntrodImage);
	}
	
	public void dealImage(SocketCreate socketCreate,int typeCode) throws IOException {
		// The cast keeps only the low 16 bits, so 65537 is sent as 1 (companyIntrodImage).
		recProt301(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiLabel(),(short)typeCode);
	}
	
	public String getJsonData() {
		return jsonData;
	}

	@SuppressWarnings("deprecation")
	private void recProt301(DataOutputStream dos,final DataInputStream dis,final long iLabel,final short iTypeCode) throws IOException {
		sendProt(dos, iTaskCode301, iLabel, iTypeCode);

		recHeader(dis);
		debugLog(iTaskCode301, toStringRecHeader());
		if (isTaskCode(iTaskCode301)) {
			// The last two body bytes are left for recCheckCode. A body size of 130 gives 128
			// bytes of JSON.
			int iLen = getiRecBodySize() - 2;
			byte[] bLength8 = recString(dis, iLen);
			jsonData = new String(bLength8,"UTF-8");
			// The check code is consumed so the shared stream is positioned at the next reply
			// header.
			recCheckCode(dis);
		} else {
			recFFFF(dis, iTaskCode301);
			this.setSuccess(false);
		}
	}
	
	/**
	 * 发送获取图片的协议
	 * 
	 * @param dos
	 * @param iTaskCode
	 * @param iLabel
	 * @param imageType
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos,final short iTaskCode, final long iLabel,
			final short imageType) throws IOException {
		// The body size is counted from the label and type so the header length matches what
		// follows. The write order must stay header, label, type, check code.
		sendHeader(dos, iTaskCode, countBodySize(iLabel, imageType));
		sendiLabel(dos, iLabel);
		dos.writeShort(imageType);
		sendCheckCode(dos);
	}
	/**
	 * 
	 * @param ip
	 * @param port
	 * @return
	 * @throws BindException
	 * @throws ConnectException
	 * @throws UnknownHostException
	 * @throws SocketTimeoutException
	 * @throws IOException
	 */
	public String getAdImageJson(final String ip, final int port) 
			throws BindException, ConnectException,UnknownHostException, SocketTimeoutException, IOException {
		// 30000 ms serves as both the connect timeout and the read timeout.
		return getAdImageJson(ip, port, 30000);
	}
	public String getAdImageJson(final String ip, final int port ,int timeout) 
			throws BindException, ConnectException,UnknownHostException, SocketTimeoutException, IOException {
		// 创建Socket对象
		InetSocketAddress isa = new InetSocketAddress(ip, port);
		Socket socket = new Socket();
		socket.connect(isa, timeout);
		// With a read timeout set, a silent server makes recHeader throw SocketTimeoutException
		// instead of blocking.
		socket.setSoTimeout(timeout);
		DataInputStream dis = new DataInputStream(socket.getInputStream());
		DataOutputStream dos = new DataOutputStream(socket.getOutputStream());

		if (socket.isConnected() && !socket.isOutputShutdown() && !socket.isInputShutdown()) {
			try {
				// Request 302 carries no label, so its body is sized from the type alone.
				sendHeader(dos, iTaskCode302, countBodySize(ADImage));
				dos.writeShort(ADImage);
				sendCheckCode(dos);
				recHeader(dis);
				debugLog(iTaskCode302, toStringRecHeader());
				if (isTaskCode(iTaskCode302)) {
					int iLen = getiRecBodySize()-2;
					byte[] bLength8 = recString(dis, iLen);
					jsonData = new String(bLength8,"UTF-8");
					recCheckCode(dis);
					// Returning inside try still runs the finally block, so the socket is closed
					// before the caller gets the JSON.
					return jsonData;
				} else {
					jsonData = null;
					recFFFF(dis, iTaskCode302);
					this.setSuccess(false);
				}
			}finally{
				// Each close has its own try, so a failure in one close is only logged and the
				// remaining closes still run.
				try {
					Thread.sleep(100);
					dos.close();
				} catch (Exception e) {
					e.printStackTrace();
					errLog(iTaskCode302, "dos:"+e.toString());
				}
				try {
					dis.close();
				} catch (IOException e) {
					e.printStackTrace();
					errLog(iTaskCode302, "dis:"+e.toString());
				}
				try {
					socket.close();
				} catch (IOException e) {
					e.printStackTrace();
					errLog(iTaskCode302, "socket:"+e.toString());
				}
			}
		}
		// Reached when the connection checks fail or the reply task code is not 302.
		return null;
	}
	
	/********************
	 *******以下是旧代码（参考用）***********
	 *********************/
	@Deprecated
	private void dealGetImage(final SocketCreate getImageObj,
			final short imageType) throws IOException {
		iSendTaskIndex = getImageObj.getiTaskIndex();
		rec03Prot(getImageObj.getDos(), getImageObj.getDis(),
				getImageObj.getiLabel(), imageType);
	}

	@Deprecated
	private void rec03Prot(DataOutputStream dos,final DataInputStream dis,final long iLabel,final short iTypeCode) throws IOException {
		sendProt(dos, iTaskCode3, iLabel, iTypeCode);
		// 接收协议
		recHeader(dis);
		debugLog(iTaskCode3, toStringRecHeader());
		if (isTaskCode(iTaskCode3)) {
			reciCompanyId(dis); // 公司id
			reciProductId(dis); // 产品id
			// 图片的数量
			short iPCountJson = dis.readShort(); 
			// A count of zero or less marks failure, but the check code is still read.
			if (iPCountJson > 0) {
				for (int i = 0; i < iPCountJson; i++) {
					// Each name is a fixed 32-byte field, decoded with the platform charset and
					// trimmed of padding.
					byte[] bLength8 = recString(dis, 32);
					imageNames.add(new String(bLength8).trim());
				}
				recCheckCode(dis);
				this.setSuccess(true);
			}else{
				this.setSuccess(false);
				// 检验码
				recCheckCode(dis);	
			}
		} else {
			recFFFF(dis, iTaskCode3);
			this.setSuccess(false);
		}
	}
}
