/*
 * Requests a label list under task code 10046 and stores the parsed Prot10046ResultBean for
 * getLabelResult. dealLabelList hands the connection to recProt, which writes the JSON-serialized
 * Prot10046LabelBean through sendProt and then reads one reply through recLoginDis. Send and
 * receive are gated separately, so if output is shut down but input is open, a reply is still read
 * without any request.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10046LabelBean;
import cn.net.valsavik.prot.bean.res.Prot10046ResultBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10046Label extends ProtBase {
	private final short iTaskCode10046 = 10046;
	/**
	 * Replaced on every non-empty reply and left as it was on an empty one.
	 */
	private Prot10046ResultBean labelResult;
	private Gson gson = new Gson();
	private short iResult;
	/**
	 * @return the labelResult
	 */
	public Prot10046ResultBean getLabelResult() {
		return labelResult;
	}

	// 这是处理操作的
	public void dealLabelList(SocketCreate socketCreate, Prot10046LabelBean labelBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), labelBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis,Prot10046LabelBean labelBean)
			throws IOException {

		// =====首先判断链接状态，然后发送请求=====//
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10046, "开始请求产品列表");
			sendProt(mDos, labelBean);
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
	 * The read order is fixed: header first, then a text of body size minus 2, then recCheckCode.
	 * Reading the body first would leave no length to use.
	 */
	private void recLoginDis(DataInputStream mDis) throws IOException {
		debugLog(iTaskCode10046, "获取接收的数据");
		// 接受协议头部
		this.recHeader(mDis);
		// 获取返回值
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10046, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			labelResult = gson.fromJson(dataResult, Prot10046ResultBean.class);
		}
		// 验证checkcode是否正确
		this.recCheckCode(mDis);

	}

	private void sendProt(DataOutputStream mDos,Prot10046LabelBean labelBean) throws IOException {
		String loginRe = gson.toJson(labelBean).toString();
		// 开始发送数据
		// 开始发送头部数据
		this.sendHeader(mDos, iTaskCode10046, countBodySize(loginRe));
		// 开始发送参数
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
