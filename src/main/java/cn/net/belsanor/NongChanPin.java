/*
 * Manual runner that connects, calls createLoginCpzsHandset with device 458000322, sends one
 * Prot10086 request carrying the same number as a string, and prints the check result before
 * logging out in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10086CheckType;
import cn.net.valsavik.prot.handset.bean.Prot10086SendBeanCheck;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NongChanPin {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8898, "");

		try {
			socketCreate.createLoginCpzsHandset(458000322l);
			Prot10086CheckType checkType = new Prot10086CheckType();
			// Both calls use the number 458000322, once as a long and once as a string, so edit
			// them together to keep them equal.
			checkType.dealCheckType(socketCreate, new Prot10086SendBeanCheck("458000322"));
			
			
			System.out.println(checkType.getCheckResult());

		} catch (BindException e) {
			e.printStackTrace();
		} catch (java.net.ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Reached on success or after a caught exception.
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}
}
