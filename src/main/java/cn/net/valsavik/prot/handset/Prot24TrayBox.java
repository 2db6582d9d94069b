/*
 * Queries box and tray information for a scanned label with task 24, filtered by a state of 0
 * (out), 1 (not out) or 2 (all). Each public method records the connection's task index, sends the
 * label and state, and reads the reply. A reply with task code 24 carries a short-prefixed UTF-8
 * JSON string, which is kept in jsonData for getJsonData or getJsonBean. Any other reply sets
 * success to false and fills errMsg from the error code. Results stay in the instance until the
 * next call, and jsonData keeps its previous value after a failed call.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot24TrayBoxBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

/**
 * 箱号相关信息 任务代码：24 大端模式
 * 
 * 说明：扫描菜包后获取本箱的信息，如还有多少箱未出，和多少托盘等等，
 * 
 */
public class Prot24TrayBox extends ProtBase {
	// 任务代码
	private final short iTaskCode24 = 24;

	private final short iStateOut = 0;
	private final short iStateUnOut = 1;
	private final short iStateAll = 2;

	/**
	 * Error codes, read back through recFFFF, that recProt maps to specific messages.
	 */
	private final int NoBox = 65496;
	private final int NoTray = 65495;
	
	private String jsonData = null;
	
	private String errMsg;
	
	/**
	 * 未出库
	 * @param socketCreate
	 * @param iLabel
	 * @throws IOException 
	 * @throws SocketTimeoutException 
	 */
	public void dealUnOut(SocketCreate socketCreate,long iLabel) throws SocketTimeoutException, IOException {
		dealProt(socketCreate, iTaskCode24, iLabel, iStateUnOut);
	}

	/**
	 * 已出库
	 * @param socketCreate
	 * @param iLabel
	 * @throws IOException 
	 * @throws SocketTimeoutException 
	 */
	public void dealOut(SocketCreate socketCreate,long iLabel) throws SocketTimeoutException, IOException {
		dealProt(socketCreate, iTaskCode24, iLabel, iStateOut);
	}

	/**
	 * 全部
	 * @param socketCreate
	 * @param iLabel
	 * @throws IOException 
	 * @throws SocketTimeoutException 
	 */
	public void dealAll(SocketCreate socketCreate,long iLabel) throws SocketTimeoutException, IOException {
		dealProt(socketCreate, iTaskCode24, iLabel, iStateAll);
	}

	private void dealProt(SocketCreate socketCreate, short iTaskCode,
			long iLabel, short state) throws SocketTimeoutException, IOException {
		// The inherited iSendTaskIndex is taken from the connection before the frame is built.
		iSendTaskIndex = socketCreate.getiTaskIndex();
		recProt(socketCreate.getDos(), socketCreate.getDis(), iTaskCode,
				iLabel, state);

	}

	private void recProt(DataOutputStream dos, DataInputStream dis,
			short iTaskCode, long iLabel, short state)
			throws SocketTimeoutException, IOException {
		sendProt(dos, iTaskCode, iLabel, state);
		recHeader(dis);
		// A reply with a matching task code is a data reply; any other reply is read as an error
		// result.
		if (isTaskCode(iTaskCode)) {
			this.setSuccess(true);
			// The JSON byte count, read as a signed short, sets how many body bytes recString
			// reads.
			short iCount = dis.readShort();
			byte[] backBody = recString(dis, iCount);
			jsonData = new String(backBody,"utf-8");
			recCheckCode(dis);
			this.setSuccess(true);
		} else {
			this.setSuccess(false);
			recFFFF(dis, iTaskCode);
			// For example, code 65496 gives the no-box message, 65495 the tray message, and an
			// unlisted code such as 7 gives 异常(7).
			if (this.getiRecErrcode() == NoBox) {
				errMsg = "没有出库箱信息";
			} else if(this.getiRecErrcode() == NoTray) {
				errMsg = "无法获取托盘信息";
			}else{
				errMsg = "异常(" + this.getiRecErrcode() + ")";
			}
		}
	}


	private void sendProt(DataOutputStream dos, short iTaskCode, long iLabel,
			short state) throws SocketTimeoutException, IOException {
		short iBodySize = countBodySize(iLabel, state);
		sendHeader(dos, iTaskCode, iBodySize);
		sendiLabel(dos, iLabel);
		dos.writeShort(state);
		sendCheckCode(dos);
	}


	public String getJsonData() {
		return jsonData;
	}
	
	/**
	 * Gson returns null when jsonData is null, so this is null before any successful query.
	 */
	public Prot24TrayBoxBean getJsonBean(){
		Gson gson = new Gson();
		Type type = new TypeToken<Prot24TrayBoxBean>(){}.getType();
		return gson.fromJson(jsonData, type);
	}
	
	public String getErrMsg() {
		return errMsg;
	}
}
