/*
 * Logs in with createLoginCpzs using a fixed long app id and prints the company id and work style.
 * On success it makes two image requests on one Prot03GetImage, printing the JSON after each, and
 * logout runs in the finally block.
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

public class MainCpzsTest {

	public static void main(String[] args) {
		String hostName="203.0.113.8";
		int port=8002;
		String macStr="A100003F289D241";
		
		long iApp=1000460218440638l;	
		SocketCreate socketCreate=new SocketCreate(hostName, port, macStr);
		try {
			socketCreate.createLoginCpzs(iApp);
			System.out.println(""+socketCreate.getiCompanyId()+";workStyle:"+socketCreate.getiWorkStyle());
			if (socketCreate.isResult()) {
				Prot03GetImage image=new Prot03GetImage();
				image.dealRedWineAuthIamge(socketCreate);
				// getJsonData is read right after each request on the shared instance, so each
				// print shows what the object holds after the call just made.
				String jsonData=image.getJsonData();
				System.out.println("jsonData--->"+jsonData);
				image.dealProductIntrodImage(socketCreate);
				String jsonImage=image.getJsonData();
				System.out.println(jsonImage);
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
	
	/**
	 * loge prints the current millisecond time next to obj.toString() and returns that time, so it
	 * can be handed to subTime, which prints the milliseconds elapsed since. A null obj throws
	 * NullPointerException.
	 */
	private static long loge(Object obj) {
		long stime=System.currentTimeMillis();
		System.out.println(""+stime+(" ;"+obj.toString()));
		return stime;
	}
	
	private static void subTime(long startTime) {
		long time1=System.currentTimeMillis();
		System.out.println(""+(time1-startTime));
	}
}
