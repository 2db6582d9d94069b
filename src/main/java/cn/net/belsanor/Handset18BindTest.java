/*
 * Prints what LableUtil.getCheckNum returns for one fixed number, then creates a SocketCreate
 * without connecting or logging in through it. getListSrc builds label rows with the same helper.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.SocketCreate;

import com.jymf.common.LableUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Handset18BindTest {

	public static void main(String[] args) {
		System.out.println(" " + getLabelId("200000000004"));
		@SuppressWarnings("unused")
		SocketCreate sc = new SocketCreate("203.0.113.10", 8899, "358000087");
	}

	private static List<Map<String, Object>> getListSrc() {
		List<Map<String, Object>> listval = new ArrayList<Map<String, Object>>();
		Integer integer = 0;
		long src = 100000000000L;
		// Builds 2000 rows for the numbers 100000000000 through 100000001999. Each number goes
		// through getLabelId and Long.parseLong, which throws NumberFormatException if the result
		// has non-digits. produce_date and batch_number both hold 0.
		for (int i = 0; i < 2000; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("label_id", Long.parseLong(getLabelId("" + src)));
			map.put("produce_date", integer);
			map.put("batch_number", integer);
			listval.add(map);
			src++;
		}
		return listval;
	}

	private static String getLabelId(String lno) {
		return LableUtil.getCheckNum(lno);
	}
}
