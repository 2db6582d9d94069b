/*
 * Sends one task-11 request on a logged-in session and reads the single reply frame, keeping
 * either its JSON text or the outcome of its result block. Both public methods copy the session's
 * task index first, because sendHeader writes iSendTaskIndex into the header.
 */
package cn.net.valsavik.prot;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 下载冲突（窜货）信息，任务代码 11。
 * 请求包体: s32 公司 id, s16 方式 (0 按地区, 1 全部), s32 值 (方式 0 为地区编码, 方式 1 为最多条数)。
 * 应答: 任务 11 时包体为 JSON 文本；否则为结果块。
 */
public class Prot11DownConflictInfo extends ProtBase {
	private final short iTaskCode11 = 11;
	private final short issueArea = 0;
	private final short issueAll = 1;

	private String jsonData;

	/** 下载某地区的冲突信息 */
	public void dealDownConflictInfo(SocketCreate socketCreate, int iAreaCode) throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiCompanyId(), issueArea, iAreaCode);
	}

	/** 下载全部冲突信息，最多 iMaxCount 条 */
	public void dealAllConflictInfo(SocketCreate socketCreate, int iMaxCount) throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDos(), socketCreate.getDis(), socketCreate.getiCompanyId(), issueAll, iMaxCount);
	}

	public String getJsonData() {
		return jsonData;
	}

	private void recProt(DataOutputStream dos, DataInputStream dis, int iCompanyId, short issue, int value) throws IOException {
		// issue stays a short, so it counts as 2 bytes: 4 + 2 + 4 = 10 body bytes, giving a header
		// size of 12.
		sendHeader(dos, iTaskCode11, countBodySize(iCompanyId, issue, value));
		sendiCompanyId(dos, iCompanyId);
		dos.writeShort(issue);
		dos.writeInt(value);
		sendCheckCode(dos);

		recHeader(dis);
		if (isTaskCode(iTaskCode11)) {
			// The header size includes the 2-byte check code, so a size of 50 leaves 48 bytes of
			// JSON.
			jsonData = getUTF8(dis, getiRecBodySize() - 2);
			recCheckCode(dis);
			setSuccess(true);
		} else {
			jsonData = null;
			recFFFF(dis, iTaskCode11);
			setSuccess(false);
		}
	}
}
