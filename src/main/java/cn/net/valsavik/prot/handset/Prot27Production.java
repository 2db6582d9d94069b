/*
 * Uploads a list of label ids that share one set of product fields, using task 27 in batches of at
 * most 1000. For each batch, dealProt sends a frame and reads its reply before sending the next
 * batch. rectProt reports each outcome through the CallBack stored in iBack. The shared fields
 * come from mData as strings under the k* keys and are parsed again for every batch.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 无序批量上传
 * 
 * 
 */
public class Prot27Production extends ProtBase {
	// 任务代码
	private final short iTaskCode27 = 27;
	/**
	 * Largest number of ids placed in one frame.
	 */
	private final int iMaxSendDisorderSize = 1000;

	/**
	 * 传过来数据
	 */
	public final String kPackageId = "PackageId"; // 地址码
	/**
	 * Keys that sendProt reads from mData; every value is parsed as a number except the one under
	 * kOptMemoStr.
	 */
	public final String kProdcutId = "ProdcutId"; // 产品编号
	public final String kProduceDate = "ProduceDate"; // int
	public final String kBatchNumber = "BatchNumber"; // 批号 int
	public final String kOptAction = "OptAction";
	public final String kOptMemoStr = "instr";
	public final String kAreaCode = "AreaCode";

	public interface CallBack {
		/**
		 * 回复
		 * 
		 * @param isOk
		 *            true 成功
		 * @param mIds
		 *            操作成功的标签
		 * @param errMsg
		 *            错误描述
		 * @param errCode
		 *            错误代码
		 * @param iIndex
		 *            提交数据序号
		 */
		void updateData(boolean isOk, final List<Long> mIds, String errMsg,
				int errCode, int iIndex);
	}

	/**
	 * Set by dealProt before any reply is read; rectProt calls it once per batch that gets a
	 * reply.
	 */
	private CallBack iBack;

	public void dealProt(SocketCreate socketCreate, Map<String, String> mData,
			final List<Long> mIds, CallBack iBack) throws IOException {

		this.iBack = iBack;
		int iSize = mIds.size();
		// Ceiling division: 2500 ids give 2 + 1 = 3 batches of 1000, 1000 and 500. An empty list
		// gives 0 batches, so nothing is sent and the callback is not called.
		int iSendTime = (iSize / iMaxSendDisorderSize) + (iSize % iMaxSendDisorderSize > 0 ? 1 : 0);
		for (int i = 0; i < iSendTime; i++) {
			// 按每批最多 iMaxSendDisorderSize 个分段发送
			List<Long> iSendData = mIds.subList(
					i * iMaxSendDisorderSize,
					i == iSendTime - 1 ? mIds.size()
							: (i + 1) * iMaxSendDisorderSize);
			// subList is a view of mIds, so the list must not change while the batches are being
			// sent.
			sendProt(socketCreate.getDos(), iTaskCode27,
					socketCreate.getiCompanyId(), mData, iSendData);
			// Each batch's reply is read before the next batch is sent, so replies match batches
			// in order.
			rectProt(socketCreate.getDis(), iTaskCode27, iSendData);
		}
	}

	private void rectProt(DataInputStream dis, short iTaskCode, final List<Long> mIds)
			throws IOException {
		recHeader(dis);
		if (isTaskCode(iTaskCode)) {
			// This count is passed to the callback as iIndex.
			int iCount = getUnsignedByte(dis.readShort());
			recCheckCode(dis);
			iBack.updateData(true, mIds, null, 0, iCount);
		} else {
			recFFFF(dis, iTaskCode);
			debugLog(iTaskCode,toStringFFFF());
			// isFFFF separates an error-result frame, reported with its error code, from an
			// unexpected frame, reported as a package error.
			if (isFFFF()) {
				errLog(iTaskCode, toStringFFFF());
				// The callback is told of a failure for every error result.
				if (getiRecResult() != 0) {
					iBack.updateData(false, mIds, "异常(" + this.getiRecErrcode()
							+ ")", getiRecErrcode(), 0);
				}

			} else {
				errLog(iTaskCode, "rec package err");
				iBack.updateData(false, mIds, "rec package err", 0, 0);
			}
		}
	}

	private void sendProt(DataOutputStream dos, short iTaskCode,
			int iCompanyId, Map<String, String> mData, final List<Long> mIds)
			throws IOException {
		// Batches from dealProt always hold between 1 and 1000 ids, so these guards do not fire on
		// that path.
		int iSize = mIds.size();
		if (iSize > iMaxSendDisorderSize) {
			errLog(iTaskCode, iSize + "无序批量上传发送超过限制" + iMaxSendDisorderSize);
			return;
		} else if (iSize <= 0) {
			errLog(iTaskCode, "无数据");
			return;
		}
		short nCount = (short) iSize;
		// A missing or non-numeric value throws NumberFormatException; a missing kOptMemoStr entry
		// throws NullPointerException at getBytes.
		long iProductId = Long.valueOf(mData.get(kProdcutId));
		long iPackageId = Long.valueOf((mData.get(kPackageId)));
		int iProductDate = Integer.valueOf(mData.get(kProduceDate));
		int iBatchNumber = Integer.valueOf(mData.get(kBatchNumber));
		int iAreaCode = Integer.valueOf(mData.get(kAreaCode));
		short iOptAction = Short.valueOf(mData.get(kOptAction));
		// The memo uses the platform default charset, and its byte count is written as the prefix.
		byte[] bOptMemoStr = mData.get(kOptMemoStr).getBytes();
		short nMemoStrSize = (short) bOptMemoStr.length;
		// countBodySize's result plus 8 bytes for each id in the batch.
		short iBodySize = (short) (countBodySize(iCompanyId, iProductId,
				iPackageId, iProductDate, iBatchNumber, iAreaCode, iOptAction,
				bOptMemoStr, nMemoStrSize, nCount) + iSize * 8);
		sendHeader(dos, iTaskCode, iBodySize);
		sendiCompanyId(dos, iCompanyId);
		sendiProductId(dos, iProductId);

		sendiLabel(dos, iPackageId);
		dos.writeInt(iProductDate);
		dos.writeInt(iBatchNumber);
		sendiAreaCode(dos, iAreaCode);
		dos.writeShort(iOptAction);
		dos.writeShort(nMemoStrSize);
		dos.write(bOptMemoStr);
		// The id count comes after the memo and just before the ids themselves.
		dos.writeShort(nCount);
		for (int i = 0; i < iSize; i++) {
			sendiLabel(dos, mIds.get(i));
		}
		sendCheckCode(dos);

	}


}
