/*
 * Integration tests that start one StubServer for the class, load its seed JSON, and run each
 * handset protocol family over a SocketCreate connection. Tests compare replies with rows looked
 * up in the seed through row(), so the seed and the server must describe the same data. Each
 * socket test calls logout in finally, after its own login or bare-socket setup, so logout runs
 * even when an assertion fails. The two JinLabelUtil tests need no server.
 */
package cn.net.belsanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.net.valsavik.label.JinLabelUtil;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.Prot10053NewWineLogin;
import cn.net.valsavik.prot.handset.Prot10049UpPicture2;
import cn.net.valsavik.prot.handset.Prot10058QueryNewWine;
import cn.net.valsavik.prot.handset.Prot18Bind;
import cn.net.valsavik.prot.handset.Prot35CarSubmitInfo;
import cn.net.valsavik.prot.handset.Prot36CarGetInfo;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.Prot10053SendBeanNewWine;
import cn.net.valsavik.prot.handset.bean.Prot10058QueryResult;
import cn.net.valsavik.prot.handset.bean.Prot10058SendBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20031ReqBean;
import cn.net.valsavik.prot.handset.jinLiquor.Jin20031SetTraceCode;
import cn.net.valsavik.prot.handset.newProt.Prot20001Product;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubserver.StubServer;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;

/** One test per protocol family of the cn.net.belsanor programs, done as their mains do it. */
public class ProgramFamiliesTest {
	/**
	 * Started once in startServer and stopped in stopServer; all tests share it.
	 */
	private static StubServer server;
	/**
	 * Seed data parsed once; row() and the product-list test read their expected values from it.
	 */
	private static JsonObject seed;

	@BeforeClass
	public static void startServer() throws Exception {
		// server.host is copied from stubserver.host, defaulting to the loopback address, before
		// the server is started.
		System.setProperty("server.host", System.getProperty("stubserver.host", "127.0.0.1"));
		// The seed path can be overridden by stubserver.seed; the default is relative, so it
		// resolves against the working directory.
		String file = System.getProperty("stubserver.seed", "stubs/server/seed.json");
		// The file is read whole as UTF-8 and must be a JSON object whose members are arrays of
		// row objects, the shape row() walks.
		seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/**
	 * Linear search of one seed table for the first row whose key reads as the given string; for
	 * example row("devices", "id", "358000131") returns that device object. No match throws
	 * AssertionError naming table, key and value, so a bad seed fails the test with a clear
	 * message; a row lacking the key fails on null instead.
	 */
	private static JsonObject row(String table, String key, String value) {
		for (JsonElement e : seed.getAsJsonArray(table))
			if (e.getAsJsonObject().get(key).getAsString().equals(value))
				return e.getAsJsonObject();
		throw new AssertionError(table + " has no " + key + "=" + value);
	}

	/** Handset01: handset login on 8002 gives the device's company and work style. */
	@Test
	public void binaryLoginGivesCompanyAndWorkStyle() throws Exception {
		// Logout sits in finally, so it runs even when login or an assertion fails.
		SocketCreate sc = new SocketCreate("203.0.113.108", 8002, "2000000000001");
		try {
			sc.createLoginCpzsHandset(358000131L);
			assertTrue(sc.isResult());
			JsonObject dev = row("devices", "id", "358000131");
			// The company and work style the login stored must match the seeded device row.
			assertEquals(dev.get("company_id").getAsInt(), sc.getiCompanyId());
			assertEquals(dev.get("work_style").getAsInt(), sc.getiWorkStyle());
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}

	/** Handset35Car then Handset36Car: a car submitted by task 35 comes back by its number from task 36. */
	@Test
	public void carSubmittedIsFoundByNumber() throws Exception {
		SocketCreate sc = new SocketCreate("192.168.0.46", 8898, "358000052");
		try {
			sc.createLoginCpzsHandset(358000052L);
			assertTrue(sc.isResult());
			// The number ends in System.nanoTime() % 100000, so a rerun most likely submits a car
			// not seen before; for example 123456789012 gives 京T89012. The label comes from the
			// cars row whose company_id reads 358000052.
			String carNo = "京T" + System.nanoTime() % 100000, label = row("cars", "company_id", "358000052").get("label_id").getAsString();
			Prot35CarSubmitInfo submit = new Prot35CarSubmitInfo();
			// Engine number and VIN are built from carNo so that the task 36 reply can be checked
			// field by field.
			submit.dealProt(sc, carNo, "E-" + carNo, "VIN-" + carNo, label);
			assertTrue(submit.isResult());
			Prot36CarGetInfo get = new Prot36CarGetInfo();
			get.dealProt(sc, carNo);
			assertTrue(get.isSuccess());
			// The task 36 reply is JSON text; its three fields and its company id must match what
			// was sent and what the login reported.
			JsonObject car = JsonParser.parseString(get.getJson()).getAsJsonObject();
			assertEquals("E-" + carNo, car.get("engine_no").getAsString());
			assertEquals("VIN-" + carNo, car.get("vin").getAsString());
			assertEquals(label, car.get("label_id").getAsString());
			assertEquals(sc.getiCompanyId(), car.get("company_id").getAsInt());
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}

	/** Handset10054: 10053 login on a bare socket, then 10058 names the product of a seeded label. */
	@Test
	public void json100xxQueryNamesTheLabelsProduct() throws Exception {
		// No device id and no handset login: createJustCreateSocket only connects, and the 10053
		// call does the login.
		SocketCreate sc = new SocketCreate("203.0.113.10", 8898, "");
		try {
			sc.createJustCreateSocket();
			new Prot10053NewWineLogin().dealCpzsNewWine(sc, new Prot10053SendBeanNewWine("358000091", "866622020589697", ""));
			Prot10058QueryNewWine query = new Prot10058QueryNewWine();
			// The query repeats the device id used at login, then names the seeded label.
			query.dealQueryNewWine(sc, new Prot10058SendBean("866622020589697", "1000010024695496"));
			Prot10058QueryResult res = query.getRes();
			assertEquals(0, res.getiResult());
			assertEquals("1000010024695496", res.getLabel_id());
			// The expected name takes two seed lookups: from the label row to its product_id, then
			// from the product row to its name.
			String product = row("labels", "label", "1000010024695496").get("product_id").getAsString();
			assertEquals(row("products", "id", product).get("name").getAsString(), res.getProduct_name());
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}

	/** Handset10049: a picture with a Chinese name goes up with every chunk accepted. */
	@Test
	public void pictureWithChineseNameIsAccepted() throws Exception {
		// A 100-byte temp file of zeros is enough content to upload; finally deletes it.
		Path pic = Files.createTempFile("pic", ".jpg");
		Files.write(pic, new byte[100]);
		SocketCreate sc = new SocketCreate("203.0.113.10", 8898, "458000280");
		try {
			sc.createLoginCpzsHandset(458000280L);
			assertTrue(sc.isResult());
			Prot10049UpPicture2 gp = new Prot10049UpPicture2("458000280_1_养殖_1", "jpg");
			gp.dealPicture(sc, pic.toString());
			// A fail count of zero means no chunk was counted as failed.
			assertEquals(0, gp.getFailNum());
		} finally {
			new Prot02Logout().dealLogout(sc);
			Files.delete(pic);
		}
	}

	/** ANewCommonHandsetProtTest: 20001 lists the products of the device's company. */
	@Test
	public void json200xxProductListIsTheCompanys() throws Exception {
		SocketCreate sc = new SocketCreate("www.server.example", 8990, "");
		try {
			sc.createLoginCpzsHandset(358000020L);
			assertTrue(sc.isResult());
			Prot20001Product prot = new Prot20001Product();
			prot.reqProductList(sc, new Prot20001ReqBean("358000020"));
			// TreeSets make the comparison ignore order and collapse duplicate ids.
			Set<String> want = new TreeSet<>(), got = new TreeSet<>();
			// Expected ids are the seeded products whose company_id equals the company the login
			// reported.
			for (JsonElement p : seed.getAsJsonArray("products"))
				if (p.getAsJsonObject().get("company_id").getAsLong() == sc.getiCompanyId())
					want.add(p.getAsJsonObject().get("id").getAsString());
			for (Product p : prot.getResBean().getList())
				got.add(p.getId());
			// Guards against a vacuous pass, where an empty seed and an empty reply would compare
			// equal.
			assertTrue(!want.isEmpty());
			assertEquals(want, got);
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}

	/** ANewJinLiquorHandsetProtTest: 20031 on the Jin port 8090 answers for the order sent. */
	@Test
	public void jinTraceCodeIsAnswered() throws Exception {
		SocketCreate sc = new SocketCreate("203.0.113.109", 8090, "");
		try {
			// Bare connection on the Jin port, without a login.
			sc.createJustCreateSocket();
			Jin20031ReqBean req = new Jin20031ReqBean();
			// house_code must belong to the order, so it is taken from that order's seed row.
			req.setHouse_code(row("jin_orders", "order_no", "M17110032151").get("house_code").getAsString());
			req.setOrderNo("M17110032151");
			req.setTrace_id("23456789");
			Jin20031SetTraceCode prot = new Jin20031SetTraceCode();
			prot.setTraceCode(sc, req);
			// The reply's task code must echo the request's 20031.
			assertEquals(20031, prot.getiRecTaskCode());
			// Gson reads fields directly, so orderNo is reachable even from a response bean that
			// has only setters.
			assertEquals("M17110032151", new Gson().toJsonTree(prot.getResBean()).getAsJsonObject().get("orderNo").getAsString());
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}

	/** AGetLabelStr / JinLabelUtil: the 22-char label puts check digits in and getLabelId18 takes them out again. */
	@Test
	public void jinLabel22RoundTrips() {
		// Round trip: an 18-digit id becomes 22 characters and comes back both as a number and as
		// the database string.
		String id18 = "713070600152814780";
		String id22 = JinLabelUtil.getLabelId22(id18);
		assertEquals(22, id22.length());
		// BigDecimal.equals also compares scale, so getLabelId18 must return a value with scale 0,
		// like new BigDecimal(id18).
		assertEquals(new BigDecimal(id18), JinLabelUtil.getLabelId18(id22));
		assertEquals(id18, JinLabelUtil.getDB18Label(id22));
	}

	/** ACreateJinTestData: box codes made between two bottle ids leave the bottle counter running on. */
	@Test
	public void jinBottleCounterIsNotResetByBoxCodes() {
		// Characters 6 to 11 of a bottle id hold the counter; if first holds 000041, next must
		// hold 000042 despite the box code made in between.
		String first = JinLabelUtil.getBottleId(23);
		JinLabelUtil.getBoxCode(23);
		String next = JinLabelUtil.getBottleId(23);
		assertEquals(Integer.parseInt(first.substring(6, 12)) + 1, Integer.parseInt(next.substring(6, 12)));
	}

	/** Handset1805: a range over the order limit is refused at once, not left waiting for a reply that never comes. */
	@Test
	public void bindRangeOverLimitIsRefused() throws Exception {
		SocketCreate sc = new SocketCreate("203.0.113.10", 8898, 3000, 3000, "120000001");
		try {
			sc.createLoginCpzsHandset(120000001L);
			assertTrue(sc.isResult());
			// The end lies iMaxSendOrderSize + 1 steps of 10000 beyond the start, one step past
			// the limit; the callback fails the test if any reply is delivered.
			new Prot18Bind().dealProt1805(sc, 10006L, 1000010044999804L, 1000010044999804L + (Prot18Bind.iMaxSendOrderSize + 1) * 10000L,
					20130424, 123456, "测试生产者", (ok, labels, msg, code, count) -> fail("no reply is read"));
			// Reached only if dealProt1805 returns normally; fail throws AssertionError, which the
			// IOException catch does not take.
			fail("range over the limit was not refused");
		} catch (IOException e) {
			// The exception text is the assertion message, so a different IOException shows what
			// went wrong.
			assertTrue(e.toString(), e.getMessage().contains("超过限制"));
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}
}
