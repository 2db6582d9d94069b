/*
 * Logs a handset in, sends one protocol-10047 query built from a request bean, then logs out. main
 * creates a SocketCreate and logs in with the same number it gave the constructor as a string. It
 * passes the socket and the bean from getBean6 to Port10047GetProducts.dealPlantMach, and
 * Prot02Logout runs in finally. The getBean methods build beans that differ only in their type
 * value, 1 through 6.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Port10047GetProducts;
import cn.net.valsavik.prot.handset.bean.Port10047SendBean;

/**
 * 标签数量统计
 * 
 */
public class Handset10047 {

	public static void main(String[] args) {

		SocketCreate sc = new SocketCreate("203.0.113.10", 8898, "458000280");

		try {

			// Login runs first on the same sc that dealPlantMach uses. If it throws, control jumps
			// to the catch and the query is never sent.
			sc.createLoginCpzsHandset(458000280L);

			Port10047GetProducts get = new Port10047GetProducts();
			get.dealPlantMach(sc, getBean6());

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit path, including one where the login threw.
			Prot02Logout lo = new Prot02Logout();
			lo.dealLogout(sc);
		}
	}

	public static Port10047SendBean getBean() {
		Port10047SendBean djtj = new Port10047SendBean();
		djtj.setType(1);
		djtj.setDate_start("");
		djtj.setDate_end("");

		return djtj;
	}

	public static Port10047SendBean getBean2() {
		Port10047SendBean djtj = new Port10047SendBean();
		djtj.setType(2);
		djtj.setDate_start("");
		djtj.setDate_end("");

		return djtj;
	}

	public static Port10047SendBean getBean3() {
		Port10047SendBean djtj = new Port10047SendBean();
		djtj.setType(3);
		djtj.setDate_start("");
		djtj.setDate_end("");

		return djtj;
	}

	public static Port10047SendBean getBean4() {
		Port10047SendBean djtj = new Port10047SendBean();
		djtj.setType(4);
		djtj.setDate_start("");
		djtj.setDate_end("");

		return djtj;
	}

	public static Port10047SendBean getBean5() {
		Port10047SendBean djtj = new Port10047SendBean();
		djtj.setType(5);
		djtj.setDate_start("");
		djtj.setDate_end("");
		return djtj;
	}

	/**
	 * Same as getBean but with type 6. This is the only builder that main calls.
	 */
	public static Port10047SendBean getBean6() {
		Port10047SendBean djtj = new Port10047SendBean();
		djtj.setType(6);
		djtj.setDate_start("");
		djtj.setDate_end("");

		return djtj;
	}
}
