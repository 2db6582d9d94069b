/*
 * Logs a handset session in, looks up one car by its plate string through Prot36CarGetInfo, and
 * prints either the returned JSON and car object or the received error code, depending on
 * isSuccess. The finally block sends the logout on every path, including after an IOException.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot36CarGetInfo;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Handset36Car {
	public static void main(String[] args) {
		String hostName="192.168.0.46";
		int port=8898;
		String macStr="358000052";
		long iApp=Long.parseLong(macStr);
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		// The catch clauses below put BindException, ConnectException, SocketTimeoutException and
		// UnknownHostException before IOException because each is a subclass of it. Java rejects a
		// subclass catch placed after its superclass catch as unreachable, so the order cannot be
		// reversed.
		try {
			socketCreate.createLoginCpzsHandset(iApp);
			System.out.println(""+socketCreate.getiCompanyId()+"---"+socketCreate.getiWorkStyle());
			
			String carNo="京6665551";
			Prot36CarGetInfo carGetInfo=new Prot36CarGetInfo();
			carGetInfo.dealProt(socketCreate, carNo);
			// The result getters are read only after dealProt has returned, on the same
			// Prot36CarGetInfo instance that made the request.
			if (carGetInfo.isSuccess()) {
				String json=carGetInfo.getJson();
				System.out.println("json:"+json);
				System.out.println(""+carGetInfo.getCarInfo().toString());
			}else {
				System.out.println(""+carGetInfo.getiRecErrcode());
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
			Prot02Logout logout=new Prot02Logout();
			logout.dealLogout(socketCreate);
		}
	}
}
