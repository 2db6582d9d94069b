/*
 * Submits each locally stored package of one pack job to the server, one request per package,
 * inside a single logged-in socket session. run logs in with the device id and, on success,
 * submitPackInfo reads the packages in ascending order and sends each package label with its child
 * labels. Accepted packages are written to the upload log and deleted; rejected ones keep a failed
 * status and error code, and checkLabel has the server classify their labels so the local child
 * labels can be marked. Network failures, login refusal and completion reach the UI thread as
 * message codes on mHandler, and the session is logged out on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.PackBean;
import cn.net.dalnemex.cpzshandset.bean.PackPackageInfoBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.PackPackageBll;
import cn.net.dalnemex.cpzshandset.service.bll.PackSubLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20003ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20003Pack;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 组套单品提交公共方法
 */
public class CommonSubmitSinglePackThread implements Runnable {

	/**
	 * Result codes: 1 for a timeout, 2 for other network failures, 7 for a refused login, 17 when
	 * the package loop has finished.
	 */
	private Handler mHandler;
	private long deviceId;
	private PackPackageBll packageBll;
	private PackSubLabelBll labelBll;
	private UploadStatusBll uploadStatusBll;
	private PackBean packBean;
	/**
	 * Stored as the pack operation's int option value and passed to package and label queries so
	 * that only this operation's rows are read.
	 */
	private int option_type = HandsetOperation.OPERATION_PACK_CONSTANT.getOption();
	/**
	 * 构造函数
	 * @param mHandler
	 * @param deviceId
	 * @param packageBll
	 * @param labelBll
	 * @param uploadStatusBll
	 * @param packBean
	 */
	public CommonSubmitSinglePackThread(Handler mHandler,long deviceId,PackPackageBll packageBll,
			PackSubLabelBll labelBll,UploadStatusBll uploadStatusBll,PackBean packBean){
		
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.packageBll = packageBll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.packBean = packBean;
	}
	
	@Override
	public void run() {
		
		// The same socket serves every package in the loop, so each package request runs in the
		// one login session.
		SocketCreate socket = new SocketCreate(Config.ip, Config.port, "");
		try {
			//发送登陆信息
			LogUtil.d("echo", "登录");
			socket.createLoginCpzsHandset(this.deviceId);
			if( socket.isResult() ) {
				//提交组套信息
				submitPackInfo(socket);
			}else{
				//登陆失败，发送提示窗口
				Message message = new Message();
				// arg1 holds the server error code and obj its message.
				message.what = 7;
				message.arg1 = socket.getiErrCode();
				message.obj = socket.getErrMsg();
				mHandler.sendMessage(message);
			}
		} catch (BindException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (ConnectException e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (SocketTimeoutException e) {// 和服务器连接超时
			e.printStackTrace();
			mHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {// 不知道的host
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (IOException e) {// 读取服务器端信息出现错误
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		}finally{
			//退出登录
			new Prot02Logout().dealLogout(socket);
		}
	
	}

	/**
	 * 提交批量组套信息
	 * @param socket
	 * @throws IOException 
	 */
	private void submitPackInfo(SocketCreate socket) throws IOException {
		
		// Rows of this pack job in ascending order, which is the order the packages are submitted
		// in.
		List<PackPackageInfoBean> infos = packageBll.queryAllPackPackageASC(packBean.getId(), option_type);
		// One protocol object is reused; getResBean is read right after each submit to get that
		// package's reply.
		Prot20003Pack prot20003 = new Prot20003Pack();
		for(PackPackageInfoBean info:infos){
			//查询子标签数量
			int childCount = labelBll.queryLabelCountByPackageId(info.getId());
			// Packages with no child labels are skipped and stay in local storage.
			if( childCount > 0 ) {
				prot20003.submitPackInfo(socket, getProt20003ReqBean(info));
				ProtStatusResBean result = prot20003.getResBean();
				// A null reply leaves the package untouched and the loop moves on to the next one.
				if( result != null ) {
					if( result.getResult() == 0 ) {
						//将组套信息存入上传记录
						uploadStatusBll.insertUploadStatus(getUploadBean(info));
						//删除自身
						packageBll.deletePackPackageById(info.getId());
					}else{
						// 修改上传状态为失败
						packageBll.updatePackPackageSubmitStatus(info.getId(),1,result.getErrcode());
						//如果有异常提示标签，检测标签
						checkLabel(socket,info);
					}
				}
			}
		}
		//通知界面更新
		mHandler.sendEmptyMessage(17);
	}

	/**
	 * 检测数据
	 * @param socket
	 * @param info
	 * @throws IOException 
	 */
	private void checkLabel(SocketCreate socket,PackPackageInfoBean info) throws IOException {
		//请求检测标签
		Prot20017CheckLabelStatus prot20017 = new Prot20017CheckLabelStatus();
		prot20017.checkLabel(socket, getProt20017ReqBean(info));
		// Labels are updated only when the check reply exists and its result is 0.
		if( prot20017.getResBean() != null && prot20017.getResBean().getResult() == 0 ) {
			//失效列表
			List<Prot20017LabelBean> lableInvalids = prot20017.getResBean().getLabel_invalid();
			if( lableInvalids != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableInvalids){
					ids.add(bean.getLabel_id());
				}

				// Status 2 marks the invalid ids within this package and pack job; the update
				// below uses 3 for the not-activated ids.
				labelBll.updateLabelListStatus(ids, info.getId(), packBean.getId(),option_type,2);
			}
			//未激活信息
			List<Prot20017LabelBean> lableNotActivates = prot20017.getResBean().getLabel_not_active();
			if( lableNotActivates != null ) {
				List<String> ids = new ArrayList<String>();
				for(Prot20017LabelBean bean:lableNotActivates){
					ids.add(bean.getLabel_id());
				}

				labelBll.updateLabelListStatus(ids, info.getId(), packBean.getId(),option_type,3);
			}
		}
	}

	/**
	 * 获取检测标签请求对象
	 * @param info
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(PackPackageInfoBean info) {
		Prot20017ReqBean req = new Prot20017ReqBean();
		req.setLabels(getLabels(info));
		// Opt 6 is the value the dealer outbound thread's getOptType gives the pack operation.
		req.setOpt(6);
		return req;
	}

	/**
	 * 获取组套提交请求对象
	 * @param info
	 * @return
	 */
	private Prot20003ReqBean getProt20003ReqBean(PackPackageInfoBean info) {
		Prot20003ReqBean req = new Prot20003ReqBean();
		// The package label id is sent as its decimal string.
		req.setPackage_id(String.valueOf(info.getPackage_label_id()));//包装标签
		req.setSingle(getLabels(info));
		return req;
	}
	
	/**
	 * 组套提交的bean
	 * @param info
	 * @return
	 */
	private UploadBean getUploadBean(PackPackageInfoBean info) {
		UploadBean uploadBean = new UploadBean();
		//查询子标签数量
		uploadBean.setLabel_count(labelBll.queryLabelCountByPackageId(info.getId()));
		uploadBean.setOption_type(option_type);
		return uploadBean;
	}
	
	/**
	 * 提交标签集合
	 * @param info
	 * @return
	 */
	private List<String> getLabels(PackPackageInfoBean info){
		//获取单个包装中的标签集合
		List<String> labels =  labelBll.queryAllSubLabelStrByPackageId(info.getId(),packBean.getId(),option_type);
		return labels;
	}

}
