/*
 * Holds the fields of a login request, set one at a time; the class has no getters, so nothing
 * here reads them back.
 */
package cn.net.valsavik.prot.bean.req;

/**
 * 10001 登录请求
 */
public class Prot10001LoginBean {

	private String companyID;
	private String inspectorID;
	private String inspector_pwd;
	private String labelID;
	private String mobile;
	private String mobile_pwd;
	/**
	 * As a primitive it stays 0 if setUserType is never called, while unset String fields stay
	 * null.
	 */
	private int userType;

	public void setCompanyID(String companyID) {
		this.companyID = companyID;
	}

	public void setInspectorID(String inspectorID) {
		this.inspectorID = inspectorID;
	}

	public void setInspector_pwd(String inspector_pwd) {
		this.inspector_pwd = inspector_pwd;
	}

	public void setLabelID(String labelID) {
		this.labelID = labelID;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobile_pwd(String mobile_pwd) {
		this.mobile_pwd = mobile_pwd;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}
}
