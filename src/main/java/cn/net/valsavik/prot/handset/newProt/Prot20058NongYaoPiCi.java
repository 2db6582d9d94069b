/*
 * Requests the pesticide batch list with an empty JSON body and collects a reply that can be split
 * over several packets. reqDealerInfo resets isEnd and nongYaoInfos, then recProt sends once and
 * calls recLoginDis until a stop condition sets isEnd. Each packet's items are appended to
 * nongYaoInfos, and on the packet with index 0 that whole list is placed into the last
 * Prot20058ResBean for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.NongYaoPiCiBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20058ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: Prot20058NongYaoPiCi.java
 * @Package cn.net.valsavik.prot.handset.newProt
 * @Description: 请求农药批次协议
 */
public class Prot20058NongYaoPiCi extends ProtBase {

	private Prot20058ResBean resBean;
	private final short iTaskCode20058 = 20058;
	/**
	 * Holds items from all packets of one reply.
	 */
	private List<NongYaoPiCiBean> nongYaoInfos = new ArrayList<NongYaoPiCiBean>();
	private boolean isEnd = false;
	private Gson gson;

	public Prot20058NongYaoPiCi() {
		gson = new Gson();
	}

	public Prot20058ResBean getResBean() {
		return resBean;
	}

	/**
	 * 步骤1-----请求批次列表
	 * 
	 * @param socketCreate
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	public void reqDealerInfo(SocketCreate socketCreate) throws IOException {
		// Without this reset a second call would find isEnd true and read nothing.
		isEnd = false;
		// A new list keeps the previous result's list, which is the same object, from being
		// changed by this request.
		nongYaoInfos = new ArrayList<NongYaoPiCiBean>();
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis());
	}

	/**
	 * 
	 * 发送批次列表请求
	 * 
	 * @param socket
	 * @param dos
	 * @param dis
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis)
			throws IOException {

		/** 首先提交请求批次信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20058, "开始请求列表");
			sendProt(dos);
		}

		/** 开始接收列表信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			// Exits on index 0, result 1 or an empty body; e.g. two packets of 4 items with index
			// 1 then 0 give 8 items.
			while (!isEnd) {
				recLoginDis(dis);
			}
		}
	}

	static int cTest = 0;

	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20058, cTest++ + "获取接收的数据");

		recHeader(dis);
		// Body size is taken after the header read, less two; a size of 10 reads 8 bytes.
		String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20058, bodyStr);

		if (!StrUtils.isEmpty(bodyStr)) {
			/** 获取返回信息 */

			resBean = gson.fromJson(bodyStr, Prot20058ResBean.class);

			if (resBean.getList() != null) {

				nongYaoInfos.addAll(resBean.getList());
			}

			/** index为0时为最后一包，放入累计的全部数据 */
			if (resBean.getIndex() == 0) {

				resBean.setList(nongYaoInfos);
				isEnd = true;
			}

			// Stops reading; the bean holds the merged list only if index was also 0, otherwise
			// just this packet's items.
			if (resBean.getResult() == 1) {

				isEnd = true;
			}
		} else {

			// An empty body ends the loop with resBean unchanged from the prior packet, or null if
			// this was the first.
			isEnd = true;
		}

		recCheckCode(dis);
	}

	private void sendProt(DataOutputStream dos) throws IOException {

		// Sends the fixed body {} framed by header and check code.
		sendHeader(dos, iTaskCode20058, countBodySize("{}"));
		dos.write("{}".getBytes("UTF-8"));
		sendCheckCoded(dos,  "{}".getBytes("UTF-8"));

	}
}
