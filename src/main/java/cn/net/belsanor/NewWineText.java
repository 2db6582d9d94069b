/*
 * Manual runner that opens a bare socket, logs in with a Prot10084 request built from a device
 * number and a second numeric string, and prints the login result code. It then requests a dealer
 * list with Prot10054 on the same connection and prints it, whatever the login code was. It also
 * carries the same getArray and getLabelId helpers as NewWine.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10054GetDealer;
import cn.net.valsavik.prot.handset.Prot10084NewWineLogin;
import cn.net.valsavik.prot.handset.bean.Prot10054SendDealerBean;
import cn.net.valsavik.prot.handset.bean.Prot10084SendBeanNewWine;

import com.jymf.common.LableUtil;

import java.util.List;

public class NewWineText {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8898, "");

		try {
			socketCreate.createJustCreateSocket();

			Prot10084NewWineLogin login = new Prot10084NewWineLogin();
			login.dealCpzsNewWine(socketCreate,
					new Prot10084SendBeanNewWine("358000091", "355128005804331", ""));
			System.out.println("登录结果" + login.getLoginResult().getiResult());

			Prot10054GetDealer prot = new Prot10054GetDealer();
			prot.dealGetDealer(socketCreate, new Prot10054SendDealerBean(1));
			System.out.println(prot.getRes().getList());

		} catch (Exception e) {
			// Any Exception, including runtime ones, is printed here, and finally still logs out.
			e.printStackTrace();
		} finally {
			System.out.println("退出");
			// This prot is a new variable, separate from the dealer prot declared in the try
			// block, whose scope ended with that block.
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}

	private static String getLabelId(String labelId) {
		// 检测位
		return LableUtil.getCheckNum(labelId);
	}
	/**
	 * Uses the same numbering as NewWine.getArray. For index 2 it appends the checked forms of
	 * 100020003000, 100020003001 and 100020003002, three entries, to the list passed in and
	 * returns that list.
	 */
	public static List<String> getArray(List<String> resultList, int index) {
		for (int i = 0; i <= index; i++) {
			String temp = "";
			int digitCount = String.valueOf(i).length();
			switch (digitCount) {
			case 1:
				temp = "10002000300" + i;
				break;
			case 2:
				temp = "1000200030" + i;
				break;
			case 3:
				temp = "100020003" + i;
				break;
			case 4:
				temp = "10002001" + i;
				break;
			default:
				break;
			}
			resultList.add(getLabelId(temp));
		}
		return resultList;
	}
}
