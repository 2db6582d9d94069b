/*
 * Frames and unframes packets. A sender calls sendHeader, writes the body fields, then
 * sendCheckCode or sendCheckCoded; a receiver calls recHeader, reads the body, then recCheckCode,
 * or recFFFF for a result block. The received header, the result block fields and the success flag
 * live in the instance, so one instance tracks one exchange at a time. Check codes come from the
 * tap buffers of FrameOutputStream and FrameInputStream, which hold the bytes since the last
 * header; on other streams they come from the values given.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.utils.CRCUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 协议基类：客户端的各个 Prot 类和服务端都用它收发帧。
 *
 * <pre>
 * 帧 = 包头(6 字节) + 包体 + 校验码(2 字节)，全部大端(DataOutputStream)。
 *   包头  u16 任务代码   (0xFFFF = 结果块)
 *         s16 任务序号   请求: 发送方的 iSendTaskIndex (登录应答给出的 SocketCreate.getiTaskIndex())
 *                        应答: 子序号 getiRecTaskSubIndex()，即其后还有几包；0 或负数 = 最后一包
 *         u16 包体长度   包体字节数 + 2 (含校验码)；countBodySize(...) 即算此值
 *   包体  二进制字段 (short 2、int 4、long 8、byte[] 原样、字符串 UTF-8) 或 UTF-8 的 JSON
 *   校验码 u16 CRCUtils.CRC16(包体)
 * 结果块 (任务代码 0xFFFF 的包，也用作只回结果的应答)：
 *   包体 = s16 出错的任务代码(iErrTaskCode) + u16 结果(0 成功, 1 失败) + u16 错误代码，包体长度 = 8
 * </pre>
 * SocketCreate 用 {@link FrameOutputStream}/{@link FrameInputStream} 包装套接字的流：sendCheckCode(d)
 * 按实际写出的包体算校验码，recCheckCode 按实际读到的包体核对，不符即抛 IOException。
 * 用普通的流时，sendCheckCode 按最近一次 countBodySize 的各值、sendCheckCoded 按给出的各值算，
 * recCheckCode 只读不核对。
 */
public class ProtBase {

	/**
	 * This is the task code of a result block as an unsigned value, matching recHeader's unsigned
	 * read.
	 */
	public static final int iTaskCodeFFFF = 0xFFFF;

	/** 写入请求包头的任务序号（服务端写应答时为子序号）。 */
	protected int iSendTaskIndex;
	/** 结果块里出错的任务代码。 */
	protected short iErrTaskCode;

	private int iRecTaskCode;
	private int iRecTaskSubIndex;
	private int iRecBodySize;
	private int iRecResult;
	private int iRecErrcode;
	private boolean success;
	/**
	 * Holds the values from the last countBodySize call. It starts empty, so a check code written
	 * before any countBodySize covers an empty body.
	 */
	private Object[] bodyValues = new Object[0];

	// ---------------- 发送 ----------------

	public void sendHeader(DataOutputStream dos, short iTaskCode, int iBodySize) throws IOException {
		dos.writeShort(iTaskCode);
		dos.writeShort(iSendTaskIndex);
		dos.writeShort(iBodySize);
		// Resetting the tap after the header leaves only body bytes in it, which writeCheck then
		// hashes.
		if (dos instanceof FrameOutputStream)
			((FrameOutputStream) dos).tap().reset();
	}

	/** 包体长度：各值的字节数之和加 2 (校验码)。在普通的流上 sendCheckCode 按这些值算校验码。 */
	public short countBodySize(Object... values) {
		bodyValues = values;
		// Example: a short, a long and a 32-byte array give 2 + 8 + 32 = 42, returned as 44. The
		// count follows each value's boxed type, so each value must have the same type as the
		// write that sends it.
		return (short) (toBytes(values).length + 2);
	}

	/** 写出校验码：FrameOutputStream 上按写出的包体，否则按最近一次 countBodySize 的各值。 */
	public void sendCheckCode(DataOutputStream dos) throws IOException {
		writeCheck(dos, bodyValues);
	}

	/** 写出校验码：FrameOutputStream 上按写出的包体，否则按给出的各值（即写出的包体）。 */
	public void sendCheckCoded(DataOutputStream dos, Object... values) throws IOException {
		writeCheck(dos, values);
	}

	private void writeCheck(DataOutputStream dos, Object[] values) throws IOException {
		// On a plain stream the body is rebuilt from the values, so they must match what was
		// written, in order and in type.
		byte[] body = dos instanceof FrameOutputStream ? ((FrameOutputStream) dos).tap().toByteArray() : toBytes(values);
		dos.writeShort(CRCUtils.CRC16(body));
		// Flushing sends the whole frame before the caller goes on to read the reply.
		dos.flush();
	}

	public void sendiLabel(DataOutputStream dos, long iLabel) throws IOException {
		dos.writeLong(iLabel);
	}

	public void sendiCompanyId(DataOutputStream dos, int iCompanyId) throws IOException {
		dos.writeInt(iCompanyId);
	}

	public void sendiProductId(DataOutputStream dos, long iProductId) throws IOException {
		dos.writeLong(iProductId);
	}

	public void sendiAreaCode(DataOutputStream dos, int iAreaCode) throws IOException {
		dos.writeInt(iAreaCode);
	}

	public void sendiAreaCode(DataOutputStream dos, short iAreaCode) throws IOException {
		dos.writeShort(iAreaCode);
	}

	/** 定长字段：字符串的 UTF-8 字节，不足补 0，超出截断。 */
	public byte[] getSendBytes(String s, int len) {
		// Example: "abc" with len 32 gives 3 bytes followed by 29 zero bytes; a longer text keeps
		// only its first len bytes.
		byte[] out = new byte[len];
		byte[] b = string2bytes(s);
		System.arraycopy(b, 0, out, 0, Math.min(len, b.length));
		return out;
	}

	public byte[] string2bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/** 各值按写出的格式排成字节：short 2, int 4, long 8, byte[] 原样, String UTF-8, long[] 每个 8。 */
	private static byte[] toBytes(Object... values) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bos);
			for (Object v : values) {
				// Each type is written the way the senders write it with DataOutputStream, so the
				// array matches the body on the wire.
				if (v instanceof Short) out.writeShort((Short) v);
				else if (v instanceof Integer) out.writeInt((Integer) v);
				else if (v instanceof Long) out.writeLong((Long) v);
				else if (v instanceof byte[]) out.write((byte[]) v);
				else if (v instanceof String) out.write(((String) v).getBytes(StandardCharsets.UTF_8));
				else if (v instanceof long[]) for (long l : (long[]) v) out.writeLong(l);
				else throw new IllegalArgumentException("unsupported body value: " + v);
			}
			return bos.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------- 接收 ----------------

	public void recHeader(DataInputStream dis) throws IOException {
		iRecTaskCode = dis.readUnsignedShort();
		// The sub-index is read signed, so a value above 0x7FFF comes back negative, which the
		// format treats as a last packet.
		iRecTaskSubIndex = dis.readShort();
		iRecBodySize = dis.readUnsignedShort();
		if (dis instanceof FrameInputStream)
			((FrameInputStream) dis).tap().reset();
	}

	public int getiRecTaskCode() {
		return iRecTaskCode;
	}

	public int getiRecTaskSubIndex() {
		return iRecTaskSubIndex;
	}

	public int getiRecBodySize() {
		return iRecBodySize;
	}

	public boolean isTaskCode(short iTaskCode) {
		// Masking maps the signed short into 0..65535. For example, (short) 0xFFFF is -1 but
		// becomes 65535, so it matches a result block's header.
		return iRecTaskCode == (iTaskCode & 0xFFFF);
	}

	public boolean isFFFF() {
		return iRecTaskCode == iTaskCodeFFFF;
	}

	public String toStringRecHeader() {
		return "taskCode:" + iRecTaskCode + " subIndex:" + iRecTaskSubIndex + " bodySize:" + iRecBodySize;
	}

	public byte[] recString(DataInputStream dis, int len) throws IOException {
		byte[] b = new byte[len];
		// readFully blocks until len bytes arrive and throws EOFException if the stream ends
		// first.
		dis.readFully(b);
		return b;
	}

	/** 读 len 字节的 UTF-8 文本；len 为 0 时得空串。 */
	public String getUTF8(DataInputStream dis, int len) throws IOException {
		return new String(recString(dis, len), StandardCharsets.UTF_8);
	}

	/** 读校验码；流为 FrameInputStream 时与读到的包体核对，不符抛 IOException。 */
	public void recCheckCode(DataInputStream dis) throws IOException {
		int expected = -1;
		if (dis instanceof FrameInputStream)
			expected = CRCUtils.CRC16(((FrameInputStream) dis).tap().toByteArray());
		int code = dis.readUnsignedShort();
		// -1 marks a plain stream, where the code is read but not compared.
		if (expected >= 0 && code != expected)
			throw new IOException("check code mismatch: got " + code + ", expected " + expected
					+ " (" + toStringRecHeader() + ")");
	}

	public long reciLabel(DataInputStream dis) throws IOException {
		return dis.readLong();
	}

	public int reciCompanyId(DataInputStream dis) throws IOException {
		return dis.readInt();
	}

	public long reciProductId(DataInputStream dis) throws IOException {
		return dis.readLong();
	}

	public int reciAreadCode(DataInputStream dis) throws IOException {
		return dis.readInt();
	}

	/** short 按无符号取值。 */
	public int getUnsignedByte(short s) {
		return s & 0xFFFF;
	}

	/** 读结果块（含校验码）；结果为 0 时 success 为真。 */
	public void recFFFF(DataInputStream dis, short iTaskCode) throws IOException {
		// The body holds 6 bytes: s16 task code, u16 result and u16 error code; with the check
		// code the header size is 8.
		iErrTaskCode = dis.readShort();
		iRecResult = dis.readUnsignedShort();
		iRecErrcode = dis.readUnsignedShort();
		recCheckCode(dis);
		// Any non-zero result marks failure and is logged under the caller's task code, not the
		// code carried in the block.
		setSuccess(iRecResult == 0);
		if (iRecResult != 0)
			errLog(iTaskCode, toStringFFFF());
	}

	public int getiRecErrcode() {
		return iRecErrcode;
	}

	public int getiRecResult() {
		return iRecResult;
	}

	public boolean isResult() {
		return iRecResult == 0;
	}

	public String toStringFFFF() {
		return "errTaskCode:" + (iErrTaskCode & 0xFFFF) + " result:" + iRecResult + " errcode:" + iRecErrcode;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	// ---------------- 日志 ----------------

	public void debugLog(short iTaskCode, String msg) {
		debugLog(String.valueOf(iTaskCode & 0xFFFF), msg);
	}

	public void debugLog(String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}

	public void errLog(short iTaskCode, String msg) {
		System.err.println("[" + (iTaskCode & 0xFFFF) + "] " + msg);
	}

	public void errLog(short iTaskCode, int errCode) {
		errLog(iTaskCode, "errcode:" + errCode);
	}

	// ---------------- 记录包体的流 ----------------

	public static class FrameOutputStream extends DataOutputStream {
		public FrameOutputStream(OutputStream os) {
			super(new TapOut(os));
		}

		/** 自上一个包头以来写出的字节 */
		ByteArrayOutputStream tap() {
			return ((TapOut) out).body;
		}
	}

	/**
	 * Wraps the input in a TapIn. SocketCreate puts a BufferedInputStream underneath, so only
	 * bytes actually consumed are recorded, not bytes buffered ahead.
	 */
	public static class FrameInputStream extends DataInputStream {
		public FrameInputStream(InputStream is) {
			super(new TapIn(is));
		}

		/** 自上一个包头以来读到的字节 */
		ByteArrayOutputStream tap() {
			return ((TapIn) in).body;
		}
	}

	private static class TapOut extends FilterOutputStream {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();

		TapOut(OutputStream os) {
			super(os);
		}

		@Override
		public void write(int b) throws IOException {
			out.write(b);
			// Both write paths are overridden so single bytes and arrays are both recorded;
			// FilterOutputStream's write(byte[]) goes through write(b, off, len).
			body.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
			body.write(b, off, len);
		}
	}

	private static class TapIn extends FilterInputStream {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();

		TapIn(InputStream is) {
			super(is);
		}

		@Override
		public int read() throws IOException {
			int b = in.read();
			if (b >= 0)
				body.write(b);
			return b;
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			int n = in.read(b, off, len);
			// Only the n bytes actually read are recorded; a result of 0 or -1 adds nothing.
			if (n > 0)
				body.write(b, off, n);
			return n;
		}

		@Override
		public long skip(long n) throws IOException {
			// Skipping reads one byte at a time through read(), so skipped bytes are still
			// recorded and still count toward the check code; it stops early at end of stream.
			long done = 0;
			while (done < n && read() >= 0)
				done++;
			return done;
		}
	}
}
