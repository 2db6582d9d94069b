/*
 * Sends label activation and binding requests for a product and reports the server's single reply.
 * Range requests (1802, 1804, 1805) send a start and end label with date and batch, plus a goods
 * id for 1804 or a version string for 1805. List requests (1801, 1803) send per-label records in
 * chunks of at most 1000. Each public deal method stores its callback in iBack before the shared
 * reader rectProt180_ runs, so that field must be set first. Task 18 binds one label and returns
 * the outcome as a boolean instead.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Prot18Bind extends ProtBase {
	private final short iTaskCode18 = 18;
	private final short iTaskCode_DisOrder1801 = 1801;
	private final short iTaskCode_Orderly1802 = 1802;

	private final short iTaskCodeRedWine1803 = 1803;
	private final short iTaskCodeRedWine1804 = 1804;
	private final short iTaskCode_Orderly1805 = 1805;

	public final static int BASE_18_END_ERR = 65510;
	public final static int BASE_18_START_ERR = 65511;

	/**
	 * Rejects ranges whose start and end differ by more than iMaxSendOrderSize once integer
	 * division drops the last four digits. For example, start 10000 and end 600010000 give 1 and
	 * 60001, a gap of 60000, so an IOException is thrown before anything is written. The version's
	 * UTF-8 byte length is sent as a short and added to what countBodySize returns, and the total
	 * is cast to short for the header.
	 */
	private void sendProt1805(DataOutputStream dos, int companyId,
			long iProductId, long labelStart,
			long labelEnd, int iProductDate, int iBatchNumberIn, String iVersion)
			throws IOException {

		if (labelEnd / 10000 - labelStart / 10000 > iMaxSendOrderSize) {
			errLog(iTaskCode_Orderly1802, "有序批量上传发送超过限制" + iMaxSendOrderSize);
			throw new IOException("有序批量上传发送超过限制" + iMaxSendOrderSize);
		}

		short versionLen = (short) iVersion.getBytes("UTF-8").length;
		int size = countBodySize(companyId, iProductId, labelStart, labelEnd,
				iProductDate, iBatchNumberIn, versionLen)
				+ versionLen;
		this.sendHeader(dos, iTaskCode_Orderly1805, (short) size);

		sendiCompanyId(dos, companyId);
		sendiProductId(dos, iProductId);
		dos.writeInt(iProductDate);
		dos.writeInt(iBatchNumberIn);

		dos.writeShort(versionLen);
		dos.write(iVersion.getBytes("UTF-8"));

		sendiLabel(dos, labelStart);
		sendiLabel(dos, labelEnd);
		sendCheckCode(dos);
	}

	/**
	 * Uses the same range limit as sendProt1805; the goods id goes out as a long between the batch
	 * number and the two labels.
	 */
	private void sendProt1804(DataOutputStream dos, int companyId,
			long iProductId, long labelStart,
			long labelEnd, int iProductDate, int iBatchNumberIn, long goodsId)
			throws IOException {

		if (labelEnd / 10000 - labelStart / 10000 > iMaxSendOrderSize) {
			errLog(iTaskCode_Orderly1802, "有序批量上传发送超过限制" + iMaxSendOrderSize);
			throw new IOException("有序批量上传发送超过限制" + iMaxSendOrderSize);
		}
		int size = countBodySize(companyId, iProductId, labelStart, labelEnd,
				iProductDate, iBatchNumberIn, goodsId);
		this.sendHeader(dos, iTaskCodeRedWine1804, size);

		sendiCompanyId(dos, companyId);
		sendiProductId(dos, iProductId);
		dos.writeInt(iProductDate);
		dos.writeInt(iBatchNumberIn);

		dos.writeLong(goodsId);

		sendiLabel(dos, labelStart);
		sendiLabel(dos, labelEnd);

		sendCheckCode(dos);
	}

	/**
	 * The two-element array of start and end label is what the callback receives back.
	 */
	public void dealProt1805(SocketCreate sc, long productId,
			long iStartCode, long iEndCode, int iProductDate,
			int iBatchNumberIn, String version, CallBack callBack)
			throws IOException {
		iBack = callBack;
		sendProt1805(sc.getDos(), sc.getiCompanyId(), productId, iStartCode,
				iEndCode, iProductDate, iBatchNumberIn, version);
		long[] labelArr = new long[2];
		labelArr[0] = iStartCode;
		labelArr[1] = iEndCode;
		rectProt180_(sc.getDis(), iTaskCode_Orderly1805, labelArr);
	}

	public void dealProt1804(SocketCreate sc, long productId,
			long iStartCode, long iEndCode, int iProductDate,
			int iBatchNumberIn, long goodsId, CallBack callBack)
			throws IOException {
		iBack = callBack;
		sendProt1804(sc.getDos(), sc.getiCompanyId(), productId, iStartCode,
				iEndCode, iProductDate, iBatchNumberIn, goodsId);
		long[] labelArr = new long[2];
		labelArr[0] = iStartCode;
		labelArr[1] = iEndCode;
		rectProt180_(sc.getDis(), iTaskCodeRedWine1804, labelArr);
	}

	/**
	 * Splits the list into chunks of iMaxSendDisorderSize and sends each chunk as one request with
	 * its own reply. For example, 2500 labels give times = 2 + 1 = 3. Because sendProt1803 clears
	 * the subList view, each chunk is removed from iOutBabel, so every pass starts again at index
	 * 0 and the last pass takes what remains, here 500. An empty list sends nothing and never
	 * calls the callback.
	 */
	public void dealProt1803(SocketCreate sc, long productId,
			List<Map<String, Object>> iOutBabel, CallBack callBack)
			throws IOException {
		this.iBack = callBack;
		int labelCountLen = iOutBabel.size();
		int times = labelCountLen / iMaxSendDisorderSize
				+ ((labelCountLen % iMaxSendDisorderSize) > 0 ? 1 : 0);
		for (int i = 0; i < times; i++) {
			int toIndex = (i == times - 1) ? iOutBabel.size()
					: iMaxSendDisorderSize;
			List<Map<String, Object>> linBabeTmp = iOutBabel.subList(0, toIndex);
			long[] labelArr = new long[toIndex];
			sendProt1803(sc.getDos(), sc.getiCompanyId(),

			productId, linBabeTmp, labelArr);
			rectProt180_(sc.getDis(), iTaskCodeRedWine1803, labelArr);
		}

	}

	/**
	 * Each map must hold a Long under kLabelId and kGoodsId and Integer values under kProduceDate
	 * and kBatchNumber; a missing entry fails on unboxing. Each label takes 24 bytes (8 label, 8
	 * goods id, 4 date, 4 batch), so a full chunk of 1000 adds 24000 to the fixed part and still
	 * fits the short size. More than 1000 labels, or none, are logged and nothing is written.
	 */
	private void sendProt1803(DataOutputStream dos, int companyId,
			long iProductId, List<Map<String, Object>> iBabel, long[] labelArr)
			throws IOException {

		String fType = "无序";
		Short tCode = iTaskCodeRedWine1803;
		int labelCountLen = iBabel.size();
		if (labelCountLen > iMaxSendDisorderSize) {
			errLog(tCode, labelCountLen + fType + "批量上传发送超过限制"
					+ iMaxSendDisorderSize);
			return;
		}
		if (labelCountLen <= 0) {
			errLog(tCode, "无数据");
			return;
		}
		short n = (short) labelCountLen;
		int productDateLen = 4;
		int batchLen = 4;
		int goodsIdLen = 8;
		int size = countBodySize(companyId, iProductId, n)
				+ labelCountLen
				* (
				// 标签码
						8 +
						// date
						productDateLen +
						// batch
						batchLen +
						// goodsid
						goodsIdLen);
		sendHeader(dos, iTaskCodeRedWine1803, (short) size);
		sendiCompanyId(dos, companyId);
		sendiProductId(dos, iProductId);
		dos.writeShort(n);

		// Fields go out as label, goods id, date and batch, and the label ids are copied into
		// labelArr for the callback.
		for (int i = 0; i < labelCountLen; i++) {
			Map<String, Object> lMap = iBabel.get(i);
			Long label_id = (Long) lMap.get(kLabelId);
			labelArr[i] = label_id;
			Long goodsId = (Long) lMap.get(kGoodsId);

			int produceDate = (int) lMap.get(kProduceDate);
			int batchNumber = (int) lMap.get(kBatchNumber);

			sendiLabel(dos, label_id);
			dos.writeLong(goodsId);
			dos.writeInt(produceDate);
			dos.writeInt(batchNumber);
			// Clearing each map and then the subList empties the records and removes the chunk
			// from the caller's list, which the chunk loop in dealProt1803 relies on.
			lMap.clear();
		}
		iBabel.clear();
		sendCheckCode(dos);
	}

	/**
	 * Reads the single reply to an 18xx request. On success, the returned count goes to the
	 * callback as allCount. Every error result and an unexpected reply reach the callback.
	 */
	private void rectProt180_(DataInputStream dis, short tCode,
			long[] label_id) throws IOException {

		recHeader(dis);
		System.out.println(getiRecTaskCode() + "--iTaskCode" + tCode);
		if (super.isTaskCode(tCode)) {
			// The reply body is a single short, passed through getUnsignedByte and used as
			// allCount.
			int count = getUnsignedByte(dis.readShort());
			recCheckCode(dis);
			iBack.updateData(true, label_id, null, 0, count);
		} else {
			String msg = null;
			recFFFF(dis, tCode);
			debugLog(tCode, toStringFFFF());
			// An FFFF reply with result zero logs the error but makes no callback. A reply that is
			// neither the expected task nor FFFF is reported as a packet error with code 0.
			if (isFFFF()) {
				errLog(tCode, toStringFFFF());
				if (this.getiRecResult() != 0) {
					if (getiRecErrcode() == BASE_18_START_ERR)
						msg = "请输入正确的起始追溯码";
					else if (getiRecErrcode() == BASE_18_END_ERR)
						msg = "请输入正确的结束追溯码";
					else
						msg = "存在重复的激活标签" + "(" + this.getiRecErrcode() + ")";
					iBack.updateData(false, label_id, msg, this.getiRecErrcode(),
							0);
				}
			} else {
				errLog(tCode, "rec package err");
				iBack.updateData(false, label_id, "rec package err", 0, 0);
			}
		}
	}

	public void dealProt1802(SocketCreate sc, long productId,
			long labelStart, long labelEnd, int iProductDate,
			int iBatchNumberIn, CallBack callBack) throws IOException {
		iBack = callBack;
		sendProt1802(sc.getDos(), sc.getiCompanyId(), productId, labelStart,
				labelEnd, iProductDate, iBatchNumberIn);
		long[] labelArr = new long[2];
		labelArr[0] = labelStart;
		labelArr[1] = labelEnd;
		rectProt180_(sc.getDis(), iTaskCode_Orderly1802, labelArr);
	}

	/**
	 * The body order is company id, product id, date and batch, then the start and end labels,
	 * after the same range limit as the other ordered requests.
	 */
	private void sendProt1802(DataOutputStream dos, int companyId,
			long iProductId, long labelStart,
			long labelEnd, int iProductDate, int iBatchNumberIn)
			throws IOException {

		if (labelEnd / 10000 - labelStart / 10000 > iMaxSendOrderSize) {
			errLog(iTaskCode_Orderly1802, "有序批量上传发送超过限制" + iMaxSendOrderSize);
			throw new IOException("有序批量上传发送超过限制" + iMaxSendOrderSize);
		}
		int size = countBodySize(companyId, iProductId, labelStart, labelEnd,
				iProductDate, iBatchNumberIn);
		this.sendHeader(dos, iTaskCode_Orderly1802, size);

		sendiCompanyId(dos, companyId);
		sendiProductId(dos, iProductId);
		dos.writeInt(iProductDate);
		dos.writeInt(iBatchNumberIn);
		sendiLabel(dos, labelStart);
		sendiLabel(dos, labelEnd);
		sendCheckCode(dos);
	}

	public long[] getLabels() {
		return labels;
	}

	public long getiStartL() {
		return iStartL;
	}

	public long getiEndL() {
		return iEndL;
	}

	/**
	 * Same chunking as dealProt1803, so 2500 labels give three requests of 1000, 1000 and 500, but
	 * the records carry no goods id.
	 */
	public void dealProt1801(SocketCreate sc, long productId,
			List<Map<String, Object>> iOutBabel, CallBack callBack)
			throws IOException {
		this.iBack = callBack;
		int labelCountLen = iOutBabel.size();
		int times = labelCountLen / iMaxSendDisorderSize
				+ ((labelCountLen % iMaxSendDisorderSize) > 0 ? 1 : 0);
		for (int i = 0; i < times; i++) {
			int toIndex = (i == times - 1) ? iOutBabel.size()
					: iMaxSendDisorderSize;
			List<Map<String, Object>> linBabeTmp = iOutBabel.subList(0, toIndex);
			long[] labelArr = new long[toIndex];
			sendProt1801(sc.getDos(), sc.getiCompanyId(),

			productId, linBabeTmp, labelArr, iOutBabel);
			rectProt180_(sc.getDis(), iTaskCode_DisOrder1801, labelArr);
		}
	}

	/**
	 * Each label takes 16 bytes (8 label, 4 date, 4 batch), so 1000 labels add 16000 to the fixed
	 * size. Each map needs kLabelId as a Long and the date and batch as Integers.
	 */
	private void sendProt1801(DataOutputStream dos, int companyId,
			long iProductId, List<Map<String, Object>> iBabel, long[] labelArr,
			List<Map<String, Object>> iOutBabel) throws IOException {
		String fType = "无序";
		Short tCode = iTaskCode_DisOrder1801;
		int labelCountLen = iBabel.size();
		if (labelCountLen > iMaxSendDisorderSize) {
			errLog(tCode, labelCountLen + fType + "批量上传发送超过限制"
					+ iMaxSendDisorderSize);
			return;
		}
		if (labelCountLen <= 0) {
			errLog(tCode, "无数据");
			return;
		}
		short n = (short) labelCountLen;
		int productDateLen = 4;
		int batchLen = 4;
		int size = countBodySize(companyId, iProductId, n)
				+ labelCountLen
				* (
				// 标签码
						8 +
						// date
						productDateLen +
						// batch
						batchLen);
		sendHeader(dos, iTaskCode_DisOrder1801, (short) size);
		sendiCompanyId(dos, companyId);
		sendiProductId(dos, iProductId);
		dos.writeShort(n);

		for (int i = 0; i < labelCountLen; i++) {
			Map<String, Object> lMap = iBabel.get(i);
			Long label_id = (Long) lMap.get(kLabelId);
			labelArr[i] = label_id;

			int produceDate = (int) lMap.get(kProduceDate);
			int batchNumber = (int) lMap.get(kBatchNumber);

			sendiLabel(dos, label_id);
			dos.writeInt(produceDate);
			dos.writeInt(batchNumber);
			lMap.clear();
		}
		iBabel.clear();
		sendCheckCode(dos);
	}

	/**
	 * On success, msg is null, errCode is 0 and allCount is the server's count; on failure,
	 * allCount is 0.
	 */
	public interface CallBack {

		public void updateData(boolean isSuccess, long[] label_id, String msg,
				int errCode, int allCount);
	}

	public boolean dealBind(SocketCreate sc, long iProductId,
			long iStartLabel_, int iProductDate, int iBatchNumberIn)
			throws IOException {
		return this.recProt(sc.getDos(), sc.getDis(), iTaskCode18,
				sc.getiCompanyId(), iProductId, iStartLabel_, iProductDate,
				iBatchNumberIn);
	}

	/**
	 * The reply is always read through recFFFF, and a result of zero counts as success. Any other
	 * result logs the error code and returns false.
	 */
	private boolean recProt(DataOutputStream dos, DataInputStream dis,
			short iTaskCodeIn, int iCompanyIdIn, long iProductIdIn,
			long label_idIn, int iProductDate, int iBatchNumberIn)
			throws IOException {

		sendProt(dos, iTaskCodeIn, iCompanyIdIn, iProductIdIn, label_idIn,
				iProductDate, iBatchNumberIn);
		this.recHeader(dis);
		recFFFF(dis, iTaskCodeIn);
		super.debugLog(iTaskCodeIn, this.toStringFFFF());
		if (this.getiRecResult() == 0) {
			return true;
		} else {
			super.errLog(iTaskCodeIn, getiRecErrcode());
		}
		return false;

	}

	/**
	 * Unlike the range requests, the label comes before the date and batch here.
	 */
	private void sendProt(DataOutputStream dos, short iTaskCodeIn,
			int iCompanyIdIn, long iProductIdIn, long label_idIn,
			int iProductDate, int iBatchNumberIn) throws IOException {
		int size = countBodySize(iCompanyIdIn, iProductIdIn, label_idIn,
				iProductDate, iBatchNumberIn);
		super.sendHeader(dos, iTaskCodeIn, size);
		sendiCompanyId(dos, iCompanyIdIn);
		sendiProductId(dos, iProductIdIn);
		sendiLabel(dos, label_idIn);

		dos.writeInt(iProductDate);
		dos.writeInt(iBatchNumberIn);

		super.sendCheckCode(dos);

	}

	private long iStartL;
	private long iEndL;
	private long[] labels;
	private CallBack iBack;
	/**
	 * Largest allowed gap between start and end labels after four digits are dropped from each.
	 */
	public final static int iMaxSendOrderSize = 50000;
	/**
	 * Largest number of labels per unordered request, and so the chunk size.
	 */
	private final int iMaxSendDisorderSize = 1000;

	/**
	 * Map keys that sendProt1801 and sendProt1803 read from each label record.
	 */
	public final String kLabelId = "label_id";

	public final String kProduceDate = "produce_date";

	public final String kBatchNumber = "batch_number";
	
	public final String kGoodsId = "goodsId";
	
}
