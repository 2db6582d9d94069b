/*
 * Fetches the list of responsible users as task 20048, collecting a reply that may come in several
 * frames. dealUserInfoList resets the end flag and the accumulator, then calls recProt. recProt
 * sends an empty JSON object and keeps reading frames until recLoginDis sets isEnd. User lists
 * from each frame are appended to userInfos. On the frame whose index is 0, the full list is
 * placed into that last resBean, which getUserInfo returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 20048 请求用户信息列表
 */
public class Prot20048ReqUserInfo extends ProtBase {
	private Prot20020ResBean resBean;
	private final short iTaskCode20048 = 20048;
	/**
	 * Holds users from every frame of the current request. A fresh list is created per call, so
	 * results from earlier calls are not mixed in.
	 */
	private List<ResponsibleUserInfoBean> userInfos;
	/**
	 * Reset at the start of each request so every call reads its own reply frames.
	 */
	private boolean isEnd;
	private Gson gson;
	/**
	 * This counter is static and shared across instances. It only numbers received frames in the
	 * debug log.
	 */
	static int cTest = 0;

	public Prot20048ReqUserInfo() {
		userInfos = new ArrayList<ResponsibleUserInfoBean>();
		isEnd = false;
		gson = new Gson();
	}

	public Prot20020ResBean getUserInfo() {
		return resBean;
	}

	/**
	 * socket服务器连接接口
	 * 
	 * @throws IOException
	 */
	public void dealUserInfoList(SocketCreate create) throws IOException {
		isEnd = false;
		userInfos = new ArrayList<ResponsibleUserInfoBean>();
		this.recProt(create.getSocket(), create.getDos(), create.getDis());
	}

	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20048, "开始请求用户信息");
			sendProt(dos);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			// The loop reads frames with no limit until a frame sets isEnd. A stream error ends it
			// with an IOException.
			while (!isEnd) {
				recLoginDis(dis);
			}
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20048, (cTest++) + "获取接收的数据");
		recHeader(dis);
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20048, data);
		if (!StrUtils.isEmpty(data)) {
			// Each frame replaces resBean. Only the final index-0 frame gets the accumulated list.
			// For example, frames with index 2, 1 and 0 that carry 3 users each leave 9 users in
			// the returned bean.
			resBean = gson.fromJson(data, Prot20020ResBean.class);
			if (resBean.getUser() != null) {
				userInfos.addAll(resBean.getUser());
			}
			if (resBean.getIndex() == 0) {
				resBean.setUser(userInfos);
				isEnd = true;
			}
			// A result of 1 also stops the loop. If that frame's index is not 0, resBean holds
			// only that frame's own users, not the accumulated list.
			if (resBean.getResult() == 1) {
				isEnd = true;
			}
		} else {
			// An empty body ends the read and leaves resBean as the last parsed frame, without the
			// merged list.
			isEnd = true;
		}
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos) throws IOException {
		// The request carries no parameters, so the body is just an empty JSON object.
		String data = "{}";
		sendHeader(dos, iTaskCode20048, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
