/*
 * Requests task 10021 with a Prot10021ReqBean16 and parses the one JSON reply into a
 * Prot10021ResBean, which getProductInfoResult returns. dealProductInfo passes the socket and
 * streams to recProt. recProt sends via sendProt and then reads via recLoginDis, each step gated
 * by its own socket-state check.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10021ReqBean16;
import cn.net.valsavik.prot.bean.res.Prot10021ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10021ProductInfo extends ProtBase {

	private final short iTaskCode10021 = 10021;
	private Gson gson = new Gson();
	/**
	 * Null until the first parsed reply; an empty reply keeps the previous value.
	 */
	private Prot10021ResBean productInfoResult;
	private short iResult;

	public Prot10021ResBean getProductInfoResult() {
		return productInfoResult;
	}

	public void dealProductInfo(SocketCreate socketCreate, Prot10021ReqBean16 reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis, Prot10021ReqBean16 reqBean)
			throws IOException {
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10021, "开始请求产品列表");
			sendProt(mDos, reqBean);
		}
		if (mSocket.isConnected() && !mSocket.isInputShutdown()) {
			recLoginDis(mDis);
		}
	}

	private void recLoginDis(DataInputStream mDis) throws IOException {
		debugLog(iTaskCode10021, "获取接收的数据");
		this.recHeader(mDis);
		// recHeader above supplies the body size; a text of that size minus 2 is read here before
		// recCheckCode continues on the stream.
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10021, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			productInfoResult = gson.fromJson(dataResult, Prot10021ResBean.class);
		}
		this.recCheckCode(mDis);
	}

	private void sendProt(DataOutputStream mDos, Prot10021ReqBean16 reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		this.sendHeader(mDos, iTaskCode10021, countBodySize(loginRe));
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
