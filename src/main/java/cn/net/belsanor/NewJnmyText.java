/*
 * Manual runner that connects, calls createLoginCpzsHandset with device 458000280, sends one
 * Prot10018 request through dealLabelList and prints the result bean. The plan bean p is built
 * first because the send bean takes it as its last argument, and the logout in finally reuses the
 * same socketCreate.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10018activate;
import cn.net.valsavik.prot.handset.bean.Prot10018SendBean;
import cn.net.valsavik.prot.handset.bean.Prot10018SendBeanPlan;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewJnmyText {

	public static void main(String[] args) {
//		 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.11", 8898, "");
		try {
			socketCreate.createLoginCpzsHandset(458000280l);
			Prot10018activate activate = new Prot10018activate();
			Prot10018SendBeanPlan p = new Prot10018SendBeanPlan(1, "", "");
			// The first string argument repeats the device number passed to the login call above.
			activate.dealLabelList(socketCreate, new Prot10018SendBean("458000280","10038", "", "", "", "", "1000710027811324", "1000010020820619", p));
			System.out.println(activate.getResBean());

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
			// Reached both on success and after any caught IOException, so logout is always
			// attempted.
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}
}
