/*
 * Sends task 20 with the trace code and product id stored by the last login. It then keeps the
 * reply's JSON text, or null with success false when a result block comes back.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 按登录的追溯码取产品介绍，任务代码 20。
 * 请求包体: s64 追溯码, s64 产品 id (均取自登录应答)。
 * 应答: 任务 20 时包体为 JSON 文本；否则为结果块。
 */
public class Prot20ProductDesc extends ProtBase {
	private final short iTaskCode20 = 20;

	private String jsonData;

	public void dealProdInfoSwitch(SocketCreate socketCreate) throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiLabel(), socketCreate.getiProductId());
	}

	public String getJsonData() {
		return jsonData;
	}

	private void recProt(DataOutputStream dos, DataInputStream dis, long iLabel, long iProductId) throws IOException {
		// Two longs make 8 + 8 = 16 body bytes, so the header size is 18.
		sendHeader(dos, iTaskCode20, countBodySize(iLabel, iProductId));
		sendiLabel(dos, iLabel);
		sendiProductId(dos, iProductId);
		sendCheckCode(dos);

		recHeader(dis);
		if (isTaskCode(iTaskCode20)) {
			jsonData = getUTF8(dis, getiRecBodySize() - 2);
			recCheckCode(dis);
			setSuccess(true);
		} else {
			jsonData = null;
			// recFFFF has already set success from the result field, and the next line replaces it
			// with false.
			recFFFF(dis, iTaskCode20);
			setSuccess(false);
		}
	}
}
