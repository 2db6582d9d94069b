/*
 * Logs a handset in and prints the company id and work style. It then adds one product with fixed
 * text fields through Prot29AddCarProduct.dealProt and reports the product id it returns. Logout
 * runs in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot29AddCarProduct;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 添加企业商品信息<br>
 * 
 */
public class Handset29 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "2000000000001");
		try {
			sc.createLoginCpzsHandset(358000052L);
			System.out.println(sc.getiCompanyId() + "---" + sc.getiWorkStyle());
			Prot29AddCarProduct p29 = new Prot29AddCarProduct();
			// All eight arguments are Strings, so swapping two still compiles. Their order must
			// match dealProt's parameters by hand.
			p29.dealProt(sc, "测试追加产品名称06", "产品型号", "适配车型", "产地", "http://www.baidu.com", "生产商", "测试描述语句", "供货商名称");
			
			long productId = p29.getiProductId();
			// A positive id counts as success and goes to standard output. Zero or a negative id
			// goes to standard error; for example, 0 prints the error text followed by 0.
			if(productId>0){
				System.out.println("正确的产品id:" + productId);
			} else {
				System.err.println("错误的产品id:" + productId);
			}
			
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
