/*
 * Logs a handset in, prints the company id and work style, constructs a Prot32CarFanku, and logs
 * out in finally, even when login throws.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot32CarFanku;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 车间返库调用测试
 */
public class Handset32 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		try {
			sc.createLoginCpzsHandset(358000052L);
			System.out.println(sc.getiCompanyId() + "---" + sc.getiWorkStyle());
			
			// Only the constructor runs. The instance is not stored, so no later line can call
			// methods on it.
			new Prot32CarFanku();

		} catch (BindException e) {
			e.printStackTrace();
		} catch (ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// IOException follows its four subclasses because Java rejects a subclass catch after
			// its superclass.
			e.printStackTrace();
		} finally {
			Prot02Logout sl = new Prot02Logout();
			sl.dealLogout(sc);
		}
	}

}
