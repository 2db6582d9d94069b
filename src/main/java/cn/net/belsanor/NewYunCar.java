/*
 * Manual runner that connects, calls createLoginCpzsHandset, sends one Prot20052 request with a
 * single string argument and prints the response bean, then logs out on the same connection in
 * finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20052ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20052GetYunCarNo;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewYunCar {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8890, "");
		// Any IOException subtype from the connection or the request lands in one of the catches
		// below, and each of them only prints the trace.
		try {
			socketCreate.createLoginCpzsHandset(358000052l);

			Prot20052GetYunCarNo getYunCarNo = new Prot20052GetYunCarNo();
			getYunCarNo.dealCarNo(socketCreate, new Prot20052ReqBean("京12345"));
			System.out.println(getYunCarNo.getResBean());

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
			// Runs even when the login call threw before any request was sent.
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}
}
