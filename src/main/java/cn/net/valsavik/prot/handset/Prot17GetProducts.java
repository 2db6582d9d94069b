/*
 * Requests product lists from a server over a socket's paired data streams and hands the decoded
 * JSON to caller callbacks. Each exchange writes a header, a body and a check code through
 * sendProt or sendProt1702, then reads replies with the ProtBase header, FFFF-error and check-code
 * helpers. List downloads (tasks 17 and 1701) loop over multi-packet replies until the running
 * item count reaches the announced total. Task 1702 loops while the reply's sub-index stays
 * positive, and task 1703 reads one reply into jsonData. jsonData is instance state that each
 * reply overwrites and that getJsonData exposes.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.utils.JsonToMap;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Prot17GetProducts extends ProtBase {
	public static final int HANDSET_DEVICE_ID_INVALID = 65520;
	public static final int HANDSET_NO_PRODUCT = 65519;
	/**
	 * Shared by all instances; incremented once for each packet handed to CallBack_V2.okData and
	 * printed to standard error.
	 */
	static int index;
	private final short iTaskCode17 = 17;
	private final short iTaskCode_car1701 = 1701;
	private final short iTaskCode_Wine1702 = 1702;
	private final short iTaskCode_Wine1703 = 1703;

	public Prot17GetProducts() {
		isPackage = false;
		jsonData = "";
	}

	/**
	 * Sends the device id under task 1703 and reads one reply. An FFFF reply marks failure.
	 * Otherwise a length short is read and passed through getUnsignedByte; a length of zero or
	 * less leaves jsonData null without reading a string, so success ends up false.
	 */
	private void recProt1703(DataOutputStream dos, DataInputStream dis,
			long id) throws IOException {
		sendProt(dos, id, iTaskCode_Wine1703);
		super.recHeader(dis);
		if (super.isFFFF()) {
			super.recFFFF(dis, iTaskCode_Wine1703);
			super.setSuccess(false);
		} else {
			int size = getUnsignedByte(dis.readShort());
			jsonData = size <= 0 ? null : new String(recString(dis, size),
					"utf-8");
			super.recCheckCode(dis);
			super.setSuccess((jsonData != null));
		}
	}

	/**
	 * The result is left in jsonData and the success flag, which the caller reads afterwards
	 * through getJsonData and isSuccess.
	 */
	public void dealRedWineProduct(SocketCreate sc) throws IOException {
		recProt1703(sc.getDos(), sc.getDis(), sc.getiDeviceId());
	}

	/**
	 * Gathers every packet's rows into iOut and reports to the callback once. It reports success
	 * after the packet whose sub-index is zero or less, or an error message as soon as a reply
	 * carries another task code. On error, iOut still holds the rows received before it.
	 */
	private void recProt1702(DataOutputStream dos, DataInputStream dis,
			short iTaskCode, long id, long typeId,
			WineCallBack wineCallBack_) throws IOException {
		List<Map<String, String>> iOut = new ArrayList<Map<String, String>>();
		sendProt1702(dos, iTaskCode, id, typeId);
		while (true) {
			super.recHeader(dis);
			if (super.isTaskCode(iTaskCode)) {
				// The leading int and short of each packet are read only to advance the stream;
				// the short after them is the JSON length.
				dis.readInt();
				dis.readShort();
				int size = dis.readShort();
				if (size < 0) {
					throw new IOException("invalid body size: " + size);
				}

				jsonData = new String(recString(dis, size), "utf-8");
				super.recCheckCode(dis);
				List<Map<String, String>> listmap = JsonToMap
						.toListMap(jsonData);
				iOut.addAll(listmap);
				super.setSuccess(true);
				try {
					Thread.sleep(5L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// A positive sub-index means more packets follow, so the loop reads the next
				// header.
				if (super.getiRecTaskSubIndex() <= 0) {
					wineCallBack_.updateData(super.isSuccess(), iOut,
							"", getiRecErrcode());
					return;
				}
				continue;
			} else {
				super.recFFFF(dis, iTaskCode);
			}
			String err = "下载异常(" + super.getiRecErrcode() + ")";
			// HANDSET_NO_PRODUCT gets its own message; any other code is shown in parentheses
			// after the generic download-error text.
			if (super.getiRecErrcode() == HANDSET_NO_PRODUCT)
				err = "无产品列表";
			super.errLog(iTaskCode, err);
			super.setSuccess(false);
			wineCallBack_.updateData(super.isSuccess(), iOut, err,
					getiRecErrcode());
			return;
		}
	}

	public void dealWineProduct(SocketCreate sc, long typeId,
			WineCallBack wineCallBack_) throws IOException {
		this.recProt1702(sc.getDos(), sc.getDis(), iTaskCode_Wine1702,
				sc.getiDeviceId(), typeId, wineCallBack_);
	}

	/**
	 * Same download as dealProductList, but under task 1701. The task index and callback are
	 * stored in fields first because the shared loop reads this.callBack.
	 */
	public void dealCarProductList(SocketCreate sc, long deviceId,
			CallBack callBack) throws IOException {
		this.iSendTaskIndex = sc.getiTaskIndex();
		this.callBack = callBack;
		this.dealProductList(sc.getDos(), sc.getDis(), deviceId,
				iTaskCode_car1701);
	}

	/**
	 * Reads packets until the running item count reaches the announced total. For example,
	 * productNumber 25 with packets of 10, 10 and 5 gives totals of 10, 20 and 25, so the loop
	 * stops after the third. A reply with another task code logs the error and returns without
	 * calling the callback.
	 */
	private void dealProductList(DataOutputStream dos, DataInputStream dis,
			long iMachineCode, short iTaskCodeIn) throws IOException {

		this.sendProt(dos, iMachineCode, iTaskCodeIn);
		int total = 0;
		int productNumber;
		do {
			this.recHeader(dis);
			if (!super.isTaskCode(iTaskCodeIn)) {
				super.recFFFF(dis, iTaskCodeIn);
				String err = "下载异常(" + super.getiRecErrcode() + ")";
				if (super.getiRecErrcode() == HANDSET_NO_PRODUCT)
					err = "无产品列表";
				super.errLog(iTaskCodeIn, err);
				return;
			}
			productNumber = dis.readInt();
			int curNum = dis.readShort();
			int packetNo = dis.readShort();

			total += curNum;
			// Subtracts 10 bytes from the body size: the int and two shorts read above account for
			// 8, and a further 2 are deducted. A body of 110 leaves 100 bytes of JSON; a negative
			// result aborts before the buffer is allocated.
			int jsonLen = this.getiRecBodySize() - 4 - 2 - 2 - 2;
			if (jsonLen < 0) {
				throw new IOException("invalid body size: " + jsonLen);
			}
			byte[] bt = new byte[jsonLen];
			for (int i = 0; i < jsonLen; i++) {
				bt[i] = dis.readByte();
			}
			jsonData = new String(bt, "utf-8");
			super.debugLog(iTaskCodeIn, "jsonData:" + jsonData);
			super.recCheckCode(dis);
			List<Map<String, String>> iOut = parseProductJson(jsonData,
					iTaskCodeIn, packetNo);
			// When isPackage is set, one item is taken off both counts before they are reported
			// and compared.
			if (isPackage) {
				productNumber--;
				total--;
			}
			// The callback receives productNumber as its second argument and the running total as
			// its third.
			this.callBack.updateData(iOut, productNumber, total);
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} while (productNumber > total);
	}

	/**
	 * The body is only the 8-byte machine id, sized by countBodySize before the header is written.
	 */
	private void sendProt(DataOutputStream dos, long machineId,
			short TaskCodeIn) throws IOException {
		int size = this.countBodySize(machineId);
		this.sendHeader(dos, TaskCodeIn, size);
		dos.writeLong(machineId);
		this.sendCheckCode(dos);
	}

	/**
	 * The body is the device id followed by the type id, both as 8-byte longs.
	 */
	private void sendProt1702(DataOutputStream dos, short iTaskCode, long id,
			long typeId) throws IOException {
		int size = this.countBodySize(id, typeId);
		this.sendHeader(dos, iTaskCode, size);
		dos.writeLong(id);
		dos.writeLong(typeId);
		this.sendCheckCode(dos);
	}

	public List<Map<String, String>> parseProductJson(String jsonData,
			short iTaskCodeIn, int iPackage) {
		return new ArrayList<Map<String, String>>();
	}

	/**
	 * The JSON must be a top-level array, since getAsJsonArray throws otherwise. Each element
	 * becomes one Product through Gson, and an empty array gives an empty list.
	 */
	private List<Product> parseProductJson_V2(String jsonData) {
		List<Product> proList = new ArrayList<Product>();
		Gson gson = new Gson();
		JsonParser parser = new JsonParser();
		JsonArray Jarray = parser.parse(jsonData).getAsJsonArray();
		for (JsonElement obj : Jarray) {
			Product product = gson.fromJson(obj, Product.class);
			proList.add(product);
		}
		return proList;
	}

	public void dealProductList(SocketCreate sc, long deviceId,
			CallBack callBack) throws IOException {
		this.iSendTaskIndex = sc.getiTaskIndex();
		this.callBack = callBack;
		this.dealProductList(sc.getDos(), sc.getDis(), deviceId, iTaskCode17);
	}

	/**
	 * Unlike dealProductList, the callback is passed down as a parameter rather than stored in the
	 * callBack field.
	 */
	public void dealProductList_V2(SocketCreate sc, CallBack_V2 callBack)
			throws IOException {
		this.iSendTaskIndex = sc.getiTaskIndex();
		this.dealProductList_V2(sc.getDos(), sc.getDis(), sc.getiDeviceId(),
				iTaskCode17, callBack);
		
	}

	/**
	 * Same packet loop as dealProductList, but rows are parsed into Product objects and errors
	 * reach errData instead of only being logged. The packet-number short is read and discarded.
	 */
	private void dealProductList_V2(DataOutputStream dos, DataInputStream dis,
			long iMachineCode, short iTaskCodeIn, CallBack_V2 callBack_v2)
			throws IOException {
		this.sendProt(dos, iMachineCode, iTaskCodeIn);
		int total = 0;
		int productNumber;
		do {
			this.recHeader(dis);
			if (!super.isTaskCode(iTaskCodeIn)) {
				super.recFFFF(dis, iTaskCodeIn);
				String err = "下载异常(" + super.getiRecErrcode() + ")";
				if (super.getiRecErrcode() == HANDSET_NO_PRODUCT)
					err = "无产品列表";
				super.errLog(iTaskCodeIn, err);
				callBack_v2.errData(err, getiRecErrcode());
				return;
			}
			productNumber = dis.readInt();
			int curNum = dis.readShort();
			dis.readShort();
			
			total += curNum;
			int jsonLen = this.getiRecBodySize() - 4 - 2 - 2 - 2;
			if (jsonLen < 0) {
				throw new IOException("invalid body size: " + jsonLen);
			}
			byte[] bt = new byte[jsonLen];
			for (int i = 0; i < jsonLen; i++) {
				bt[i] = dis.readByte();
			}
			jsonData = new String(bt, "utf-8");
			super.recCheckCode(dis);
			List<Product> iOut = parseProductJson_V2(jsonData);
			if (isPackage) {
				productNumber--;
				total--;
			}
			
			index++;
			callBack_v2.okData(iOut, productNumber, total);
			System.err.println("index:" + index);
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		} while (productNumber > total);
	}

	public String getJsonData() {
		return jsonData;
	}

	private boolean isPackage;
	private String jsonData;
	public static final String model = "model";
	public static final String id = "id";
	public static final String name = "name";
	public static final String cType = "cType";

	public interface CallBack {
		public void updateData(List<Map<String, String>> iOut, int total,
				int index);
	}

	public interface CallBack_V2 {
		public void okData(List<Product> iOut, int total, int index);

		public void errData(String str, int errCodeIn);
	}

	/**
	 * Called once for each 1702 download with all gathered rows. On failure it also gets the
	 * message and error code; on success the message is empty.
	 */
	public interface WineCallBack {
		public final static String kId = "id";
		public final static String kName = "name";
		public final static String kIsProduct = "isProduct";

		public void updateData(boolean isSuccess,
				List<Map<String, String>> iOut, String iMsg, int iErrCode);
	}

	public Prot17GetProducts.CallBack callBack;

}
