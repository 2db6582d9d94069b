/*
 * Sends a JSON-serialized Prot10009ReqBean under task code 10009 and reads back one reply.
 * dealReqSupSub drives recProt, which writes through sendProt and then reads through recLoginDis.
 * The reply text is only logged, so callers get no parsed result from this class.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10009ReqBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 供应商标签 以及子类标签
 */
public class Prot10009SupSubLabel extends ProtBase {
	private final short iTaskCode10009 = 10009;
	private Gson gson = new Gson();
	private short iResult;

	public void dealReqSupSub(SocketCreate socketCreate, Prot10009ReqBean reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis,Prot10009ReqBean reqBean)
			throws IOException {

		// =====首先判断链接状态，然后发送请求=====//
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10009, "开始请求产品列表");
			sendProt(mDos, reqBean);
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

	/**
	 * The header is read before the body because the body length comes from getiRecBodySize.
	 * recCheckCode still reads after the body even though the text itself is discarded.
	 */
	private void recLoginDis(DataInputStream mDis) throws IOException {
		debugLog(iTaskCode10009, "获取接收的数据");
		// 接受协议头部
		this.recHeader(mDis);
		// 获取返回值
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10009, dataResult);
		// 验证checkcode是否正确
		this.recCheckCode(mDis);

	}
	
	/**
	 * The header size and the checkcode are both taken from the same JSON text that is written as
	 * the body.
	 */
	private void sendProt(DataOutputStream mDos, Prot10009ReqBean reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		// 开始发送数据
		// 开始发送头部数据
		this.sendHeader(mDos, iTaskCode10009, countBodySize(loginRe));
		// 开始发送参数
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
