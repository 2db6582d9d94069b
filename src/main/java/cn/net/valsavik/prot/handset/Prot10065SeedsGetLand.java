/*
 * Requests data for task code 10065 by sending an empty JSON object, then reads the reply frame
 * and maps its JSON into a Prot10065LandBeanResult kept in res. dealGetDealer hands the
 * SocketCreate's socket and streams to recProt, which writes the request and then reads the answer
 * in that order on one connection.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10065LandBeanResult;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10065SeedsGetLand extends ProtBase {

	private short iResult;
	private Prot10065LandBeanResult res;

	/**
	 * Task code put in the frame header by sendHeader and used to tag debug logs.
	 */
	private final short iTaskCode10065 = 10065;
	private Gson gson;

	public Prot10065SeedsGetLand() {
		super();
		gson = new Gson();
	}

	public Prot10065LandBeanResult getRes() {
		return res;
	}

	public void setRes(Prot10065LandBeanResult res) {
		this.res = res;
	}

	public void dealGetDealer(SocketCreate socketCreate) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(),
				socketCreate.getDis());

	}

	private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis)
			throws IOException {

		// Each direction is tested on its own; a shut-down output still lets the reply be read,
		// and a shut-down input still lets the request go out.
		if (socket.isConnected() && !socket.isOutputShutdown()) {
			debugLog(iTaskCode10065, "开始请求产品列表");
			sendProt(dos);
		}

		if (socket.isConnected() && !socket.isInputShutdown()) {
			recZhengShu(dis);
		}
	}

	private void sendProt(DataOutputStream dos) throws IOException {
		String sData = "{}";
		// The size handed to sendHeader comes from the same {} string whose UTF-8 bytes are
		// written next.
		int iCount = countBodySize(sData);
		sendHeader(dos, iTaskCode10065, iCount);
		dos.write(sData.getBytes("UTF-8"));
		sendCheckCoded(dos, sData.getBytes("UTF-8"));
	}

	private void recZhengShu(DataInputStream dis) throws IOException {
		debugLog(iTaskCode10065, "获取接收的数据");
		recHeader(dis);
		// The body read is two shorter than the size from recHeader, because recCheckCode reads
		// the bytes that follow; for a reported 30, 28 are requested.
		String rec = getUTF8(dis, getiRecBodySize() - 2);
		debugLog(iTaskCode10065, rec);
		if (!StrUtils.isEmpty(rec)) {
			res = gson.fromJson(rec, Prot10065LandBeanResult.class);
		}
		// Called even when the text was empty so the rest of the reply frame is consumed; a Gson
		// parse failure above throws first and skips it.
		recCheckCode(dis);
	}
}
