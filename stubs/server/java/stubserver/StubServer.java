// Stand-in for the traceability server that the app and the cn.net.belsanor programs talk to (socket protocol + HTTP, and HTTPS for 检测), on 127.0.0.1.
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on every protocol port the code names and answers with the project's own ProtBase framing, from the seed
 * (stubs/server/seed.json, or the file named by the property stubserver.seed) and what clients submitted. Run it with
 * <pre>java -cp &lt;classes&gt;:&lt;gson&gt; stubserver.StubServer</pre>
 * then point clients at it with -Dserver.host=127.0.0.1 (and -Dupdate.url=http://127.0.0.1:8081/admin/ for the update).
 * The property stubserver.host binds another loopback address (e.g. 127.0.0.2) when 127.0.0.1's ports are taken.
 */
public class StubServer {
	/** Protocol ports named by the code (Config.port, the cn.net.belsanor programs, the 检测 threads). */
	public static final int[] PORTS = {8002, 8003, 8090, 8765, 8890, 8898, 8899, 8990, 35251, 35252, 35253};
	/** The Jin (liquor warehouse) profile: 200xx codes on these ports are the Jin tasks. */
	public static final int[] JIN_PORTS = {8090, 35251, 35252, 35253};
	/** HTTP ports of the URLs in the app (update XML and apk, product and dealer APIs). */
	public static final int[] HTTP_PORTS = {8081, 7080};
	/** HTTPS port of 检测's outside-site check (TestBaiDuThread), with the key in stubs/server/loopback.p12. */
	public static final int HTTPS_PORT = 443;

	final Seed seed;
	final Labels labels;
	private final List<ServerSocket> listeners = new ArrayList<>();
	private final HttpPart http;

	private StubServer(Path seedFile) throws IOException {
		seed = new Seed(seedFile);
		labels = new Labels(seed);
		InetAddress lo = InetAddress.getByName(System.getProperty("stubserver.host", "127.0.0.1"));
		try {
			for (int port : PORTS) {
				ServerSocket ss = new ServerSocket(port, 50, lo);
				listeners.add(ss);
				boolean jin = false;
				for (int p : JIN_PORTS)
					jin |= p == port;
				accept(ss, jin);
			}
			http = new HttpPart(this, lo, seedFile.getParent());
		} catch (IOException e) {
			stopSockets();
			throw e;
		}
	}

	/** Starts the stand-in with the default seed; stop() releases the ports. */
	public static StubServer start() throws IOException {
		return new StubServer(Paths.get(System.getProperty("stubserver.seed", "stubs/server/seed.json")));
	}

	public void stop() {
		stopSockets();
		http.stop();
	}

	/** The product a label was activated with (seeded or submitted); null while the stand-in does not know the label. */
	public String productOf(String label) {
		Labels.Label l = labels.get(label);
		return l == null ? null : l.product;
	}

	/** Where a label stands (activated, in, out, sold, back, packed, package); null while the stand-in does not know it. */
	public String statusOf(String label) {
		Labels.Label l = labels.get(label);
		return l == null ? null : l.status();
	}

	private void stopSockets() {
		for (ServerSocket ss : listeners)
			try {
				ss.close();
			} catch (IOException ignored) {
			}
	}

	private void accept(ServerSocket ss, boolean jin) {
		Thread t = new Thread(() -> {
			while (!ss.isClosed()) {
				try {
					Socket s = ss.accept();
					Thread c = new Thread(new Session(this, s, jin), "stubserver-" + ss.getLocalPort());
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "stubserver-accept-" + ss.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stubserver: " + System.getProperty("stubserver.host", "127.0.0.1") + " protocol ports " + java.util.Arrays.toString(PORTS)
				+ ", HTTP ports " + java.util.Arrays.toString(HTTP_PORTS) + ", HTTPS port " + HTTPS_PORT + " (Ctrl-C stops)");
		Thread.currentThread().join();
	}
}
