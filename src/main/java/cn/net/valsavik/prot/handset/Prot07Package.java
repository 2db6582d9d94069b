/*
 * Packs a list of label ids under one floor label by sending them to the server in groups of at
 * most 50. Each group goes out as its own request and its reply is read before the next group is
 * sent. Every group reply is passed to the caller's callback with the floor, that group's labels
 * and an error text. The two public entry points differ only in the task code, 7 or 701.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeoutException;

/**
 * 协议  07-打包
 *
 */
public class Prot07Package extends ProtBase {

	private final short iTaskCode 			= 7;
	private final short iTaskCode_Car 		= 701;
	/**
	 * Compared against the received error code to pick a specific message that the floor label has
	 * already been used.
	 */
	private final int LABEL_USED_701        = 0xFFEB;//追溯码已经被使用
	/**
	 * Set by each public call and invoked once per group sent.
	 */
	private PackageCallBack callBack;
	public interface PackageCallBack{
		void updateData(boolean isSuccess,long packageID,long [] labels, String Msg);
	}
	/**
	 * 打包 701
	 * @param sock
	 * @param floor(盒子追溯码)
	 * @param labelIDs(箱子码集合)
	 * @param callBack
	 * @throws IOException
	 */
	public void dealCarPackage(SocketCreate sock,Long floor,List<Long> labelIDs,PackageCallBack callBack) throws IOException {
		// Records the socket's task index for the outgoing headers, then runs the shared grouping
		// with task code 701.
		this.iSendTaskIndex = sock.getiTaskIndex();
		this.callBack = callBack;
		dealPackage(sock.getDos(), sock.getDis(),floor, labelIDs,iTaskCode_Car);
	}
	
	/**
	 * 打包
	 * @param sock
	 * @param floor(盒子追溯码)
	 * @param labelIDs(箱子码集合)
	 * @param callBack
	 * @throws IOException
	 */
	public void dealPackage(SocketCreate sock,Long floor,List<Long> labelIDs,PackageCallBack callBack) throws IOException {
		this.iSendTaskIndex = sock.getiTaskIndex();
		this.callBack = callBack;
		dealPackage(sock.getDos(), sock.getDis(),Long.valueOf(floor),labelIDs,iTaskCode);
	}
	/***
	 * 开始一级打包, 每组最多50个箱子码
	 * @param dos
	 * @param dis
	 * @param floor
	 * @param labelIDs
	 * @param taskCode
	 * @throws IOException
	 */
	private void dealPackage(DataOutputStream dos, DataInputStream dis, Long floor,List<Long> labelIDs,short taskCode) throws IOException {
		// Unboxing the Long means a null floor throws NullPointerException here.
		long label = (long)floor;
		//箱子码
		int iSizeLabels = labelIDs.size();
		int LABEL_LENGTH_PACKAGE = 50;
		// Example: 120 labels give groupNum 2 and totalLength 20, so labels 0 to 99 go out as two
		// groups of 50 and labels 100 to 119 as one group of 20. With exactly 100 labels,
		// totalLength is 0 and only the two full groups are sent.
		int totalLength = iSizeLabels%LABEL_LENGTH_PACKAGE;
		int groupNum 	= iSizeLabels/LABEL_LENGTH_PACKAGE;
		long [] temp = new long[LABEL_LENGTH_PACKAGE];
		// Up to 50 labels go in one request. An empty list still sends one request that carries
		// only the floor.
		if(iSizeLabels<=LABEL_LENGTH_PACKAGE){
			long [] lastGroup1 = new long[iSizeLabels];
			int count0 = 0;
			for(int i=0;i<iSizeLabels;i++){
				lastGroup1[count0++] = labelIDs.get(i);
			}
			if (count0 == iSizeLabels) {
				recProt(dos, dis, label,lastGroup1,taskCode);
			}
		}else{
			long [] lastGroup = new long[totalLength];
			int count=0;
			for(int i=0;i<iSizeLabels;i++ ){
				int index = i/LABEL_LENGTH_PACKAGE;
				if(index<groupNum){
					temp[count++] = labelIDs.get(i);
					if (count == LABEL_LENGTH_PACKAGE) {
						recProt(dos, dis, label,temp,taskCode);
						// A fresh array is used after each full group is sent, so the array
						// already passed to the callback is not overwritten by the next group.
						temp = new long[LABEL_LENGTH_PACKAGE];
						count = 0;
					}
				}else{
					lastGroup[count++] = labelIDs.get(i);
					if (count == totalLength) {
						// Only the last partial group checks the returned success flag. Full
						// groups ignore it, so later groups are still sent after one fails.
						if(recProt(dos, dis, label,lastGroup,taskCode)){
							lastGroup = null;
							count = 0;
						}
					}
				}
			}
		}
	}
	

	/***
	 * 开始打包
	 * 
	 * @param dos
	 * @param dis
	 * @param floor 盒子追溯码
	 * @param labels 箱子码集合
	 * @param taskCode
	 * @throws IOException
	 */
	private boolean recProt(DataOutputStream dos, DataInputStream dis, long floor,long [] labels,short taskCode) throws IOException {

		//发送
		try {
			sendProt(dos, floor,labels,taskCode);
		} catch (TimeoutException e) {
			e.printStackTrace();
		}
		//接收
		recHeader(dis);

		recFFFF(dis, taskCode);
		String failMsg = null;
		// failMsg stays null on success. Otherwise it holds the general pack error with its code,
		// or the already-used text for LABEL_USED_701.
		if(!isResult()){
			failMsg ="打包异常("+getiRecErrcode()+")";
			if(getiRecErrcode() == LABEL_USED_701){
				failMsg = "追溯码:"+floor+"\n已经被使用过了";
			}
		}
		callBack.updateData(isSuccess(),floor,labels,failMsg);
		return isSuccess();
		
	}

	/***
	 * 开模块－发送代码
	 * 
	 * @param dos
	 * @param floor 盒子追溯码
	 * @param labels 箱子码集合
	 * @param taskCode
	 * @throws IOException
	 * @throws TimeoutException 
	 * @throws ConnectException 
	 */
	private void sendProt(DataOutputStream dos, long floor,long [] labels,short taskCode) throws IOException,SocketTimeoutException,TimeoutException,ConnectException {
		// The header sizes the body from the floor and all labels, then the floor label, each
		// label in order and the check code follow.
		sendHeader(dos, taskCode, countBodySize(floor,labels));
		// 盒子码
		sendiLabel(dos, floor);
		//箱子码
		for(int i=0;i<labels.length;i++){
			sendiLabel(dos, labels[i]);
		}
		sendCheckCode(dos);
	}

}
