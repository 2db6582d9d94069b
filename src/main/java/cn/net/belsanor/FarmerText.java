/*
 * Logs in as a handset with a fixed company number and sends one Prot20045DownFarmers request
 * carrying that same number. Nothing from the reply is printed, and logout runs in finally
 * whatever happened.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20045DownFarmers;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class FarmerText {
	public static void main(String[] str) {

		SocketCreate sc = new SocketCreate("203.0.113.109", 8890, "");
		try {

			// The company number is parsed to a long for login, while the request bean on the next
			// call gets the same number as a String.
			sc.createLoginCpzsHandset(Long.parseLong("358000926"));

			Prot20045DownFarmers p20045 = new Prot20045DownFarmers();
			p20045.reqProductList(sc, new Prot20001ReqBean("358000926"));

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
