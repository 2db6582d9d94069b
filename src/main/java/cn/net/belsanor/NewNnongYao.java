/*
 * Manual runner that connects, calls createLoginCpzsHandset, requests a product list with
 * Prot20059 and prints the response bean, then logs out on the same connection in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20059NongYaoGetProduct;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewNnongYao {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.11", 8990, "");
		try {
			socketCreate.createLoginCpzsHandset(358001106l);
			Prot20059NongYaoGetProduct nongYaoGetProduct = new Prot20059NongYaoGetProduct();
			
			// The device id is read back from socketCreate and turned into a String by
			// concatenating an empty string, because the request bean takes a String.
			nongYaoGetProduct.reqProductList(socketCreate, new Prot20001ReqBean(socketCreate.getiDeviceId()+""));
			System.out.println(nongYaoGetProduct.getResBean());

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
