/*
 * Logs in as a handset with a fixed company number and prints the company id and work style that
 * the SocketCreate holds afterwards, joined by "---". The socket exceptions are each caught before
 * IOException, and logout always runs in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Handset01 {
	public static void main(String[] str) {

		SocketCreate sc = new SocketCreate("203.0.113.108", 8002, "2000000000001");
		try {

			sc.createLoginCpzsHandset(Long.parseLong("358000131"));
			// Both values are read back from the SocketCreate after createLoginCpzsHandset, so
			// they show what that login stored on it.
			System.out.println(sc.getiCompanyId()+"---"+sc.getiWorkStyle());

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
			Prot02Logout p2 = new Prot02Logout();
			p2.dealLogout(sc);
		}
	}
}
