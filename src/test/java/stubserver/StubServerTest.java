/*
 * Checks StubServer's label rules through the project's own request classes against one server
 * started for the whole class. Before each test, device 358000020 logs in on port 8003, and it
 * logs out after the test. Labels come from a counter seeded from the clock, each given its check
 * digits by LableUtil, so no two tests in a run share a label. Labels are activated with a fixed
 * product, date and batch, and the tests then check the result and error codes that reactivation,
 * status queries and packing return.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20003ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20002Activate;
import cn.net.valsavik.prot.handset.newProt.Prot20003Pack;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import com.jymf.common.LableUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The stand-in's rules, through the project's own Prot classes and SocketCreate on loopback. */
public class StubServerTest {
	/** A handset of company 358000020 in stubs/server/seed.json. */
	private static final long DEVICE = 358000020L;
	/**
	 * Base plus (millis mod 10,000,000) times 1000: for example, a remainder of 1234567 seeds
	 * 971234567000, so the first id is 971234567001. Seeds stay 12 digits, at most 979999999000.
	 */
	private static final AtomicLong NEXT_ID = new AtomicLong(970000000000L + System.currentTimeMillis() % 10000000L * 1000);
	private static StubServer server;
	/**
	 * A new session per test, opened in login and ended in logout.
	 */
	private SocketCreate session;

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("server.host", System.getProperty("stubserver.host", "127.0.0.1"));
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void login() throws Exception {
		session = new SocketCreate("www.server-one.example", 8003, "");
		session.createLoginCpzsHandset(DEVICE);
		// Asserting here means a refused login fails every test before its own steps run.
		assertTrue(session.isResult());
	}

	@After
	public void logout() {
		// Runs after every test, whether or not it passed.
		new Prot02Logout().dealLogout(session);
	}

	/** New labels (id + check digits) no test has used. */
	private static List<String> freshLabels(int n) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < n; i++)
			out.add(LableUtil.getCheckNum(String.valueOf(NEXT_ID.incrementAndGet())));
		return out;
	}

	/**
	 * Activates the given labels with type 0 for product 100001, date 2024-01-02 and batch B1, and
	 * returns the parsed status reply.
	 */
	private ProtStatusResBean activate(List<String> labels) throws Exception {
		Prot20002ReqBean req = new Prot20002ReqBean();
		req.setProduct_id("100001");
		req.setProduce_date("2024-01-02");
		req.setProduce_batch("B1");
		req.setType(0);
		req.setSingle(labels);
		Prot20002Activate prot = new Prot20002Activate();
		prot.submitActivateInfo(session, req);
		return prot.getResBean();
	}

	/**
	 * A null list becomes an empty one, so a missing field compares equal to an empty expectation.
	 */
	private static List<String> ids(List<Prot20017LabelBean> beans) {
		List<String> out = new ArrayList<>();
		if (beans != null)
			for (Prot20017LabelBean b : beans)
				out.add(b.getLabel_id());
		return out;
	}

	@Test
	public void loginOfUnknownDeviceIsRefused() throws Exception {
		SocketCreate unknown = new SocketCreate("www.server-one.example", 8003, "");
		try {
			unknown.createLoginCpzsHandset(999999999L);
			assertFalse(unknown.isResult());
			assertEquals(SocketCreate.HANDSET_DEVICE_ID_INVALID, unknown.getiErrCode());
		} finally {
			new Prot02Logout().dealLogout(unknown);
		}
	}

	@Test
	public void secondActivationOfALabelIsRefused() throws Exception {
		List<String> labels = freshLabels(2);
		assertEquals(0, activate(labels).getResult());
		// The request mixes a new label with labels[1], which is already active; result 1 with
		// code 0x2714 shows the repeat is refused.
		ProtStatusResBean again = activate(Arrays.asList(freshLabels(1).get(0), labels.get(1)));
		assertEquals(1, again.getResult());
		assertEquals(0x2714, again.getErrcode());
	}

	@Test
	public void labelStatusReportsWhatWasActivated() throws Exception {
		List<String> labels = freshLabels(3);
		// Only the first two of the three labels are activated, so the third stays inactive for
		// the opt 1 query.
		assertEquals(0, activate(labels.subList(0, 2)).getResult());
		Prot20017ReqBean req = new Prot20017ReqBean();
		req.setLabels(labels);
		// With opt 8 the reply lists the two active labels under label_double_active; with opt 1
		// it lists the third under label_not_active.
		req.setOpt(8);
		Prot20017CheckLabelStatus status = new Prot20017CheckLabelStatus();
		status.checkLabel(session, req);
		Prot20017ResBean res = status.getResBean();
		assertEquals(0, res.getResult());
		assertEquals(labels.subList(0, 2), ids(res.getLabel_double_active()));
		// The same request is reused with only opt changed, and status then holds the newer reply.
		req.setOpt(1);
		status.checkLabel(session, req);
		assertEquals(labels.subList(2, 3), ids(status.getResBean().getLabel_not_active()));
	}

	@Test
	public void packingAnUnactivatedLabelIsRefused() throws Exception {
		List<String> labels = freshLabels(3);
		// Only labels[0] is activated; labels[1] stays inactive and labels[2] serves as the
		// package id.
		assertEquals(0, activate(labels.subList(0, 1)).getResult());
		Prot20003ReqBean req = new Prot20003ReqBean();
		req.setPackage_id(labels.get(2));
		req.setSingle(labels.subList(0, 2));
		Prot20003Pack pack = new Prot20003Pack();
		pack.submitPackInfo(session, req);
		assertEquals(1, pack.getResBean().getResult());
		// Packing labels[0] and labels[1] is refused with code 0x2718 because labels[1] was never
		// activated.
		assertEquals(0x2718, pack.getResBean().getErrcode());
	}
}
