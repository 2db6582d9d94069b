/*
 * Requests product details under task code 10020 and parses the single JSON reply into a
 * Prot10020ResBean, read through getProductInfoResult. dealProductInfo calls recProt, which sends
 * via sendProt when output is open and then reads via recLoginDis when input is open.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10020ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10020ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10020ProductDesc extends ProtBase {

	private final short iTaskCode10020 = 10020;
	private Gson gson = new Gson();
	/**
	 * Null before the first non-empty reply and left unchanged by an empty one.
	 */
	private Prot10020ResBean productInfoResult;
	private short iResult;

	public Prot10020ResBean getProductInfoResult() {
		return productInfoResult;
	}

	public void dealProductInfo(SocketCreate socketCreate, Prot10020ReqBean reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis, Prot10020ReqBean reqBean)
			throws IOException {
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10020, "开始请求产品列表");
			sendProt(mDos, reqBean);
		}
		if (mSocket.isConnected() && !mSocket.isInputShutdown()) {
			recLoginDis(mDis);
		}
	}

	private void recLoginDis(DataInputStream mDis) throws IOException {
		debugLog(iTaskCode10020, "获取接收的数据");
		this.recHeader(mDis);
		// The length is the header's body size minus 2, so recHeader must already have run;
		// recCheckCode reads next on the same stream.
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10020, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			productInfoResult = gson.fromJson(dataResult, Prot10020ResBean.class);
		}
		this.recCheckCode(mDis);
	}

	private void sendProt(DataOutputStream mDos, Prot10020ReqBean reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		// The size and the checkcode are both taken from the same JSON text that is written as the
		// body.
		this.sendHeader(mDos, iTaskCode10020, countBodySize(loginRe));
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
