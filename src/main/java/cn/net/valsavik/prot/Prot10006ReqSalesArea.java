/*
 * Requests task 10006 with a JSON-serialized Prot10006ReqBean and keeps the parsed
 * Prot10006ResBean for getSalesAreaResult. dealProductSalesArea hands the socket and both streams
 * to recProt, which sends through sendProt and then reads one reply through recLoginDis. The reply
 * is therefore consumed within the same call.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10006ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10006ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10006ReqSalesArea extends ProtBase {
	private final short iTaskCode10006 = 10006;
	private Gson gson = new Gson();
	/**
	 * Set only when the reply text is non-empty, so it is null before any reply and keeps the last
	 * value across empty ones.
	 */
	private Prot10006ResBean salesAreaResult;
	private short iResult;
	

	/**
	 * @return the salesAreaResult
	 */
	public Prot10006ResBean getSalesAreaResult() {
		return salesAreaResult;
	}

	// 这是处理操作的
	public void dealProductSalesArea(SocketCreate socketCreate, Prot10006ReqBean reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	/**
	 * The write and read checks are independent: if output is shut down but input is still open,
	 * nothing is sent, yet one reply is still read.
	 */
	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis,Prot10006ReqBean reqBean)
			throws IOException {

		// =====首先判断链接状态，然后发送请求=====//
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10006, "开始请求产品列表");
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
		debugLog(iTaskCode10006, "获取接收的数据");
		// 接受协议头部
		this.recHeader(mDis);
		// 获取返回值
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10006, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			salesAreaResult = gson.fromJson(dataResult, Prot10006ResBean.class);
		}
		// 验证checkcode是否正确
		this.recCheckCode(mDis);

	}

	/**
	 * Writes the header with task code 10006 and a size counted from the JSON text, then the UTF-8
	 * body, then hands those same body bytes to sendCheckCoded.
	 */
	private void sendProt(DataOutputStream mDos,Prot10006ReqBean reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		// 开始发送数据
		// 开始发送头部数据
		this.sendHeader(mDos, iTaskCode10006, countBodySize(loginRe));
		// 开始发送参数
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
