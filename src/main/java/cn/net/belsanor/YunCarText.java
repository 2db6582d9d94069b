/*
 * Command-line probe: opens a protocol socket to a fixed host and port, logs in with one numeric
 * id, runs one Prot32CarFanku exchange for a second id and prints the error code it reports. The
 * finally block logs out on every exit, even after a failed login.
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

public class YunCarText {

	public static void main(String[] args) {

		SocketCreate tCreate = new SocketCreate("203.0.113.10", 8898, "");
		Prot02Logout tLogout = null;

		try {
			tCreate.createLoginCpzsHandset(358000052L);

			Prot32CarFanku tCarFanku = new Prot32CarFanku();
			tCarFanku.dealProt(tCreate, 100010027968478L);
			
			System.out.println(tCarFanku.getiRecErrcode());
			
		} catch (BindException e) {
			// These IOException subclasses must be caught before IOException itself, or the later
			// catch clauses would not compile.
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
			tLogout = new Prot02Logout();
			tLogout.dealLogout(tCreate);
		}
	}

}
