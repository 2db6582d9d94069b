/*
 * Uses task code 10020 like Prot10020ProductDesc, but with the 16 request and result beans, and
 * accepts a reply that is either one JSON object or a JSON list. dealProductInfo runs recProt,
 * which sends via sendProt and then reads one reply via recLoginDis. The chosen bean is kept for
 * getProductInfoResult.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10020ReqBean16;
import cn.net.valsavik.prot.bean.res.Prot10020ResBean16;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.Socket;
import java.util.List;

public class Prot10020ProductDesc16 extends ProtBase {

	private final short iTaskCode10020 = 10020;
	private Gson gson = new Gson();
	/**
	 * Null until a reply yields a bean; empty text or an empty list leaves the earlier value in
	 * place.
	 */
	private Prot10020ResBean16 productInfoResult;
	private short iResult;

	public Prot10020ResBean16 getProductInfoResult() {
		return productInfoResult;
	}

	public void dealProductInfo(SocketCreate socketCreate, Prot10020ReqBean16 reqBean) throws IOException {
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
	}

	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis, Prot10020ReqBean16 reqBean)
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
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10020, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			// 不是对象格式时按列表解析,取第一个
			if(!dataResult.startsWith("{") && !dataResult.endsWith("}")){
				Type type = new TypeToken<List<Prot10020ResBean16>>(){}.getType();
			    List<Prot10020ResBean16> infos = gson.fromJson(dataResult, type);
			    if(infos !=null && infos.size() > 0){
			    	// A null or empty list leaves productInfoResult as it was; otherwise the first
			    	// element is kept and its result is forced to 0.
			    	productInfoResult = infos.get(0);
			    	productInfoResult.setResult(0);
			    }
			}else{
				productInfoResult = gson.fromJson(dataResult, Prot10020ResBean16.class);
			}

		}
		this.recCheckCode(mDis);
	}

	private void sendProt(DataOutputStream mDos, Prot10020ReqBean16 reqBean) throws IOException {
		String loginRe = gson.toJson(reqBean).toString();
		this.sendHeader(mDos, iTaskCode10020, countBodySize(loginRe));
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
