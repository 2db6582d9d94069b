/*
 * Manual runner that opens a SocketCreate connection, calls createLoginCpzsHandset with a fixed
 * device number, sends one Prot20018 request for a single label and prints the response bean. The
 * label request and the logout share the same socketCreate, so the logout in finally runs on that
 * connection whether the request succeeded or threw.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20018ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20018LabelOption;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class NewChinatexText {

	public static void main(String[] args) {
		// 测试服务器
		SocketCreate socketCreate = new SocketCreate("203.0.113.10", 8890, "");
		// The catches below run subclass first: BindException, ConnectException,
		// SocketTimeoutException and UnknownHostException all extend IOException, and putting
		// IOException earlier would make the later catches unreachable and fail to compile.
		try {
			// The l suffix is required because 2000000000100 exceeds the int maximum of
			// 2147483647, so the literal would not compile as an int.
			socketCreate.createLoginCpzsHandset(2000000000100l);
			// 查询标签信息
			Prot20018LabelOption labelOption = new Prot20018LabelOption();
			List<String> labels = new ArrayList<String>();
			labels.add("1000010026782731");
			
			// Prints 1 here, since exactly one label was added.
			System.out.println(labels.size());
			labelOption.reqLabelOption(socketCreate, new Prot20018ReqBean(labels, "2017-05-02", 1, 2, 11, 1,"测试"));
			System.out.println(labelOption.getResBean());

		} catch (BindException e) {
			e.printStackTrace();
		} catch (java.net.ConnectException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs after success or after any caught exception, so logout is attempted even when
			// the login or label call failed partway.
			Prot02Logout prot = new Prot02Logout();
			prot.dealLogout(socketCreate);
		}
	}
}
