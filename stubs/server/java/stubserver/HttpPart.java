// Stand-in for the traceability server's HTTP side: the update XML and apk, and the product / device / dealer APIs of the app.
package stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * On each of StubServer.HTTP_PORTS:
 * /admin/apkversion/getxml/22 (CreateApkUrl with update.url=http://127.0.0.1:8081/admin/) the file update.xml (or the one
 * the property stubserver.update names, e.g. update-same.xml),
 * /admin/apk/... the file update.apk, and the JSON APIs of CommonUpdateProductListThread and SheepExReqDealerInfoRunable.
 * On StubServer.HTTPS_PORT, over HTTPS with the key in loopback.p12 (password stubserver), / for 检测's outside-site
 * check (TestBaiDuThread).
 */
class HttpPart {
	private final List<HttpServer> servers = new ArrayList<>();
	private final StubServer server;
	private final Path dir;

	HttpPart(StubServer server, InetAddress host, Path dir) throws IOException {
		this.server = server;
		this.dir = dir == null ? Path.of(".") : dir;
		try {
			for (int port : StubServer.HTTP_PORTS) {
				HttpServer h = HttpServer.create(new InetSocketAddress(host, port), 0);
				h.createContext("/", this::handle);
				h.start();
				servers.add(h);
			}
			HttpsServer https = HttpsServer.create(new InetSocketAddress(host, StubServer.HTTPS_PORT), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl(this.dir.resolve("loopback.p12"))));
			https.createContext("/", this::handle);
			https.start();
			servers.add(https);
		} catch (IOException e) {
			stop();
			throw e;
		}
	}

	void stop() {
		servers.forEach(h -> h.stop(0));
	}

	private static SSLContext ssl(Path keyStore) throws IOException {
		char[] password = "stubserver".toCharArray();
		try {
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(KeyStore.getInstance(keyStore.toFile(), password), password);
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			return ssl;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.equals("/")) { // 检测's outside-site check (HTTPS)
			body = "ok".getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		} else if (path.equals("/admin/apkversion/getxml/22")) { // update.xml, or the file named by stubserver.update; its apk url names this server
			body = Files.readString(dir.resolve(System.getProperty("stubserver.update", "update.xml")))
					.replace("127.0.0.1", ex.getLocalAddress().getAddress().getHostAddress()).getBytes(StandardCharsets.UTF_8);
			type = "text/xml; charset=utf-8";
		} else if (path.startsWith("/admin/apk/")) {
			body = Files.readAllBytes(dir.resolve("update.apk"));
			type = "application/vnd.android.package-archive";
		} else if (path.endsWith("/updateInfo/updateEquipment")) { // 设备号 -> 公司 id (ChangeDeviceID)
			JsonObject dev = server.seed.row("devices", "id", q.get("equipmentId"));
			body = reply(dev != null, dev == null ? "设备ID不正确" : "", dev == null ? null : Json.str(dev, "company_id")).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/fire/updateProduct")) { // 公司的产品 (ProductBeanList)
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : server.seed.rows("products", "company_id", q.get("companyId")))
				rows.add(Json.obj("id", p.get("id"), "name", p.get("name"), "number_id", p.get("nid")));
			boolean known = server.seed.row("companies", "id", q.get("companyId")) != null;
			body = reply(known, known ? "" : "公司不存在", known ? Json.array(rows) : null).getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/updateInfo/updateDealerTy")) { // 车载版经销商 (ManagerDataBean); called with the device id
			JsonObject dev = server.seed.row("devices", "id", q.get("companyId"));
			String company = dev != null ? Json.str(dev, "company_id") : q.get("companyId");
			boolean known = server.seed.row("companies", "id", company) != null;
			JsonObject data = Json.obj("list", Json.array(server.seed.rows("dealers", "company_id", company)));
			body = reply(known, known ? "" : "公司不存在", known ? data : null).getBytes(StandardCharsets.UTF_8);
		} else {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** The APIs' envelope: Flag, Message, Data. */
	private static String reply(boolean flag, String message, Object data) {
		return Json.obj("Flag", flag, "Message", message, "Data", data).toString();
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new HashMap<>();
		if (raw != null)
			for (String kv : raw.split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		return m;
	}
}
