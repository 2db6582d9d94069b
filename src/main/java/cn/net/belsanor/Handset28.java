/*
 * Logs a handset in and prints the company id and work style. If login succeeded, it downloads
 * conflict info through Prot11DownConflictInfo and prints the JSON it holds; otherwise it prints
 * the login error message. Logout runs in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot11DownConflictInfo;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 下载冲突信息测试
 */
public class Handset28 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("203.0.113.10", 8899, "358000477L");
		try {
			sc.createLoginCpzsHandset(358000477L);
			// Printed before the isResult check, so these values appear even when login reports
			// failure.
			System.out.println(sc.getiCompanyId() + "---" + sc.getiWorkStyle());
			if (sc.isResult()) {
				
				Prot11DownConflictInfo info = new Prot11DownConflictInfo();
				info.dealDownConflictInfo(sc, 1);
				System.out.println(info.getJsonData());
				
			} else {
				// getErrMsg is read only on this path, where isResult returned false without an
				// exception.
				System.out.println("登录失败" + sc.getErrMsg());
			}

		} catch (BindException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// IOException must follow its four subclasses above, or Java will not compile the
			// earlier catches.
			e.printStackTrace();
		} finally {
			Prot02Logout sl = new Prot02Logout();
			sl.dealLogout(sc);
		}
	}

}
