/*
 * Manual runner that opens a bare socket with createJustCreateSocket instead of the handset login
 * call. It then sends a Prot20070 request carrying a phone number and the MD5 digest of a
 * password, and prints the response bean.
 */
package cn.net.belsanor;

import cn.net.dalnemex.cpzshandset.common.util.MD5;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20070ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20070ShaTouLogin;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewTextShaTouWine {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8890, "");
		// Printed before any socket is created, so it shows the initial value of the result flag.
		System.out.println("-->" + socketCreate.isResult());
		try {
			socketCreate.createJustCreateSocket();

			Prot20070ShaTouLogin login = new Prot20070ShaTouLogin();
			// The password goes into the request only as its MD5 digest, computed locally by
			// MD5.GetMD5Code.
			login.dealCarNo(socketCreate, new Prot20070ReqBean("13900000000",MD5.GetMD5Code("PASSWORD")));
			System.out.println(login.getResBean());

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
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}
}
