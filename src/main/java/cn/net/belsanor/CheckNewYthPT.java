/*
 * Logs in with a fixed label over a SocketCreate, asks for trans info for that label (request
 * 10052) only if login reported success, prints the response bean, and always logs out. The static
 * fields inspectorID and labelid feed the connection, the login and every request builder. The
 * other builders fill beans for further request types from the same label, from caller arguments,
 * or from fixed ids, and the two login builders hash their password with MD5.GetMD5Code before
 * storing it.
 */
package cn.net.belsanor;

import cn.net.dalnemex.cpzshandset.common.util.MD5;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.Prot10052TransInfo;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10001LoginBean;
import cn.net.valsavik.prot.bean.req.Prot10003ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10006ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10009ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10013ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10020ReqBean;
import cn.net.valsavik.prot.bean.req.Prot10020ReqBean16;
import cn.net.valsavik.prot.bean.req.Prot10021ReqBean16;
import cn.net.valsavik.prot.bean.req.Prot10052ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10052ResBean;

import com.jymf.common.LableUtil;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class CheckNewYthPT {

	/**
	 * Passed to the SocketCreate constructor and also set as the inspector id in getModifyPwdT.
	 */
	static String inspectorID = "355066063970208";
	/**
	 * Used both as the login value, parsed to a long in main, and as the label in every
	 * label-based request bean below.
	 */
	static String labelid = "1004213805232020";

	public static void main(String[] str) {
		SocketCreate sc = new SocketCreate("203.0.113.108", 8002, inspectorID);
		try {
			sc.createLoginCpzs(Long.parseLong(labelid));

			// isResult gates the 10052 request, so a login that completes without throwing but
			// reports failure skips straight to logout.
			if (sc.isResult()) {
				Prot10052TransInfo p10052t = new Prot10052TransInfo();
				p10052t.dealTransInfo(sc, getTransBean());

				// getTransInfo reads the response after dealTransInfo has run on the same object;
				// calling it first would read a response that was never filled.
				Prot10052ResBean resbean = p10052t.getTransInfo();
				System.err.println("-结果-" + resbean);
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
			Prot02Logout p2 = new Prot02Logout();
			p2.dealLogout(sc);
		}

	}

	private static String getLabelId(String src) {
		return LableUtil.getCheckNum(src);
	}

	private static Prot10052ReqBean getTransBean() {

		Prot10052ReqBean reqBean = new Prot10052ReqBean();
		reqBean.setLabel(labelid);
		return reqBean;
	}

	/**
	 * Converts the int company id and long product id to decimal strings because the bean stores
	 * both as text.
	 */
	private static Prot10021ReqBean16 get10021Bean16(int companyId, long l) {
		Prot10021ReqBean16 reqBean = new Prot10021ReqBean16();

		reqBean.setCompany_id(String.valueOf(companyId));
		reqBean.setProduct_id(String.valueOf(l));

		return reqBean;
	}

	/**
	 * Same conversion as get10021Bean16, plus the label number passed in as sn rather than the
	 * static labelid.
	 */
	private static Prot10020ReqBean16 getP20ReqBean16(int companyId, long l, String sn) {
		Prot10020ReqBean16 reqb = new Prot10020ReqBean16();

		reqb.setCompanyId(String.valueOf(companyId));
		reqb.setLabelID(sn);
		reqb.setProductId(String.valueOf(l));

		return reqb;
	}

	private static Prot10009ReqBean getSupBean() {
		Prot10009ReqBean reqBean = new Prot10009ReqBean();
		reqBean.setPackageId(labelid);
		reqBean.setType(1);
		reqBean.setUniqOfProduct(1);
		return reqBean;
	}

	private static Prot10013ReqBean get10013Req() {
		Prot10013ReqBean reqBean = new Prot10013ReqBean();

		reqBean.setLabel_id(labelid);
		reqBean.setApp_type(2);
		reqBean.setTerminal_type(2000);

		return reqBean;
	}

	private static Prot10006ReqBean get10006Req() {
		Prot10006ReqBean reqBean = new Prot10006ReqBean();
		reqBean.setLabel(labelid);
		return reqBean;
	}

	private static Prot10003ReqBean getReqImage() {
		Prot10003ReqBean reqbean = new Prot10003ReqBean();
		reqbean.setLabel_id(labelid);
		reqbean.setImage_type(2);
		return reqbean;
	}

	private static Prot10020ReqBean getP20ReaBean() {
		Prot10020ReqBean reqb = new Prot10020ReqBean();
		reqb.setCompany_id("358000000");
		reqb.setLabel_id(labelid);
		return reqb;
	}

	private static Prot10001LoginBean getLoginT() {
		Prot10001LoginBean tLoginBean = new Prot10001LoginBean();
		tLoginBean.setUserType(1);
		tLoginBean.setCompanyID("358000020");
		tLoginBean.setMobile("10000000003");
		// The password is hashed here, so the bean carries the MD5.GetMD5Code result, not the
		// plain text.
		tLoginBean.setMobile_pwd(MD5.GetMD5Code("PASSWORD_PLACEHOLDER"));
		return tLoginBean;
	}

	/**
	 * Builds a login bean keyed by inspector id instead of mobile number, again with an MD5-hashed
	 * password.
	 */
	private static Prot10001LoginBean getModifyPwdT() {
		Prot10001LoginBean tLoginBean = new Prot10001LoginBean();
		tLoginBean.setUserType(4);
		tLoginBean.setCompanyID("358000020");
		tLoginBean.setInspectorID(inspectorID);
		tLoginBean.setInspector_pwd(MD5.GetMD5Code("PASSWORD_PLACEHOLDER"));
		return tLoginBean;
	}
}
