/*
 * Holds a warehouse code string and an integer warehouse type, and its only constructor sets both.
 */
package cn.net.valsavik.prot.handset.bean.req.jinLiquor;

public class Jin20019ReqBean {
	//仓库代码
	private String cWhCode;
	//仓库类型
	private int type = 1;
	/**
	 * Both values must be supplied here, so the type the caller passes takes the place of the
	 * field's initial 1.
	 */
	public Jin20019ReqBean(String cWhCode, int type) {
		super();
		this.cWhCode = cWhCode;
		this.type = type;
	}
	public String getcWhCode() {
		return cWhCode;
	}
	public void setcWhCode(String cWhCode) {
		this.cWhCode = cWhCode;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	@Override
	public String toString() {
		return "Jin20019ReqBean [cWhCode=" + cWhCode + ", type=" + type + "]";
	}

}
