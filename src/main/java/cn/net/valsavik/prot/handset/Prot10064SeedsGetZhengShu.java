/*
 * Sends an empty JSON object as a request frame tagged with task code 10064, then reads one reply
 * frame and parses its JSON body into a Prot10064ZhengShuResult that getRes returns. dealGetDealer
 * takes the socket and both streams from a SocketCreate and runs one send-then-receive exchange on
 * them, so the reply is read from the same connection right after the request.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10064ZhengShuResult;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10064SeedsGetZhengShu extends ProtBase {

	private short iResult;
	private Prot10064ZhengShuResult res;

	private Gson gson;
	/**
	 * Task code written into the outgoing header and passed with every debug log line of this
	 * exchange.
	 */
	private final short iTaskCode10064 = 10064;

	public Prot10064SeedsGetZhengShu() {
		super();
		gson = new Gson();
	}

	public Prot10064ZhengShuResult getRes() {
		return res;
	}

	public void setRes(Prot10064ZhengShuResult res) {
		this.res = res;
	}

	public void dealGetDealer(SocketCreate socketCreate) throws IOException {

		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis());

	}

	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis)
			throws IOException {

		// Sending and receiving are checked separately, so when only the output side is shut down
		// the request is skipped but a reply is still read.
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode10064, "开始请求产品列表");
			sendProt(dos);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recZhengShu(dis);
		}
	}

	private void sendProt(DataOutputStream dos) throws IOException {
		// The request carries no fields; its body is the two-character object {} in every call.
		String sData = "{}";
		int iCount = countBodySize(sData);
		sendHeader(dos, iTaskCode10064, iCount);
		dos.write(sData.getBytes("UTF-8"));
		sendCheckCoded(dos, sData.getBytes("UTF-8"));
	}

	private void recZhengShu(DataInputStream dis) throws IOException {
		debugLog(iTaskCode10064, "获取接收的数据");
		recHeader(dis);
		// Asks getUTF8 for the header's body size minus 2, and recCheckCode reads what follows; a
		// reported size of 12 means 10 are requested as text.
		String rec = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode10064, rec);
		// If the reply text is empty, res keeps its earlier value, which is null until a parse or
		// setRes stores one.
		if (!StrUtils.isEmpty(rec)) {
			res = gson.fromJson(rec, Prot10064ZhengShuResult.class);
		}
		recCheckCode(dis);
	}
}
