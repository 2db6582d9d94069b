/*
 * Logs in by serialising the request bean to JSON with Gson and sending it as the body of task
 * 10001, with a check code computed over those bytes. It then reads the reply header, decodes the
 * UTF-8 body and parses it into Prot10001LoginResult.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10001LoginBean;
import cn.net.valsavik.prot.bean.res.Prot10001LoginResult;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10001Login extends ProtBase {
	private final short iTaskCode10001 = 10001;
	private short iResult;
	private Gson gson = new Gson();
	private Prot10001LoginResult loginResult;

	public Prot10001LoginResult getLoginResult() {
		return loginResult;
	}

	public void dealCpzsCheck(SocketCreate socketCreate, Prot10001LoginBean loginBean) throws IOException { // 接收协议	
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), loginBean);
	}

	/**
	 * 
	 * @param socket
	 * @param dos
	 * @param dis
	 * @param loginBean
	 * @throws IOException
	 */
	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,
			Prot10001LoginBean loginBean) throws IOException {
		// Sending and receiving are gated separately, so the reply is still read when the send was
		// skipped.
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			// 发送数据
			debugLog(iTaskCode10001, "开始发送登录信息");
			sendProt(dos, loginBean);
		}
		if (socket.isConnected() && !socket.isInputShutdown()) {
			recLoginDis(dis);
		}
	}

	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode10001, "获取接收的数据");
		recHeader(dis);
		// 接收包数据
		String returnName = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode10001, returnName);
		// An empty reply leaves loginResult at its previous value, which is null before any login.
		if (!StrUtils.isEmpty(returnName))
			loginResult = gson.fromJson(returnName, Prot10001LoginResult.class);
		// 验证服务器
		recCheckCode(dis);
	}

	/**
	 * 发送登录的协议
	 * 
	 * @param dos
	 * @param loginBean
	 * @throws IOException
	 */
	private void sendProt(DataOutputStream dos, Prot10001LoginBean loginBean) throws IOException {
		String strJson = gson.toJson(loginBean).toString();
		sendHeader(dos, iTaskCode10001, countBodySize(strJson));
		dos.write(strJson.getBytes("UTF-8"));
		// The check code is computed over the same UTF-8 bytes just written as the body.
		sendCheckCoded(dos, strJson.getBytes("UTF-8"));
	}
}
