/*
 * Logs a handset in, prints the company id and work style, constructs a Prot34LabelAddCarNo, and
 * logs out in finally. Whatever the constructor does is the only protocol-specific work here.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot34LabelAddCarNo;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 生成二次标签
 */
public class Handset34 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		try {
			sc.createLoginCpzsHandset(358000052L);
			System.out.println(sc.getiCompanyId() + "---" + sc.getiWorkStyle());
			// The instance is not stored, so nothing after this line can call methods on it.
			new Prot34LabelAddCarNo();

		} catch (BindException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// IOException must come after its four subclasses above, or the earlier catches would
			// not compile.
			e.printStackTrace();
		} finally {
			Prot02Logout sl = new Prot02Logout();
			sl.dealLogout(sc);
		}
	}

}
