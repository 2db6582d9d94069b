/*
 * Logs in with createLoginCpzs on a fixed server and app id and prints the company id and work
 * style with no separator between them. On success it fetches one image JSON through
 * Prot03GetImage and prints it, and logout always follows in the finally block.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot03GetImage;
import cn.net.valsavik.prot.SocketCreate;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class MainTest {

	public static void main(String[] args) {
		String hostName="192.168.0.46";
		int port=8898;
		String macStr="A100003F289D241";
		
		long iApp=1000024880091164l;
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			socketCreate.createLoginCpzs(iApp);
			// Both values are concatenated onto a string, so a company id of 12 and a work style
			// of 3 print as 123, which cannot be split back apart.
			System.out.println(""+socketCreate.getiCompanyId()+socketCreate.getiWorkStyle());
			if (socketCreate.isResult()) {
				Prot03GetImage image=new Prot03GetImage();
				image.dealRedWineAuthIamge(socketCreate);
				String jsonData=image.getJsonData();
				System.out.println("jsonData--->"+jsonData);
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
	
	private static long loge(Object obj) {
		long stime=System.currentTimeMillis();
		System.out.println(""+stime+(" ;"+obj.toString()));
		return stime;
	}
	
	/**
	 * Expects a start time returned by loge; if the system clock moves backwards, the printed
	 * difference can be negative.
	 */
	private static void subTime(long startTime) {
		long time1=System.currentTimeMillis();
		System.out.println(""+(time1-startTime));
	}
}
