/*
 * Sends one label operation (out, in, sale or back) for a label and reads the server's result,
 * using the streams of a SocketCreate. Every public entry point passes price and product id 0 to
 * dealOptLabel, together with a task code: the car methods use 1901 and add the car number,
 * dealOpt uses 19, and the wine methods use 1902. dealOptLabel checks the description's UTF-8
 * length, and picks the 1901 frame, which adds a 32-byte car field, or send19Prot for any other
 * code. It then reads the reply header and result on the same connection, so each send is paired
 * with its read before the next request.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 县烟草出入库协议
 *
 */
public class Prot19OptLabel extends ProtBase {

	/**
	 * 出库标签 = 1
	 */
	public static final short optAction_out = 1;
	/**
	 * 入库标签 = 2
	 */
	public static final short optAction_in = 2;
	/**
	 * 售卖标签 = 3
	 */
	public static final short optAction_sale = 3;
	/**
	 * 返柜标签 = 4
	 */
	public static final short optAction_back = 4;

	/**
	 * 任务代码
	 */
	private short iTaskCode19 = 19;
	/**
	 * Task code for the car-number variant; it is the only code that makes dealOptLabel use
	 * send1901Prot.
	 */
	private short iTaskCode_Car1901 = 1901;
	/**
	 * Task code passed by dealOptWine. It is not 1901, so dealOptLabel frames it with send19Prot,
	 * and the code still reaches errLog and recFFFF.
	 */
	private short iTaskCode_Wine1902 = 1902;

	/**
	 * Shared path for every operation: validate the description, send one frame, then read the
	 * reply. manufacturerCode is used only by the 1901 frame; the task-19 and wine paths pass an
	 * empty string.
	 */
	private void dealOptLabel(DataOutputStream dos, DataInputStream dis,
			long iLabel, int companyId, short optAction, int productId,
			int price, String optDesc, String manufacturerCode, short tasksCode)
			throws IOException {
		// Measured in UTF-8 bytes, not characters, because this byte count is sent as the length
		// prefix; for example, three Chinese characters give 9.
		int length = optDesc.getBytes("utf-8").length;
		// A description of 255 bytes or more is logged and rejected with an IOException. Nothing
		// is sent or read.
		if (length >= 255) {
			errLog(tasksCode, "描述超过" + length);
			throw new IOException("描述超过" + length);
		}
		// productId is narrowed to short here, so values above 32767 wrap.
		if (tasksCode == iTaskCode_Car1901) {
			send1901Prot(dos, iLabel, companyId, optAction, (short) productId,
					price, (short) length, optDesc, manufacturerCode);
		} else {
			send19Prot(dos, iLabel, companyId, optAction, (short) productId,
					price, (short) length, optDesc);
		}

		// The reply is read on the same connection immediately after the send, whichever frame was
		// used.
		recHeader(dis);
		recFFFF(dis, tasksCode);

	}

	/**
	 * 标签售卖车厢号专用
	 * 
	 * @param socketCreate
	 * @param iLabel
	 * @param optDesc
	 * @param carNO
	 * @throws IOException
	 */
	public void dealOptSaleCar(SocketCreate socketCreate, long iLabel,
			String optDesc, String carNO) throws IOException {
		dealOptLabel(socketCreate.getDos(), socketCreate.getDis(), iLabel,
				socketCreate.getiCompanyId(), optAction_sale, 0, 0, optDesc,
				carNO, iTaskCode_Car1901);
	}

	/**
	 * 
	 * @param socketCreate
	 * @param iLabel
	 * @param optDesc
	 *            说明为什么入库 比如： 该车厢扫描未知打印出来货物 该车厢无货物 该车厢有labelID的货物
	 *            但未在系统入过库而被扫描出库
	 * @throws IOException
	 */
	public void dealOptInCar(SocketCreate socketCreate, long iLabel,
			String optDesc, String carNO) throws IOException {
		dealOptLabel(socketCreate.getDos(), socketCreate.getDis(), iLabel,
				socketCreate.getiCompanyId(), optAction_in, 0, 0, optDesc,
				carNO, iTaskCode_Car1901);
	}

	public void dealOptOutCar(SocketCreate socketCreate, long iLabel,
			String optDesc, String carNO) throws IOException {
		dealOptLabel(socketCreate.getDos(), socketCreate.getDis(), iLabel,
				socketCreate.getiCompanyId(), optAction_out, 0, 0, optDesc,
				carNO, iTaskCode_Car1901);
	}

	public void dealOptBackCar(SocketCreate socketCreate, long iLabel,
			String optDesc, String carNO) throws IOException {
		dealOptLabel(socketCreate.getDos(), socketCreate.getDis(), iLabel,
				socketCreate.getiCompanyId(), optAction_back, 0, 0, optDesc,
				carNO, iTaskCode_Car1901);
	}

	/**
	 * @param dos
	 * @param iCompanyId
	 * @param optAction
	 * @param productId
	 * @param price
	 * @param length
	 * @param optDesc
	 * @throws IOException
	 */
	private void send19Prot(DataOutputStream dos, long iLabel, int iCompanyId,
			short optAction, short productId, int price, short length,
			String optDesc) throws IOException {

		// Body size is countBodySize over the fixed arguments plus the description's byte count.
		// It is cast to short, and the 255-byte limit keeps the description's share small.
		short bodySize = (short) (countBodySize(iLabel, iCompanyId,
				optAction, productId, price, length) + length);
		sendHeader(dos, iTaskCode19, bodySize);

		sendiLabel(dos, iLabel);
		sendiCompanyId(dos, iCompanyId);
		dos.writeShort(optAction);
		dos.writeShort(productId);
		dos.writeInt(price);
		dos.writeShort(length);
		// These are the same UTF-8 bytes whose count was written just before, so the prefix
		// matches the payload.
		dos.write(optDesc.getBytes("UTF-8"));
		sendCheckCode(dos);
	}

	/**
	 * @param dos
	 * @param iCompanyId
	 * @param optAction
	 * @param productId
	 * @param price
	 * @param length
	 * @param optDesc
	 * @throws IOException
	 */
	private void send1901Prot(DataOutputStream dos, long iLabel,
			int iCompanyId, short optAction, short productId, int price,
			short length, String optDesc, String carNO) throws IOException {
		// The car number fills a fixed 32-byte field, zero-padded after its UTF-8 bytes. A car
		// number longer than 32 bytes raises ArrayIndexOutOfBoundsException in the copy loop
		// before anything is sent.
		byte[] car = new byte[32];
		byte[] carByte = carNO.getBytes("utf-8");
		int iLen = carByte.length;
		for (int i = 0; i < iLen; i++) {
			car[i] = carByte[i];
		}
		// The padded 32-byte car array is among the countBodySize arguments; the description bytes
		// are added separately.
		short bodySize = (short) (countBodySize(iLabel, iCompanyId, optAction,
				productId, price, length, car) + length);
		sendHeader(dos, iTaskCode_Car1901, bodySize);

		sendiLabel(dos, iLabel);
		sendiCompanyId(dos, iCompanyId);
		dos.writeShort(optAction);
		dos.writeShort(productId);
		dos.writeInt(price);
		dos.writeShort(length);
		dos.write(optDesc.getBytes("UTF-8"));
		// The car field comes after the length-prefixed description and before the check code.
		dos.write(car);
		sendCheckCode(dos);
	}

	/**
	 * 设置最后的操作 出入库或价格
	 * 
	 * @param socketCreate
	 * @param optAction
	 * @param operDescStr
	 */
	public void dealOpt(SocketCreate socketCreate, long iLabel,
			short optAction, String operDescStr) throws IOException {
		// Task 19 with an empty car string. optAction is passed through unchecked, so callers
		// supply one of the optAction_ constants.
		dealOptLabel(socketCreate.getDos(), socketCreate.getDis(), iLabel,
				socketCreate.getiCompanyId(), optAction, 0, 0, operDescStr, "",
				iTaskCode19);
	}

	/**
	 * 设置最后的操作 -- 空托盘白酒出入库描述
	 * 
	 * @param socketCreate
	 * @param optAction
	 * @param operDescStr
	 * @throws IOException
	 */
	private void dealOptWine(SocketCreate socketCreate, long iLabel,
			short optAction, String operDescStr) throws IOException {
		// Same framing as dealOpt, but carries the wine task code into dealOptLabel.
		dealOptLabel(socketCreate.getDos(), socketCreate.getDis(), iLabel,
				socketCreate.getiCompanyId(), optAction, 0, 0, operDescStr, "",
				iTaskCode_Wine1902);
	}

	public void dealOptWineOut(SocketCreate socketCreate, long iLabel,
			String operDescStr) throws IOException {
		dealOptWine(socketCreate, iLabel, optAction_out, operDescStr);
	}

	public void dealOptWineIn(SocketCreate socketCreate, long iLabel,
			String operDescStr) throws IOException {
		dealOptWine(socketCreate, iLabel, optAction_in, operDescStr);
	}
}
