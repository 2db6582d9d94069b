/*
 * Fetches a product list under task code 10016 that the server may split over several reply
 * packets, and merges them into one Prot10016ResultBean for getProductResult. dealProductList
 * clears the end flag and the product list; recProt then sends the request once and calls
 * recLoginDis repeatedly. Each recLoginDis call reads one packet, appends its products, and sets
 * isEnd when the listing is over.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10016ProductBean;
import cn.net.valsavik.prot.bean.res.Prot10016ProductResultInfo;
import cn.net.valsavik.prot.bean.res.Prot10016ResultBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Prot10016ProductList extends ProtBase {
	private final short iTaskCode10016 = 10016;
	// 试验
	static int cTest = 0;
	/**
	 * Collects products from every packet of one reply; each dealProductList starts a new list.
	 */
	private List<Prot10016ProductResultInfo> products = new ArrayList<>();
	private Prot10016ResultBean productResult;

	// 是否结束接收产品列表
	private boolean isEnd = false;
	private Gson gson = new Gson();
	private short iResult;

	/**
	 * @return the productResult
	 */
	public Prot10016ResultBean getProductResult() {
		return productResult;
	}

	// 这是处理操作的
	public void dealProductList(SocketCreate socketCreate, Prot10016ProductBean productBean) throws IOException {
		// Both resets matter when the instance is reused: a leftover true isEnd would skip the
		// read loop, and an old list would mix in earlier products.
		isEnd = false;
		products = new ArrayList<>();
		recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), productBean);
	}

	/**
	 * Reads packets until one ends the listing.
	 */
	private void recProt(Socket mSocket, DataOutputStream mDos, DataInputStream mDis,Prot10016ProductBean productBean)
			throws IOException {

		// =====首先判断链接状态，然后发送请求=====//
		if (mSocket.isConnected() && !mSocket.isOutputShutdown()) {
			debugLog(iTaskCode10016, "开始请求产品列表");
			sendProt(mDos,productBean);
		}
		// =====if结束=====//

		// =====判断读取状态======//
		if (mSocket.isConnected() && !mSocket.isInputShutdown()) {
			// 如果没有结束读取,就一直回循环
			while (!isEnd) {
				// ====调用 读取=====//
				recLoginDis(mDis);
				// ====读取调用完毕结束=====//
			}
		}
		// =====if 结束=====//
	}

	private void recLoginDis(DataInputStream mDis) throws IOException {
		// cTest is static, so the logged number keeps rising across all instances and calls.
		debugLog(iTaskCode10016, cTest++ + "获取接收的数据");
		// 接受协议头部
		this.recHeader(mDis);
		// 获取返回值
		String dataResult = this.getUTF8(mDis, this.getiRecBodySize() - 2);
		debugLog(iTaskCode10016, dataResult);
		if (!StrUtils.isEmpty(dataResult)) {
			// Each packet overwrites productResult, so after the loop it holds the last packet's
			// bean.
			productResult = gson.fromJson(dataResult, Prot10016ResultBean.class);
			// 如果产品不为空的话
			if (productResult.getProducts() != null) {
				// For packets with currPackCount 2, 1 and 0 carrying 5, 5 and 3 products, the list
				// grows to 13 and the last bean receives all 13.
				products.addAll(productResult.getProducts());
			}
			// 如果当前包数为0 就结束循环
			if (productResult.getCurrPackCount() == 0) {
				// Only a packet with currPackCount 0 gets the merged list. Ending through result 1
				// leaves the bean with just that packet's own products, and empty text ends the
				// loop without changing productResult.
				productResult.setProducts(products);
				// 结束循环
				isEnd = true;
			}
			// 如果result 为1 则结束循环
			if (productResult.getResult() == 1) {
				// 结束循环
				isEnd = true;
			}
		} else {
			// 结束循环
			isEnd = true;
		}

		// 验证checkcode是否正确
		this.recCheckCode(mDis);

	}

	private void sendProt(DataOutputStream mDos,Prot10016ProductBean productBean) throws IOException {
		String loginRe = gson.toJson(productBean).toString();
		// 开始发送数据
		// 开始发送头部数据
		this.sendHeader(mDos, iTaskCode10016, countBodySize(loginRe));
		// 开始发送参数
		mDos.write(loginRe.getBytes("UTF-8"));
		this.sendCheckCoded(mDos, loginRe.getBytes("UTF-8"));
	}

}
