/*
 * Logs a handset in and, only if SocketCreate then reports success, uploads one local image file
 * through Prot10049UpPicture2. It then prints whether the failure count is zero. Logout runs in
 * finally whatever happens.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10049UpPicture2;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class Handset10049 {

	public static void main(String[] args) {
		
		String ip = "203.0.113.10";
		int port = 8898;
	
		SocketCreate sc = new SocketCreate(ip, port, "458000280");
		try {
			sc.createLoginCpzsHandset(458000280L);
			// Gates the upload on isResult. A login that returns without throwing but reports
			// failure skips the upload and prints nothing.
			if (sc.isResult()) {
				Prot10049UpPicture2 gp = new Prot10049UpPicture2("458000280_1_breedManger_1", "jpg");
				gp.dealPicture(sc, "D:\\testEcho.png");
				
				// A failNum of 0 prints the success text; any other count prints the failure text,
				// followed by the count in both cases.
				System.out.println((gp.getFailNum() == 0 ? "上传成功" : "上传失败   ") + " failNum:" + gp.getFailNum());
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
