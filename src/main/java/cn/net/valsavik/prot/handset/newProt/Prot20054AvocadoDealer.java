/*
 * Fetches the dealer list: it sends an empty JSON request and then keeps reading reply packets,
 * adding each packet's items to one accumulator. reqDealerInfo clears the per-request state before
 * recProt sends and loops over recLoginDis. The loop stops on the final packet (index 0), a result
 * of 1 or an empty body. When it stops on index 0, the last parsed Prot20054ResBean has its list
 * replaced by all gathered items, and getResBean returns that bean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.AvocadoDealerBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20054ResBean;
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
 * @Title: Prot20054AvocadoDealer.java
 * @Package cn.net.valsavik.prot.handset.newProt
 * @Description: 请求经销商协议
 */
public class Prot20054AvocadoDealer extends ProtBase {

	private Prot20054ResBean resBean;
	private final short iTaskCode20054 = 20054;
	/**
	 * Gathers dealer items across all packets of one reply.
	 */
	private List<AvocadoDealerBean> avocadoInfos = new ArrayList<AvocadoDealerBean>();
	private boolean isEnd = false;
	private Gson gson;

	public Prot20054AvocadoDealer() {
		gson = new Gson();
	}

	public Prot20054ResBean getResBean() {
		return resBean;
	}

	/**
	 * 步骤1-----请求经销商列表
	 * 
	 * @param socketCreate
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	public void reqDealerInfo(SocketCreate socketCreate) throws IOException {
		// Resetting isEnd lets the receive loop run again on a reused instance. A fresh list,
		// rather than clearing the old one, leaves the previous result's list unchanged, since
		// setList stored that same object.
		isEnd = false;
		avocadoInfos = new ArrayList<AvocadoDealerBean>();
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis());
	}

	/**
	 * 
	 * 发送经销商列表请求
	 * 
	 * @param socket
	 * @param dos
	 * @param dis
	 * @throws IOException
	 * @throws UnsupportedEncodingException
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis)
			throws IOException {

		/** 首先提交请求经销商信息 */
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20054, "开始请求列表");
			sendProt(dos);
		}

		/** 开始接收列表信息 */
		if (socket.isConnected() && !socket.isInputShutdown()) {
			// Each pass reads exactly one frame. For example, a first packet with index 1 and 3
			// dealers and a second with index 0 and 2 dealers end with 5 dealers in resBean.
			while (!isEnd) {
				recLoginDis(dis);
			}
		}
	}

	static int cTest = 0;

	/**
	 * 
	 * 获取请求经销商列表的返回信息
	 * 
	 * @param dis
	 */
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20054, cTest++ + "获取接收的数据");

		recHeader(dis);
		// The header is read first because the body size taken here comes after it.
		String bodyStr = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20054, bodyStr);

		if (!StrUtils.isEmpty(bodyStr)) {
			/** 获取返回信息 */

			resBean = gson.fromJson(bodyStr, Prot20054ResBean.class);

			if (resBean.getList() != null) {

				avocadoInfos.addAll(resBean.getList());
			}

			/** index为0时为最后一包，放入累计的全部数据 */
			if (resBean.getIndex() == 0) {

				// Stores the accumulator object itself, not a copy, so the bean's list and
				// avocadoInfos are one list until the next request.
				resBean.setList(avocadoInfos);
				isEnd = true;
			}

			// Result 1 stops reading; if index was not 0 the bean keeps only its own packet's
			// list.
			if (resBean.getResult() == 1) {

				isEnd = true;
			}
		} else {

			// An empty body also ends the loop and leaves resBean as set by the previous packet,
			// or null if none came.
			isEnd = true;
		}

		recCheckCode(dis);

	}

	private void sendProt(DataOutputStream dos) throws IOException {

		// The request body is always {}; header, bytes and check code go out in that order.
		sendHeader(dos, iTaskCode20054, countBodySize("{}"));
		dos.write("{}".getBytes("UTF-8"));
		sendCheckCoded(dos,  "{}".getBytes("UTF-8"));

	}
}
