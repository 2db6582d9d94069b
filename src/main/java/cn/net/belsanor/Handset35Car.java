/*
 * Logs a handset session into a fixed server, prints the company id and work style that the login
 * reports, and submits one car record through Prot35CarSubmitInfo. It always ends by sending a
 * logout on the same SocketCreate, even after a network exception.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot35CarSubmitInfo;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Handset35Car {
	public static void main(String[] args) {
		String hostName="192.168.0.46";
		int port=8898;
		String macStr="358000052";
		// The handset id is the mac string parsed as a number, so "358000052" becomes 358000052L.
		// A non-numeric string would throw NumberFormatException here, before the try block, so no
		// logout would be sent.
		long iApp=Long.parseLong(macStr);
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			socketCreate.createLoginCpzsHandset(iApp);
			System.out.println(""+socketCreate.getiCompanyId()+"---"+socketCreate.getiWorkStyle());
			
			String vids="1000010025402529";
			String carNo="京666555";
			
			Prot35CarSubmitInfo protobj=new Prot35CarSubmitInfo();
			protobj.dealProt(socketCreate, carNo, "11223554", "AfasfAA566622", vids);
			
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
			Prot02Logout logout=new Prot02Logout();
			logout.dealLogout(socketCreate);
		}
	}
}
