/*
 * Opens a handset login on a fixed server with a fixed long app id and an empty mac string, prints
 * nothing, and then sends a logout through Prot02Logout in the finally block.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NewAvocado {
	public static void main(String[] args) {
		String hostName="203.0.113.9";
		int port=8890;
		long iApp=658000123l;
		SocketCreate socketCreate=new SocketCreate(hostName, port, "");
		try {
			// Only the exception handlers produce output here, so a successful login leaves
			// nothing on the console before logout.
			socketCreate.createLoginCpzsHandset(iApp);
			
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
