/*
 * Requests a batch list with an empty JSON body and reads a reply that may come as several
 * packets, merging their items into one list. reqDealerInfo resets the end flag and the
 * accumulator. recProt then sends the request and calls recLoginDis until isEnd is set, with each
 * call parsing one packet into resBean. After the loop, resBean is the last packet's bean and
 * carries the merged list when that packet had index 0.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.AvocadoPiCiBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20053ResBean;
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
 * @Title: Prot20053AvocadoPiCi.java
 * @Package cn.net.valsavik.prot.handset.newProt
 * @Description: 请求牛油果批次协议
 */
public class Prot20053AvocadoPiCi extends ProtBase {

	private Prot20053ResBean resBean;
	private final short iTaskCode20053 = 20053;
	/**
	 * Collects the items of every packet of one reply.
	 */
	private List<AvocadoPiCiBean> avocadoInfos = new ArrayList<AvocadoPiCiBean>();
	private boolean isEnd = false;
	private Gson gson;

	public Prot20053AvocadoPiCi() {
		gson = new Gson();
	}

	public Prot20053ResBean getResBean() {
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
		// Both resets matter: without clearing isEnd a second call would skip the receive loop,
		// and a new list instead of clear() keeps the list given to the previous result bean
		// intact.
		isEnd = false;
		avocadoInfos = new ArrayList<AvocadoPiCiBean>();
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
			debugLog(iTaskCode20053, "开始请求列表");
			sendProt(dos);
		}

		/** 开始接收列表信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			// Loops until a packet has index 0 or result 1, or the body is empty; e.g. packets
			// with index 2, 1 and 0 holding five items each leave 15 items in the final list.
			while (!isEnd) {
				recLoginDis(dis);
			}
		}
	}

	static int cTest = 0;

	/**
	 * 
	 * 获取请求批次列表的返回信息
	 * 
	 * @param dis
	 */
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20053, cTest++ + "获取接收的数据");

		recHeader(dis);
		// The length used is the header's body size minus two; the remaining read is done by
		// recCheckCode below.
		String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20053, bodyStr);

		if (!StrUtils.isEmpty(bodyStr)) {
			/** 获取返回信息 */

			resBean = gson.fromJson(bodyStr, Prot20053ResBean.class);

			if (resBean.getList() != null) {

				avocadoInfos.addAll(resBean.getList());
			}

			/** index为0时为最后一包，放入累计的全部数据 */
			if (resBean.getIndex() == 0) {

				resBean.setList(avocadoInfos);
				isEnd = true;
			}

			// Ends the loop without copying the accumulator, so unless this packet also had index
			// 0 the bean holds only this packet's items.
			if (resBean.getResult() == 1) {

				isEnd = true;
			}
		} else {

			isEnd = true;
		}

		recCheckCode(dis);

	}

	private void sendProt(DataOutputStream dos) throws IOException {

		// Body is the literal {}; its UTF-8 bytes are sent after the header and then passed to the
		// check code.
		sendHeader(dos, iTaskCode20053, countBodySize("{}"));
		dos.write("{}".getBytes("UTF-8"));
		sendCheckCoded(dos,  "{}".getBytes("UTF-8"));

	}
}
