/*
 * Logs out by sending task 2 with an empty body, then closes the socket in finally, so the socket
 * is closed even when sending throws.
 */
package cn.net.valsavik.prot;

import java.net.Socket;

/**
 * 下线：发送任务 2（空包体，不等应答），然后关闭连接。未连上的会话只跳过发送。
 */
public class Prot02Logout extends ProtBase {
	private final short iTaskCode2 = 2;

	public void dealLogout(SocketCreate socketCreate) {
		Socket socket = socketCreate.getSocket();
		if (socket == null)
			return;
		try {
			if (socket.isConnected() && !socket.isClosed() && !socket.isOutputShutdown()) {
				iSendTaskIndex = socketCreate.getiTaskIndex();
				// countBodySize() with no values returns 2, which is the check code alone.
				sendHeader(socketCreate.getDos(), iTaskCode2, countBodySize());
				sendCheckCode(socketCreate.getDos());
			}
		} catch (Exception e) {
			errLog(iTaskCode2, e.toString());
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
				errLog(iTaskCode2, e.toString());
			}
		}
	}
}
