/*
 * Queries task 10013: serializes a Prot10013ReqBean to JSON, sends it, and parses the one reply
 * into the Prot10013ResBean that getQueryCountResult returns. dealQueryCount passes the socket and
 * streams to recProt, which calls sendProt and then recLoginDis, in that order, on the same
 * connection.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10013ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10013ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10013QueryCount extends ProtBase {
	private final short iTaskCode10013 = 10013;
	private Gson gson = new Gson();
	/**
	 * Set only by recLoginDis. It is null before any reply, and an empty reply leaves the previous
	 * value in place.
	 */
	private Prot10013ResBean queryCountResult;
	private short iResult;

	public Prot10013ResBean getQueryCountResult() {
		return queryCountResult;
	}
	public void dealQueryCount(SocketCreate socketCreate, Prot10013ReqBean reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis,Prot10013ReqBean reqBean)
			throws IOException {

		// =====首先判断链接状态，然后发送请求=====//
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10013, "开始请求产品列表");
			sendProt(mDos,reqBean);
		}
		// =====if结束=====//

		// =====判断读取状态======//
		if (mSocket.isConnected() && !mSocket.isInputShutdown()) {
			// ====调用 读取=====//
			recLoginDis(mDis);
			// ====读取调用完毕结束=====//
		}
		// =====if 结束=====//
	}

	private void recLoginDis(DataInputStream mDis) throws IOException {
		debugLog(iTaskCode10013, "获取接收的数据");
		// 接受协议头部
		this.recHeader(mDis);
		// 获取返回值
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10013, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			// Gson throws on malformed JSON, and that exception propagates before recCheckCode
			// reads anything.
			queryCountResult = gson.fromJson(dataResult, Prot10013ResBean.class);
		}
		// 验证checkcode是否正确
		this.recCheckCode(mDis);

	}

	/**
	 * Header, body and checkcode go out in that order; the size and the checkcode both come from
	 * the same JSON text.
	 */
	private void sendProt(DataOutputStream mDos, Prot10013ReqBean reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		// 开始发送数据
		// 开始发送头部数据
		this.sendHeader(mDos, iTaskCode10013, countBodySize(loginRe));
		// 开始发送参数
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
