/*
 * Logs a handset in and prints the company id and work style. It sends one request through
 * Prot31CarChuku.dealProt with two fixed ids, then prints its isSuccess flag. Logout runs in
 * finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot31CarChuku;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 车间出货确认
 */
public class Handset31 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		try {
			sc.createLoginCpzsHandset(358000052L);
			System.out.println(sc.getiCompanyId() + "---" + sc.getiWorkStyle());
			Prot31CarChuku carRuku = new Prot31CarChuku();
			// The L suffix is required: 1000032357341936 is far beyond the int range of about 2.1
			// billion.
			carRuku.dealProt(sc, 1000032357341936L, 100001L);
			// isSuccess is read only after dealProt returns. If dealProt throws an IOException,
			// this line is skipped and a catch runs instead.
			System.out.println("carRuku.isSuccess()--->"+carRuku.isSuccess());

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
