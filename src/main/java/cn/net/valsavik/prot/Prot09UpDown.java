/*
 * Fetches label-related lists that may arrive over several reply packets. Task 9 sends a label and
 * an up/down type, then collects 8-byte label numbers into list9. Task 901 sends the down type and
 * collects JSON arrays, parsed into maps, into list901. recProt sends one request, then keeps
 * reading replies while the received sub-index is above zero. After that it sets the success flag
 * from the list it filled.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.utils.JsonToMap;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Prot09UpDown extends ProtBase {
	public static final String kLabelID="labelID";
	public static final String kProductID="productID";
	public static final String kName="name";
	protected final short iTaskCode9 = 9;
	protected final short iTaskCode901 = 901;
	protected final short typeUP = 1;
	protected final short typeDOWN = 2;
	private List<Long> list9;
	private List<Map<String, String>> list901;
	private String jsonData;

	public void deal9UpDown(SocketCreate socketCreate,final short typeUpDown)
			throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDis(),socketCreate.getDos(), iTaskCode9, socketCreate.getiLabel(),
				typeUpDown);
	}	
	
	/**
	 * Same as the overload above, but uses a caller-supplied label instead of the connection's own
	 * label.
	 */
	public void deal9UpDown(SocketCreate socketCreate,long iLabelId,final short typeUpDown)
			throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDis(),socketCreate.getDos(), iTaskCode9, iLabelId,
				typeUpDown);
	}

	public void deal9Up(SocketCreate socketCreate)
			throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDis(),socketCreate.getDos(), iTaskCode9, socketCreate.getiLabel(), typeUP);
	}

	public void deal9Down(SocketCreate socketCreate)
			throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDis(),socketCreate.getDos(), iTaskCode9, socketCreate.getiLabel(), typeDOWN);
	}

	/**
	 * Exchange 901 is always sent with typeDOWN.
	 */
	public void deal901UpDown(SocketCreate socketCreate)
			throws IOException {
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDis(),socketCreate.getDos(), iTaskCode901, socketCreate.getiLabel(),
				typeDOWN);
	}

	public List<Long> getList9() {
		return list9;
	}

	public List<Map<String, String>> getList901() {
		return list901;

	}

	protected void sendProt(DataOutputStream dos,final short iTaskCode,final long iLabel,
			final short iSendData) throws IOException {
		sendHeader(dos, iTaskCode, countBodySize(iLabel,iSendData));
		sendiLabel(dos, iLabel); // 发送标签号
		dos.writeShort(iSendData);
		sendCheckCode(dos);
	}
	

	protected void recProt(DataInputStream dis,DataOutputStream dos, final short iTaskCode,final long iLabel, final short iSendData)
			throws IOException {
		this.sendProt(dos, iTaskCode, iLabel, iSendData);

		// Only the list for the requested task is replaced, so each call starts with a fresh list.
		if (iTaskCode == iTaskCode9) {
			list9 = new ArrayList<Long>();
		} else if (iTaskCode == iTaskCode901) {
			list901 = new ArrayList<Map<String, String>>();
		}
		do {
			recHeader(dis);
			debugLog(iTaskCode, toStringRecHeader());
			// The branch follows the reply's task code, not the requested one.
			if (isTaskCode(iTaskCode9)) {
				// Each label is 8 bytes after the two-byte check code is removed. A body of 26
				// gives (26-2)/8 = 3 labels.
				int iPCount = (getiRecBodySize() - 2) / 8;
				for (int i = 0; i < iPCount; i++) {
					long no = reciLabel(dis);
					if (no == 0) {
						list9.add((long) 0);
					} else {
						list9.add(no);
					}
				}
				recCheckCode(dis);
			} else if (isTaskCode(iTaskCode901)) {
				int iLen = getiRecBodySize()-2;
				// A body of two bytes or fewer ends the loop, though success is recomputed after
				// the loop.
				if (iLen <= 0) {
					this.setSuccess(false);
					recCheckCode(dis);
					break;
				} else {
					byte[] bytesLength8 = recString(dis, iLen);
					// 检验码
					recCheckCode(dis);
					jsonData = new String(bytesLength8, "utf-8");
					list901.addAll(parseJson(jsonData));
				}
			} else {
				recFFFF(dis, iTaskCode);
				break;
			}

			// A sub-index at or below zero marks the last packet.
			if (getiRecTaskSubIndex() <= 0)
				break;

			try {
				// There is a 5 ms pause between packets. An interrupt is only printed, and the
				// loop continues.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (getiRecTaskSubIndex() > 0);
		// This overrides any failure set inside the loop: a non-empty list901 means success.
		if (iTaskCode == iTaskCode901) {
			if (list901.size() > 0) {
				this.setSuccess(true);
			} else {
				this.setSuccess(false);
			}
		} else if (iTaskCode == iTaskCode9) {
			// Task 9 fails when no label arrived or the first label is zero.
			if (list9.size() == 0 || list9.get(0) == 0) {
				this.setSuccess(false);
			} else {
				this.setSuccess(true);
			}
		}

	}

	private List<Map<String, String>> parseJson(String jsonData) {
		return JsonToMap.toListMap(jsonData);
	}

	public String getJsonData() {
		return jsonData;
	}

}
