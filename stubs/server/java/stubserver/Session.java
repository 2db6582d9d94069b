// Stand-in for the traceability server: one client connection (login, then one answer per request frame until logout).
package stubserver;

import cn.net.valsavik.prot.ProtBase;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class Session implements Runnable {
	private static final AtomicInteger taskIndex = new AtomicInteger();
	final StubServer server;
	final boolean jin;
	private final Socket socket;
	Wire w;
	/** What the login established: the device row (handset login), company, product and label. */
	JsonObject device;
	long deviceId, company, product, label;

	Session(StubServer server, Socket socket, boolean jin) {
		this.server = server;
		this.socket = socket;
		this.jin = jin;
	}

	@Override
	public void run() {
		try (Socket s = socket) {
			w = new Wire(new ProtBase.FrameInputStream(new BufferedInputStream(s.getInputStream())),
					new ProtBase.FrameOutputStream(s.getOutputStream()));
			while (true) {
				w.read();
				if (w.task == 2)
					break;
				answer();
			}
		} catch (EOFException e) {
			// client closed
		} catch (IOException | RuntimeException e) {
			System.err.println("[stubserver " + socket.getLocalPort() + "] " + e);
		}
	}

	private void answer() throws IOException {
		int code = w.task;
		if (code == 1) {
			login();
		} else if (device != null && device.has("ops") && !device.get("ops").toString().matches(".*\\b" + code + "\\b.*")) {
			refuse(code, Errors.WRONG_MODE);
		} else if (BinaryTasks.handles(code)) {
			BinaryTasks.answer(this, code);
		} else {
			JsonObject req = code == 10049 ? new JsonObject() : Json.parse(w.text());
			boolean jinTask = jin && code >= 20001 && code <= 20037;
			List<JsonObject> pages = req == null ? null : jinTask ? OtherTasks.jin(this, code, req) : CommonTasks.answer(this, code, req);
			if (pages == null && req != null && !jinTask)
				pages = OtherTasks.answer(this, code, req);
			if (pages == null)
				refuse(code, req == null ? Errors.JSON : Errors.WRONG_MODE);
			else
				for (int i = 0; i < pages.size(); i++)
					w.json(code, pages.size() - 1 - i, pages.get(i).toString());
		}
	}

	void refuse(int code, int errcode) throws IOException {
		if (BinaryTasks.handles(code))
			w.result(code, errcode);
		else
			w.json(code, 0, Json.status("result", errcode).toString());
	}

	/** Task 1: s16 type (1 label, 2 handset, 3 company check), s64 value, byte[32] id. */
	private void login() throws IOException {
		DataInputStream in = w.fields();
		short type = in.readShort();
		long value = in.readLong();
		JsonObject comp = null;
		device = null;
		label = 0;
		product = 0;
		if (type == 2 && (device = server.seed.row("devices", "id", value)) != null) {
			deviceId = value;
			comp = server.seed.row("companies", "id", Json.num(device, "company_id"));
			product = Json.num(device, "product_id");
		} else if (type == 1 && server.labels.get(String.valueOf(value)) != null) {
			Labels.Label l = server.labels.get(String.valueOf(value));
			comp = server.seed.row("companies", "id", l.company);
			product = Long.parseLong("0" + l.product.replaceAll("\\D", ""));
			label = value;
		} else if (type == 3) {
			comp = server.seed.row("companies", "id", value);
		}
		if (comp == null) {
			w.result(1, type == 1 ? Errors.NOT_CHINA_TRACE : type == 2 ? Errors.HANDSET_INVALID : Errors.DEVICE_UNKNOWN);
			return;
		}
		company = Json.num(comp, "id");
		short style = (short) Json.num(device != null ? device : comp, "work_style");
		w.binary(1, (int) company, style, product, label, (short) (taskIndex.incrementAndGet() & 0x7FFF));
	}
}
