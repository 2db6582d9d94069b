/*
 * Manual runner that calls createLoginCpzsHandset with the deviceId field. Only if
 * socketCreate.isResult() then reports true does it request order information for order id 1 with
 * Prot20046 and print the response to standard error. Logout runs in finally in both cases.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20046ReqYthOrder;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewYthSaoMa {

	/**
	 * A static long, so the static main method can pass it directly to createLoginCpzsHandset.
	 */
	private static long deviceId = 1000022l;

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8890, "");
		try {
			socketCreate.createLoginCpzsHandset(deviceId);
			// Keeps the order request from being sent when the result flag is false after the
			// login call.
			if (socketCreate.isResult()) {
				// 获取订单信息
				Prot20046ReqYthOrder order = new Prot20046ReqYthOrder();
				order.reqOrderInfoByOrderId(socketCreate, new Prot20032ReqBean("1"));
				System.err.println("请求结果：" + order.getResBean());
			}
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
