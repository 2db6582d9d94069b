/*
 * Manual runner that connects, calls createLoginCpzsHandset and then sends two Port10047 requests
 * in sequence over one connection: type 5 through dealPlantBreed, then type 6 through
 * dealPlantMach. Both results stay on the same getProducts object and are printed only after both
 * calls return.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Port10047GetProducts;
import cn.net.valsavik.prot.handset.bean.Port10047SendBean;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewSeedsText {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8898, "");

		try {
			socketCreate.createLoginCpzsHandset(658000092l);
			Port10047GetProducts getProducts = new Port10047GetProducts();
			
			getProducts.dealPlantBreed(socketCreate, new Port10047SendBean(5, "", ""));
			// If the first request throws, this one is skipped and control goes to the catches and
			// then the logout.
			getProducts.dealPlantMach(socketCreate,  new Port10047SendBean(6, "", ""));;
			System.out.println(getProducts.getPlantBreedResult());
			System.out.println(getProducts.getPlantMachResult());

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
