/*
 * Builds a five-entry map, serializes it to JSON with Gson, opens a bare socket and prints the
 * UTF-8 bytes of that JSON as a decimal array. Exceptions are declared on main rather than caught.
 */
package cn.net.belsanor;

import cn.net.valsavik.prot.SocketCreate;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.BindException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Prot10036 {

	public static void main(String[] args) throws BindException, java.net.ConnectException, SocketTimeoutException,
			UnknownHostException, IOException {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userid", "demo_user");
		map.put("gender", 1);
		map.put("age", 1);
		map.put("profession", "iphoneAPP开发");
		map.put("mobile", "13012345678");

		Gson gson = new Gson();  
		// Gson writes a HashMap in iteration order, not insertion order, so the JSON field order
		// may differ from the put calls; gender and age become JSON numbers.
		String result = gson.toJson(map);
		 SocketCreate socketCreate = new SocketCreate("192.168.0.46",
		 8898, "2000000000001");

		socketCreate.createJustCreateSocket();
		// Encodes as UTF-8 explicitly so the Chinese characters in profession give the same bytes
		// whatever the platform's default charset is.
		byte[] sendByte = result.getBytes("UTF-8");
		System.out.println(Arrays.toString(sendByte));
		socketCreate.getDis();
	}

}
