/*
 * Runs one product-description exchange against a remote server and prints the JSON it returns.
 * main opens a SocketCreate, logs in with a label number, hands the same connection to
 * Prot20ProductDesc, and always logs out in finally. The static builders fill request beans from
 * fixed values, the shared labelId and, for the 10077 bean, values read from the logged-in
 * SocketCreate.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot20ProductDesc;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10001LoginBean;
import cn.net.valsavik.prot.bean.req.Prot10016ProductBean;
import cn.net.valsavik.prot.bean.req.Prot10046LabelBean;
import cn.net.valsavik.prot.bean.req.Prot10077ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10078ReqBean;

import com.jymf.common.LableUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CheckNewPortTest {

	/**
	 * Shared by getCheckUsedBean and getProt10077ReqBean, so changing it changes the label in both
	 * beans.
	 */
	static String labelId = "1000051981787595";

	public static void main(String[] str) {
		SocketCreate sc = new SocketCreate("203.0.113.109", 8898, "10000000001");
		try {
			// The label string is parsed to a long before login; a NumberFormatException here is
			// not one of the caught types, so it skips every catch, still triggers the finally
			// logout, and then leaves main.
			sc.createLoginCpzs(Long.parseLong("1000010025854727"));
			Prot20ProductDesc desc2 = new Prot20ProductDesc();

			// The description request reuses the logged-in connection, so it must run after
			// createLoginCpzs.
			desc2.dealProdInfoSwitch(sc);

			System.err.println("   jsonData:" + desc2.getJsonData());

		} catch (BindException e) {
			System.err.println("BindException:" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (ConnectException e) {
			System.err.println("ConnectException:" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			System.err.println("SocketTimeoutException:" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (UnknownHostException e) {
			System.err.println("UnknownHostException:" + e.getLocalizedMessage());
			e.printStackTrace();
		} catch (IOException e) {
			System.err.println("IOException:" + e.getLocalizedMessage());
			e.printStackTrace();
		} finally {
			Prot02Logout p2 = new Prot02Logout();
			p2.dealLogout(sc);
		}
	}

	private static Prot10078ReqBean getCheckUsedBean() {
		Prot10078ReqBean bean = new Prot10078ReqBean();
		bean.setCompany_id("358000087");
		bean.setDevice_id("868746024641440");
		bean.setLabel_id(labelId);
		bean.setSale_area("");
		return bean;
	}

	/**
	 * Company and product ids come from the SocketCreate as String.valueOf of whatever it holds
	 * when this is called, so the bean reflects the state left by an earlier login on that
	 * connection.
	 */
	private static Prot10077ReqBean getProt10077ReqBean(SocketCreate sc) {

		Prot10077ReqBean bean = new Prot10077ReqBean();
		bean.setLabel_id(labelId);

		bean.setCompany_id(String.valueOf(sc.getiCompanyId()));
		bean.setProduct_id(String.valueOf(sc.getiProductId()));

		bean.setSale_area("北京市·朝阳区");
		bean.setCollision_area("北京市·朝阳区");
		bean.setCollision_type(1);
		bean.setInspector_id(sc.getsInspectorId());

		return bean;
	}

	private static String getLabelId(String src) {
		return LableUtil.getCheckNum(src);
	}

	private static Prot10001LoginBean getTLoginBean() {
		return null;
	}

	private static Prot10046LabelBean getTestLabelBean() {
		Prot10046LabelBean bean = new Prot10046LabelBean();

		return bean;
	}

	private static Prot10001LoginBean getTestLoginBean() {
		Prot10001LoginBean bean = new Prot10001LoginBean();

		bean.setCompanyID("358000020");
		bean.setMobile("10000000002");
		bean.setMobile_pwd("PASSWORD_PLACEHOLDER");
		bean.setUserType(1);
		return bean;
	}

	private static Prot10001LoginBean getTestCustomLoginBean() {
		Prot10001LoginBean bean = new Prot10001LoginBean();

		bean.setLabelID("1000020993861121");
		bean.setUserType(0);
		return bean;
	}

	private static Prot10016ProductBean getTestProductBean() {
		Prot10016ProductBean bean = new Prot10016ProductBean();

		bean.setCompany_id("358000052");
		bean.setMode(2);

		return bean;
	}
}
