/*
 * Holds an int result that can be set but not read back here.
 */
package cn.net.valsavik.prot.bean.res;

/**
 * 10020 产品介绍应答（16 位追溯码）
 */
public class Prot10020ResBean16 {

	private int result;

	public void setResult(int result) {
		this.result = result;
	}
}
