/*
 * Logs a handset in and calls Prot18Bind.dealProt1805 with 10006, two label numbers, two ints and
 * a producer name. It passes a callback that prints every value it receives. Logout runs in
 * finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot18Bind;

import java.util.Arrays;

/**
 * 标签绑定<br>
 * 10006
 */
public class Handset1805 {

	public static void main(String[] args) {
		SocketCreate sc = new SocketCreate("203.0.113.10", 8898, "120000001");

		try {
			sc.createLoginCpzsHandset(120000001L);

			Prot18Bind pb = new Prot18Bind();

		
			pb.dealProt1805(sc, 10006L, 1000010044999804L,1000010046999833L,20130424, 123456, "测试生产者", new Prot18Bind.CallBack() {

				@Override
				public void updateData(boolean bool, long[] labels, String errRet, int iErrCode, int iFailedNum) {
					// Arrays.toString prints the label values themselves rather than the array's
					// identity hash.
					System.out.println("bool--" + bool + "-labels-" + Arrays.toString(labels) + "-errRet-" + errRet + "-iErrCode-" + iErrCode + "-iFailedNum-" + iFailedNum);

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Prot02Logout loginS = new Prot02Logout();
			loginS.dealLogout(sc);
		}
	}

}
