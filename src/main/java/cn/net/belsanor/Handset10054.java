/*
 * Opens a socket without the handset login call, runs a protocol-10053 exchange with a device
 * bean, and prints its login result. It then sends a protocol-10058 query on the same socket and
 * prints the result code. The finally block prints a marker and logs out.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10053NewWineLogin;
import cn.net.valsavik.prot.handset.Prot10058QueryNewWine;
import cn.net.valsavik.prot.handset.bean.Prot10053SendBeanNewWine;
import cn.net.valsavik.prot.handset.bean.Prot10058SendBean;

public class Handset10054 {

	public static void main(String[] args) {
		String ip = "203.0.113.10";
		int port = 8898;
		
		SocketCreate sc = new SocketCreate(ip, port, "");
		try {
			// Connects without the createLoginCpzsHandset call the other mains use. The
			// constructor above also got an empty string where they pass a number.
			sc.createJustCreateSocket();
						
			Prot10053NewWineLogin py = new Prot10053NewWineLogin();
			Prot10053SendBeanNewWine sendbean = new Prot10053SendBeanNewWine("358000091", "866622020589697", "");
			py.dealCpzsNewWine(sc, sendbean);
			System.out.println(py.getLoginResult());
			
			Prot10058QueryNewWine qnw = new Prot10058QueryNewWine();
			// The first argument repeats the second argument of the 10053 bean, so changing the
			// device means editing both beans.
			qnw.dealQueryNewWine(sc, new Prot10058SendBean("866622020589697", "1000010024695496"));
			System.out.println(qnw.getRes().getiResult());
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println("退出");
			Prot02Logout log = new Prot02Logout();
			log.dealLogout(sc);
		}
	}
	

}
