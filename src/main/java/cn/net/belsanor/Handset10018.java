/*
 * Logs in as a handset, sends one Prot10074WineDaBao request built from a list of two label beans
 * plus a separate label number, and prints the response message bean. It catches every Exception,
 * so parse errors are printed too, and logout runs in finally.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10074WineDaBao;
import cn.net.valsavik.prot.handset.bean.Prot10074LabelBean;
import cn.net.valsavik.prot.handset.bean.Prot10074WineSendBean;

import java.util.ArrayList;

public class Handset10018 {
	public static void main(String[] str) {

		SocketCreate sc = new SocketCreate("203.0.113.109", 8898, "458000631");
		try {
			sc.createLoginCpzsHandset(Long.parseLong("458000631"));

			Prot10074WineDaBao bao = new Prot10074WineDaBao();

			// The list holds the labels grouped under the label number given as the first argument
			// of Prot10074WineSendBean.
			ArrayList<Prot10074LabelBean> aList = new ArrayList<Prot10074LabelBean>();
			aList.add(new Prot10074LabelBean("1002189000018122"));
			aList.add(new Prot10074LabelBean("1002189000021657"));

			bao.dealDaBao(sc, new Prot10074WineSendBean("1002189000005940", aList));
			// getResMsgBean is read only after dealDaBao has run on the same object.
			System.out.println(bao.getResMsgBean());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Prot02Logout p2 = new Prot02Logout();
			p2.dealLogout(sc);
		}
	}

}
