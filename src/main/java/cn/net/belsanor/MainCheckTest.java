/*
 * Logs in through the check login with a fixed numeric app id and a separate mac string. On
 * success it downloads conflict information via Prot11DownConflictInfo and prints its JSON; on
 * failure it prints the login error message. Logout is always attempted in the finally block.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot11DownConflictInfo;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MainCheckTest {

	public static void main(String[] args) {
		String hostName="192.168.0.46";
		int port=8898;
		String macStr="A100003F289D241";
		
		// Unlike in the handset clients, iApp here is an int and is not derived from macStr, so
		// the two values are set independently.
		int iApp=358000018;
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			socketCreate.createLoginCpzsCheck(iApp);
			if (socketCreate.isResult()) {
				
				Prot11DownConflictInfo downConflictInfo=new Prot11DownConflictInfo();
				downConflictInfo.dealAllConflictInfo(socketCreate, 10000);
				System.out.println(downConflictInfo.getJsonData());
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
