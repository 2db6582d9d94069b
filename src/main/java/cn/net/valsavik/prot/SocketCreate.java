/*
 * Opens a socket to the server, logs in with task 1, and keeps the reply's company id, work style,
 * product id, trace code and task index for the Prot classes. Those classes read and write through
 * getDis and getDos. Each login call first opens a fresh connection, so a login must come before
 * any task request. The stored task index is what those requests put in their headers.
 */
package cn.net.valsavik.prot;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 与服务器的一次会话：建立连接并登录（任务 1）。构造时不连接。
 *
 * <pre>
 * 任务 1 请求包体: s16 登录方式 (1 追溯码 createLoginCpzs, 2 手持设备 createLoginCpzsHandset,
 *                                 3 检查 createLoginCpzsCheck)
 *                  s64 追溯码 / 设备号 / 公司 id
 *                  byte[32] 构造时给的 id (UTF-8，补 0)
 * 应答 任务 1:     s32 公司 id, s16 工作方式, s64 产品 id, s64 追溯码, s16 任务序号
 * 应答 0xFFFF:     结果块 (见 ProtBase)，登录被拒: isResult() 为假, getiErrCode() 为错误代码
 * </pre>
 * 系统属性 server.host 有值时连到它，而不是给定的主机（端口不变）。
 */
public class SocketCreate {

	/**
	 * Compared with the unsigned error code from the result block to pick the device-number
	 * message.
	 */
	public static final int HANDSET_DEVICE_ID_INVALID = 65520;

	private final short iTaskCode1 = 1;
	private final short loginLabel = 1;
	private final short loginHandset = 2;
	private final short loginCheck = 3;

	private final String host;
	private final int port;
	private final int connectTimeout;
	private final int readTimeout;
	private final String sInspectorId;

	private final ProtBase prot = new ProtBase();
	private Socket socket;
	private DataInputStream dis;
	private DataOutputStream dos;

	private boolean result;
	private int iErrCode;
	private String errMsg;
	private int iCompanyId;
	private int iWorkStyle;
	private long iProductId;
	private long iLabel;
	private long iDeviceId;
	private int iTaskIndex;

	public SocketCreate(String host, int port, String id) {
		// Both timeouts default to 30 * 1000 = 30000 ms.
		this(host, port, 30 * 1000, 30 * 1000, id);
	}

	public SocketCreate(String host, int port, int connectTimeout, int readTimeout, String imei) {
		this.host = host;
		this.port = port;
		this.connectTimeout = connectTimeout;
		this.readTimeout = readTimeout;
		this.sInspectorId = imei;
	}

	/** 只建立连接，不登录。 */
	public void createJustCreateSocket() throws IOException {
		String h = System.getProperty("server.host");
		socket = new Socket();
		// A connect that takes longer than connectTimeout ms throws. After that, each blocking
		// read waits at most readTimeout ms before a SocketTimeoutException.
		socket.connect(new InetSocketAddress(h == null || h.isEmpty() ? host : h, port), connectTimeout);
		socket.setSoTimeout(readTimeout);
		// The frame streams let ProtBase compute and verify check codes from the actual body
		// bytes.
		dis = new ProtBase.FrameInputStream(new BufferedInputStream(socket.getInputStream()));
		dos = new ProtBase.FrameOutputStream(socket.getOutputStream());
	}

	/** 以追溯码登录 */
	public void createLoginCpzs(long label) throws IOException {
		iLabel = label;
		login(loginLabel, label);
	}

	/** 以手持设备号登录 */
	public void createLoginCpzsHandset(long deviceId) throws IOException {
		iDeviceId = deviceId;
		login(loginHandset, deviceId);
	}

	/** 检查登录（公司 id） */
	public void createLoginCpzsCheck(int companyId) throws IOException {
		// The int company id is widened to long, so it is sent as an s64 like the other two kinds.
		login(loginCheck, companyId);
	}

	private void login(short type, long value) throws IOException {
		createJustCreateSocket();
		byte[] id = prot.getSendBytes(sInspectorId, 32);
		// The body is 2 + 8 + 32 = 42 bytes, so the header size is 44.
		prot.sendHeader(dos, iTaskCode1, prot.countBodySize(type, value, id));
		dos.writeShort(type);
		dos.writeLong(value);
		dos.write(id);
		prot.sendCheckCode(dos);

		prot.recHeader(dis);
		if (prot.isTaskCode(iTaskCode1)) {
			iCompanyId = prot.reciCompanyId(dis);
			// Work style and task index are read signed, so values above 32767 come back negative.
			iWorkStyle = dis.readShort();
			iProductId = prot.reciProductId(dis);
			iLabel = prot.reciLabel(dis);
			iTaskIndex = dis.readShort();
			prot.recCheckCode(dis);
			result = true;
			iErrCode = 0;
			errMsg = null;
		} else {
			// On a result block, the session fields keep whatever a previous successful login
			// stored.
			prot.recFFFF(dis, iTaskCode1);
			result = false;
			iErrCode = prot.getiRecErrcode();
			errMsg = iErrCode == HANDSET_DEVICE_ID_INVALID ? "手持设备编号无效" : "登录失败";
		}
		prot.debugLog(iTaskCode1, "login result:" + result + " errcode:" + iErrCode);
	}

	public Socket getSocket() {
		return socket;
	}

	public DataOutputStream getDos() {
		return dos;
	}

	public DataInputStream getDis() {
		return dis;
	}

	/** 登录是否成功 */
	public boolean isResult() {
		return result;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public int getiErrCode() {
		return iErrCode;
	}

	public int getiCompanyId() {
		return iCompanyId;
	}

	public int getiWorkStyle() {
		return iWorkStyle;
	}

	public long getiProductId() {
		return iProductId;
	}

	public long getiLabel() {
		return iLabel;
	}

	public long getiDeviceId() {
		return iDeviceId;
	}

	public String getsInspectorId() {
		return sInspectorId;
	}

	public int getiTaskIndex() {
		return iTaskIndex;
	}
}
