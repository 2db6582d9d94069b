/*
 * Exercises ProtBase framing and SocketCreate sessions against StubServer, which is started once
 * for the class. Session tests log in through SocketCreate and log out in finally, so a failed
 * assertion still ends the session. Other tests open a one-shot ServerSocket on a free port, and
 * its thread plays the server with ProtBase's own send and receive methods, so a reply can be
 * shaped exactly, for example an empty body or one JSON result per upload chunk. The check-code
 * test needs no socket: it builds a frame in memory, flips one body bit and expects recCheckCode
 * to throw.
 */
package cn.net.valsavik.prot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.net.valsavik.prot.handset.Prot10049UpPicture;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20001Product;
import cn.net.valsavik.prot.handset.newProt.Prot20048ReqUserInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** ProtBase framing and SocketCreate sessions, against the stand-in server on loopback. */
public class ProtFrameTest {
	/**
	 * Shared by all tests; it is started before the first test and stopped after the last.
	 */
	private static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// server.host is read back by the tests that bind their own ServerSocket, so those listen
		// on the same address as the stub server.
		System.setProperty("server.host", System.getProperty("stubserver.host", "127.0.0.1"));
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void binaryLoginAndJsonTaskRoundTrip() throws Exception {
		SocketCreate sc = new SocketCreate("www.server-one.example", 8003, "");
		try {
			sc.createLoginCpzsHandset(358000020L);
			assertTrue(sc.isResult());
			assertEquals(358000020, sc.getiCompanyId());
			Prot20001Product prot = new Prot20001Product();
			prot.reqProductList(sc, new Prot20001ReqBean("358000020"));
			List<String> names = new ArrayList<>();
			for (Product p : prot.getResBean().getList())
				names.add(p.getName());
			// names.toString() is the failure message, so a missing product shows the whole list
			// that came back.
			assertTrue(names.toString(), names.contains("示例纯牛奶"));
		} finally {
			// Logout runs in finally so the session ends even when an assertion fails.
			new Prot02Logout().dealLogout(sc);
		}
	}

	/** A product list reply with an empty body leaves no bean; the call itself goes through. */
	@Test
	public void emptyProductListReplyLeavesNoBean() throws Exception {
		// Port 0 picks a free port, and a backlog of 1 is enough for the single connection.
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("server.host")))) {
			new Thread(() -> {
				try (Socket s = ss.accept()) {
					ProtBase peer = new ProtBase();
					DataInputStream in = new DataInputStream(s.getInputStream());
					// recHeader records the incoming body size, and recString then uses that size
					// to consume the request body.
					peer.recHeader(in);
					peer.recString(in, peer.getiRecBodySize());
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					// The header announces the size counted for an empty string, and only the
					// check code follows, so the reply carries no JSON.
					peer.sendHeader(out, (short) 20001, peer.countBodySize(""));
					peer.sendCheckCode(out);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}).start();
			SocketCreate sc = new SocketCreate("www.server-one.example", ss.getLocalPort(), "");
			// Connects without logging in, because this peer answers exactly one request, the
			// product list.
			sc.createJustCreateSocket();
			try {
				Prot20001Product prot = new Prot20001Product();
				prot.reqProductList(sc, new Prot20001ReqBean("358000020"));
				assertNull(prot.getResBean());
			} finally {
				// No logout here: the peer closes its socket after its one reply, so the client
				// socket is simply closed.
				sc.getSocket().close();
			}
		}
	}

	/** The 32-byte picture upload names the picture and numbers its chunks, the last one 0. */
	@Test
	public void pictureChunksCarryTheirRequest() throws Exception {
		Path pic = Files.createTempDirectory("pic").resolve("snap.jpg");
		// 40 bytes make the two chunks the peer loop expects, and pic_size in every request is 40.
		Files.write(pic, new byte[40]);
		// Filled by the peer thread with one text per chunk request, and checked after the upload
		// has returned.
		List<String> bodies = new ArrayList<>();
		try (ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName(System.getProperty("server.host")))) {
			new Thread(() -> {
				try (Socket s = ss.accept()) {
					ProtBase peer = new ProtBase();
					DataInputStream in = new DataInputStream(s.getInputStream());
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					for (int chunk = 0; chunk < 2; chunk++) {
						peer.recHeader(in);
						// Reads the whole declared body size, so the text may carry bytes after
						// the JSON; that is why the assertions below use startsWith.
						bodies.add(new String(peer.recString(in, peer.getiRecBodySize()), "UTF-8"));
						// Every chunk is answered with result 0, the value the test expects
						// getResBean to hold after the upload.
						peer.sendHeader(out, (short) 10049, peer.countBodySize("{\"result\":0}"));
						out.write("{\"result\":0}".getBytes("UTF-8"));
						peer.sendCheckCode(out);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}).start();
			SocketCreate sc = new SocketCreate("www.server-one.example", ss.getLocalPort(), "");
			sc.createJustCreateSocket();
			try {
				Prot10049UpPicture prot = new Prot10049UpPicture();
				prot.dealPicture(sc, pic.toString());
				assertEquals(0, prot.getResBean().getResult());
			} finally {
				sc.getSocket().close();
				Files.delete(pic);
			}
		}
		// snap.jpg is split at its dot into pic_name and pic_ext, and index 1 marks the first of
		// the two chunks.
		assertTrue(bodies.get(0), bodies.get(0).startsWith("{\"pic_name\":\"snap\",\"pic_size\":40,\"pic_ext\":\"jpg\",\"index\":1}"));
		assertTrue(bodies.get(1), bodies.get(1).startsWith("{\"pic_name\":\"snap\",\"pic_size\":40,\"pic_ext\":\"jpg\",\"index\":0}"));
	}

	@Test
	public void secondListRequestOnOneInstanceReadsItsReply() throws Exception {
		SocketCreate sc = new SocketCreate("www.server-one.example", 8003, "");
		try {
			sc.createLoginCpzsHandset(358000020L);
			Prot20048ReqUserInfo users = new Prot20048ReqUserInfo();
			users.dealUserInfoList(sc);
			users.dealUserInfoList(sc); // the same instance asks again; its reply must not stay in the stream
			Prot20001Product prot = new Prot20001Product();
			prot.reqProductList(sc, new Prot20001ReqBean("358000020"));
			// A result of 0 shows that this call read its own product-list reply and not a
			// leftover user-info reply.
			assertEquals(0, prot.getResBean().getResult());
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}

	@Test
	public void checkCodeMismatchIsDetected() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ProtBase sender = new ProtBase();
		// The frame is written into memory, so its bytes can be changed before they are read back.
		ProtBase.FrameOutputStream out = new ProtBase.FrameOutputStream(bytes);
		sender.sendHeader(out, (short) 20001, sender.countBodySize("{\"device_id\":\"1\"}"));
		out.write("{\"device_id\":\"1\"}".getBytes("UTF-8"));
		sender.sendCheckCode(out);
		byte[] frame = bytes.toByteArray();
		frame[8] ^= 0x01; // one bit of the body changes on the way

		ProtBase receiver = new ProtBase();
		ProtBase.FrameInputStream in = new ProtBase.FrameInputStream(new ByteArrayInputStream(frame));
		receiver.recHeader(in);
		// Reads the body without its last 2 bytes, which are the check code that recCheckCode
		// reads and compares.
		receiver.getUTF8(in, receiver.getiRecBodySize() - 2);
		try {
			receiver.recCheckCode(in);
			fail("check code mismatch not detected");
		} catch (IOException expected) {
			// Only an IOException whose message names the check code counts; any other exception
			// fails the test.
			assertTrue(expected.getMessage().contains("check code"));
		}
	}

	@Test
	public void refusedLoginIsReported() throws Exception {
		SocketCreate sc = new SocketCreate("www.server-one.example", 8898, "");
		try {
			sc.createLoginCpzs(9999999999990000L); // a label the server never saw
			assertFalse(sc.isResult());
			assertEquals("登录失败", sc.getErrMsg());
			assertEquals(65471, sc.getiErrCode());
		} finally {
			new Prot02Logout().dealLogout(sc);
		}
	}
}
