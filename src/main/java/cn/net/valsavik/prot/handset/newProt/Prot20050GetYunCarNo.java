/*
 * Retrieves the list of transport vehicle plates as task 20050, which may arrive across several
 * reply frames. reqDealerInfo clears isEnd and the accumulator, then calls recProt. recProt sends
 * an empty JSON object and loops over recLoginDis until a frame ends the sequence. Each frame's
 * list is appended to yunCarInfos. The frame with index 0 gets the whole accumulated list set on
 * it, and that bean becomes what getResBean returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20050ResBean;
import cn.net.valsavik.prot.handset.bean.res.YunCarNoBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 20050 获取运输车牌列表
 */
public class Prot20050GetYunCarNo extends ProtBase {
	private Prot20050ResBean resBean;
	private final short iTaskCode20050 = 20050;
	/**
	 * Collects vehicle entries from every frame of the current request. It is replaced with a new
	 * list at the start of each call.
	 */
	private List<YunCarNoBean> yunCarInfos;
	/**
	 * Set by recLoginDis when the last frame arrives, on result 1, or on an empty body. It is
	 * cleared before each request.
	 */
	private boolean isEnd;
	private Gson gson;
	/**
	 * This static counter is shared by all instances and only labels received frames in the debug
	 * log.
	 */
	static int cTest = 0;

	public Prot20050GetYunCarNo() {
		yunCarInfos = new ArrayList<YunCarNoBean>();
		isEnd = false;
		gson = new Gson();
	}

	public Prot20050ResBean getResBean() {
		return resBean;
	}

	/**
	 * socket服务器连接接口
	 * 
	 * @throws IOException
	 */
	public void reqDealerInfo(SocketCreate create) throws IOException {
		isEnd = false;
		yunCarInfos = new ArrayList<YunCarNoBean>();
		this.recProt(create.getSocket(), create.getDos(), create.getDis());
	}

	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {

		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode20050, "开始请求列表");
			sendProt(dos);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			// The loop has no frame limit. It exits only when isEnd is set, or when reading
			// throws.
			while (!isEnd) {
				recLoginDis(dis);
			}
		}
	}

	// 接收
	private void recLoginDis(DataInputStream dis) throws IOException {
		debugLog(iTaskCode20050, (cTest++) + "获取接收的数据");
		recHeader(dis);
		String data = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode20050, data);
		if (!StrUtils.isEmpty(data)) {
			// Each frame overwrites resBean. For example, frames with index 1 and 0 carrying 4 and
			// 2 plates leave the final bean with all 6.
			resBean = gson.fromJson(data, Prot20050ResBean.class);
			if (resBean.getList() != null) {
				yunCarInfos.addAll(resBean.getList());
			}
			if (resBean.getIndex() == 0) {
				resBean.setList(yunCarInfos);
				isEnd = true;
			}
			// A result of 1 ends the loop. If that frame's index is not 0, the returned bean holds
			// only its own list.
			if (resBean.getResult() == 1) {
				isEnd = true;
			}
		} else {
			// An empty body stops reading and leaves resBean as the last parsed frame, without the
			// merged list.
			isEnd = true;
		}
		recCheckCode(dis);
	}

	// 发送
	private void sendProt(DataOutputStream dos) throws IOException {
		// The request needs no fields, so an empty JSON object is sent as the body.
		String data = "{}";
		sendHeader(dos, iTaskCode20050, countBodySize(data));
		dos.write(data.getBytes("UTF-8"));
		sendCheckCoded(dos, data.getBytes("UTF-8"));
	}
}
