/*
 * Logs a handset session in and, if the login succeeds, sends one Prot28UpCarProductNId request
 * with a fixed numeric id and text, then prints a success or failure message based on isSuccess. A
 * failed login prints the login's error message instead, and logout runs in the finally block.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot28UpCarProductNId;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MainTest1703 {

	public static void main(String[] args) {
		String hostName="192.168.0.46";
		int port=8898;
		String macStr="358000052";
		
		// Uses the same derivation as the other handset clients: "358000052" parses to 358000052L,
		// and the same string also serves as the mac string passed to SocketCreate.
		long iApp=Long.parseLong(macStr);
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			socketCreate.createLoginCpzsHandset(iApp);
			System.out.println(""+socketCreate.getiCompanyId()+"---"+socketCreate.getiWorkStyle());
			if (socketCreate.isResult()) {
				
				Prot28UpCarProductNId carProductNId=new Prot28UpCarProductNId();
				carProductNId.dealProt(socketCreate,107616L, "Ce Shi 123");
				if (carProductNId.isSuccess()) {
					System.out.println("测试追加成功");
				}else {
					System.out.println("测试追加  失败");
				}
				
			}else {
				System.out.println("登录失败"+socketCreate.getErrMsg());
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
		}finally{
			Prot02Logout prot02Logout=new Prot02Logout();
			prot02Logout.dealLogout(socketCreate);
		}
		
	}
}
