// Stand-in for the traceability server: its side of the frames, written with the project's own ProtBase (frame layout there).
package stubserver;

import cn.net.valsavik.prot.ProtBase;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads one request frame and writes reply frames (JSON, binary fields, or the 0xFFFF result block). */
class Wire extends ProtBase {
	final DataInputStream dis;
	final DataOutputStream dos;
	int task;
	byte[] body;

	Wire(DataInputStream dis, DataOutputStream dos) {
		this.dis = dis;
		this.dos = dos;
	}

	/** Reads the next frame; recCheckCode throws IOException on a check code mismatch. */
	void read() throws IOException {
		recHeader(dis);
		task = getiRecTaskCode();
		body = recString(dis, Math.max(0, getiRecBodySize() - 2));
		recCheckCode(dis);
	}

	String text() {
		return new String(body, StandardCharsets.UTF_8);
	}

	DataInputStream fields() {
		return new DataInputStream(new ByteArrayInputStream(body));
	}

	/** JSON reply under the request's task code; sub = how many packets still follow. */
	void json(int code, int sub, String json) throws IOException {
		iSendTaskIndex = sub;
		sendHeader(dos, (short) code, countBodySize(json));
		dos.write(json.getBytes(StandardCharsets.UTF_8));
		sendCheckCode(dos);
	}

	/** Binary reply: each value written as countBodySize counts it (short, int, long, byte[], String). */
	void binary(int code, Object... values) throws IOException {
		iSendTaskIndex = 0;
		sendHeader(dos, (short) code, countBodySize(values));
		for (Object v : values) {
			if (v instanceof Short) dos.writeShort((Short) v);
			else if (v instanceof Integer) dos.writeInt((Integer) v);
			else if (v instanceof Long) dos.writeLong((Long) v);
			else if (v instanceof byte[]) dos.write((byte[]) v);
			else dos.write(v.toString().getBytes(StandardCharsets.UTF_8));
		}
		sendCheckCode(dos);
	}

	/** Result block: result 0 with errcode 0 when ok, else result 1 and the error code. */
	void result(int code, int errcode) throws IOException {
		binary(ProtBase.iTaskCodeFFFF, (short) code, (short) (errcode == 0 ? 0 : 1), (short) errcode);
	}
}
