/*
 * Manual runner that logs a handset in, sends one Prot10094 check for a single label and prints
 * the flag from the response. getArray builds lists of numbered labels passed through
 * LableUtil.getCheckNum. Unlike most runners it catches any Exception, so a runtime exception such
 * as one from getResMsgBean().getFlag() is printed and the logout still runs.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10094CheckLabel;
import cn.net.valsavik.prot.handset.bean.Prot10094SendBean;

import com.jymf.common.LableUtil;

import java.util.List;

public class NewWine {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8898, "");
		try {
			socketCreate.createLoginCpzsHandset(358000091l);

			// 查询标签信息
			Prot10094CheckLabel checkLabel = new Prot10094CheckLabel();
			checkLabel.dealCheck(socketCreate, new Prot10094SendBean("1000010027811324"));
			System.out.println(checkLabel.getResMsgBean().getFlag());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.out.println("退出");
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}

	private static String getLabelId(String labelId) {
		// 检测位
		return LableUtil.getCheckNum(labelId);
	}
	/**
	 * Appends index + 1 labels for i from 0 through index and returns the same list it was given;
	 * a negative index adds nothing. Each i is padded to a 12-character base by choosing a prefix
	 * by digit count, so 7 gives 100020003007, 42 gives 100020003042, 123 gives 100020003123 and
	 * 1234 gives 100020011234, which then goes through getLabelId.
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
			// Values with five or more digits match no case, so temp keeps its initial value.
			default:
				break;
			}
			resultList.add(getLabelId(temp));
		}
		return resultList;
	}
}
