/*
 * Sends one JSON request under task code 10003 and parses the single reply into a
 * Prot10003ResBean. dealProductImage passes the SocketCreate's socket and streams to recProt.
 * recProt writes the request with sendProt and then reads the reply with recLoginDis on the same
 * connection. The parsed reply is stored in an instance field, so callers read getImageResult
 * after dealProductImage returns.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10003ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10003ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10003ReqImage extends ProtBase {
	private final short iTaskCode10003 = 10003;
	private Gson gson = new Gson();
	/**
	 * Null until a non-empty reply has been parsed; an empty reply leaves the value from an
	 * earlier call in place.
	 */
	private Prot10003ResBean imageResult;
	private short iResult;
	

	/**
	 * @return the imageResult
	 */
	public Prot10003ResBean getImageResult() {
		return imageResult;
	}

	// 这是处理操作的
	public void dealProductImage(SocketCreate socketCreate, Prot10003ReqBean reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis,Prot10003ReqBean reqBean)
			throws IOException {

		// =====首先判断链接状态，然后发送请求=====//
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10003, "开始请求产品列表");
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

	/**
	 * recHeader runs first because the text length comes from getiRecBodySize. The body size minus
	 * 2 is read as UTF-8 text, and recCheckCode then reads on from that point.
	 */
	private void recLoginDis(DataInputStream mDis) throws IOException {
		debugLog(iTaskCode10003, "获取接收的数据");
		// 接受协议头部
		this.recHeader(mDis);
		// 获取返回值
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10003, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			imageResult = gson.fromJson(dataResult, Prot10003ResBean.class);
		}
		// 验证checkcode是否正确
		this.recCheckCode(mDis);

	}

	private void sendProt(DataOutputStream mDos,Prot10003ReqBean reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		// 开始发送数据
		// 开始发送头部数据
		this.sendHeader(mDos, iTaskCode10003, countBodySize(loginRe));
		// 开始发送参数
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
