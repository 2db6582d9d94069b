/*
 * Logs a handset in, sends one protocol-10048 put-stuff request through
 * Prot10048BreedAndMach.dealPutStuffList, and logs out in finally, even if the login or the
 * request throws.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10048BreedAndMach;
import cn.net.valsavik.prot.handset.bean.Prot10048SendPutStuffBean;
import cn.net.valsavik.prot.handset.bean.Prot10048SendPutStuffData;

/**
 * 10048养殖拟合测试main
 */
public class Handset10048 {

	public static void main(String[] args) {
		 String ip= "203.0.113.10";
		 int port = 8898;

		SocketCreate sc = new SocketCreate(ip, port, "458000280");
		
		try {
			
			sc.createLoginCpzsHandset(458000280L);
			Prot10048BreedAndMach robm = new Prot10048BreedAndMach();
			// The data object is wrapped in a Prot10048SendPutStuffBean whose first argument is 5.
			// Both are built inline, so changing the payload means editing this line and the next.
			Prot10048SendPutStuffData data = new Prot10048SendPutStuffData("10", "大师兄你太帅了我已经爱上你了", "", "", "", 2);
			robm.dealPutStuffList(sc, new Prot10048SendPutStuffBean(5, data));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Prot02Logout lo = new Prot02Logout();
			lo.dealLogout(sc);
		}
	}

}
