/*
 * Logs a handset in, prints the company id and work style held by SocketCreate afterward, then
 * logs out in finally. The four network catches precede IOException because Java requires subclass
 * catches first, and each only prints the stack trace.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 登录并打印企业信息
 */
public class Handset30 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		try {
			sc.createLoginCpzsHandset(358000052L);
			// If login throws, this line is skipped and only the stack trace and the logout run.
			System.out.println(sc.getiCompanyId() + "---" + sc.getiWorkStyle());

		} catch (BindException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			Prot02Logout sl = new Prot02Logout();
			sl.dealLogout(sc);
		}
	}

}
