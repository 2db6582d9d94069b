/*
 * Logs the handset in over a socket, uploads each pending warehouse record of one operation type,
 * and reports progress through the Handler. run opens the session and calls submitWarehouseInfo,
 * which sends each record's stored labels with Prot20035LabelOption. On success it writes an
 * upload-status row and deletes the record; on failure it stores the server error code and calls
 * checkLabel to mark the labels the server reports as invalid, not activated or out of stock. The
 * option_type enum supplies both the database key, through getOption, and the status query code,
 * through getOptType. Logout runs in a finally block.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.liqueur;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.SingleLabelOptionBean;
import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.bean.WarehouseBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.SingleLabelBll;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.dalnemex.cpzshandset.service.bll.WarehouseBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20017ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20035ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20017LabelBean;
import cn.net.valsavik.prot.handset.newProt.Prot20017CheckLabelStatus;
import cn.net.valsavik.prot.handset.newProt.Prot20035LabelOption;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 白酒提交所有出入库数据线程
 * 
 */
public class LiqueurSubmitAllWarehouseThread implements Runnable {

	private Handler mHandler;// 句柄
	private long deviceId; // 移动设备id
	/**
	 * Its getOption() value keys every label and upload-status query, and the constant itself
	 * selects the opt code in getOptType; a null value throws as soon as the first record is
	 * processed.
	 */
	private HandsetOperation option_type; // 选择类型
	private List<WarehouseBean> warehouseBeans; // 上传出入库信息
	private WarehouseBll bll; // 出入库业务层
	private SingleLabelBll labelBll; // 标签业务层
	private UploadStatusBll uploadStatusBll; // 上传状态业务层

	public LiqueurSubmitAllWarehouseThread(Handler mHandler, long deviceId,
			WarehouseBll bll, SingleLabelBll labelBll,
			UploadStatusBll uploadStatusBll, HandsetOperation option_type,
			List<WarehouseBean> warehouseBeans) {
		this.mHandler = mHandler;
		this.deviceId = deviceId;
		this.bll = bll;
		this.labelBll = labelBll;
		this.uploadStatusBll = uploadStatusBll;
		this.option_type = option_type;
		this.warehouseBeans = warehouseBeans;
	}

	@Override
	public void run() {
		// Created outside the try so the finally block logs out this same connection whatever
		// happens inside it.
		SocketCreate create = new SocketCreate(Config.ip, Config.port, "");
		try {
			LogUtil.d("echo", "登录");
			create.createLoginCpzsHandset(deviceId); // 登录
			if (create.isResult()) {
				// 提交出入库信息
				submitWarehouseInfo(create);
			} else {
				// 登录错误
				Message msg = new Message();
				// What 7 carries the login error code in arg1 and the message text in obj.
				msg.what = 7;
				msg.arg1 = create.getiErrCode();
				msg.obj = create.getErrMsg();
				mHandler.sendMessage(msg);
			}
		} catch (BindException e) {
			// 绑定异常，网络异常
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (ConnectException e) {
			// 连接异常，服务器未启动 或 未监听
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (SocketTimeoutException e) {
			// 连接过时
			e.printStackTrace();
			// A timeout sends what 1 and the other caught network failures send what 2; either
			// exception stops the loop at the current record, so what 18 is then not sent.
			mHandler.sendEmptyMessage(1);
		} catch (UnknownHostException e) {
			// 未知服务器IP
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			// IO异常
			e.printStackTrace();
			mHandler.sendEmptyMessage(2);
		} finally {
			// 退出
			new Prot02Logout().dealLogout(create);
		}
	}

	/**
	 * 提交出入库信息
	 * 
	 * @param create
	 * @throws IOException
	 */
	private void submitWarehouseInfo(SocketCreate create) throws IOException {
		for (WarehouseBean bean : warehouseBeans) {
			int singleCount = labelBll.queryLabelCountById(
					option_type.getOption(), bean.getId());
			// Records with no stored labels are skipped without sending anything or touching the
			// warehouse table.
			if (singleCount > 0) {
				// 出入数据大于0
				Prot20035LabelOption prot20035LabelOption = new Prot20035LabelOption();
				prot20035LabelOption.submitLabelOptionInfo(create,
						getProt20035ReqBean(bean));
				ProtStatusResBean resBean = prot20035LabelOption.getResBean();
				// With no response the record stays in the table unchanged and the loop moves on
				// to the next record.
				if (resBean == null)
					continue;
				if (resBean.getResult() == 0) {
					//上传成功生成上传标签记录，并删除表格中的数据
					uploadStatusBll.insertUploadStatus(getUploadBean(bean));
					bll.deleteWarehouse(bean);
				} else {
					//上传失败，更新当前数据的标签的状态
					bll.updateWarehouseErrorStatus(1, resBean.getErrcode(), bean.getId());
					checkLabel(create, bean);
				}
			}
		}
		// Sent once the loop ends, whatever mix of successes, failures and empty responses it saw.
		mHandler.sendEmptyMessage(18);
	}

	/**
	 * 提交标签信息失败时，根据出入库信息，去获取相关的标签状态
	 * 
	 * @param create
	 * @param bean
	 * @throws IOException
	 */
	private void checkLabel(SocketCreate create, WarehouseBean bean)
			throws IOException {
		Prot20017CheckLabelStatus prot20017CheckLabelStatus = new Prot20017CheckLabelStatus();
		prot20017CheckLabelStatus.checkLabel(create, getProt20017ReqBean(bean));
		// A null response or a non-zero result leaves all label statuses as they were; an
		// IOException propagates up to run.
		if (prot20017CheckLabelStatus.getResBean() != null) {
			if (prot20017CheckLabelStatus.getResBean().getResult() == 0) {
				// 标签不可用
				List<Prot20017LabelBean> label_invalid = prot20017CheckLabelStatus
						.getResBean().getLabel_invalid();
				// Server lists map to stored statuses: invalid to 2, not activated to 3, out of
				// stock to 5; labels in none of these lists keep their status.
				if (label_invalid != null) {
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean labelBean : label_invalid) {
						list.add(labelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list,
							option_type.getOption(), bean.getId(),
							2);

				}
				List<Prot20017LabelBean> label_not_active = prot20017CheckLabelStatus
						.getResBean().getLabel_not_active();
				if (label_not_active != null) {
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean labelBean : label_not_active) {
						list.add(labelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list,
							option_type.getOption(), bean.getId(),
							3);
				}
				List<Prot20017LabelBean> label_stock_out = prot20017CheckLabelStatus
						.getResBean().getLabel_stock_out();
				if (label_stock_out != null) {
					List<String> list = new ArrayList<String>();
					for (Prot20017LabelBean labelBean : label_stock_out) {
						list.add(labelBean.getLabel_id());
					}
					labelBll.updateLableStatusById(list,
							option_type.getOption(), bean.getId(),
							5);
				}
			}
		}

	}

	/**
	 * 构造白酒标签状态查询对象
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20017ReqBean getProt20017ReqBean(WarehouseBean bean) {
		Prot20017ReqBean reqBean = new Prot20017ReqBean();
		reqBean.setLabels(getLabels(bean));
		reqBean.setOpt(getOptType());
		return reqBean;
	}

	/**
	 * 获取操作类型
	 * 
	 * @return
	 */
	private int getOptType() {
		// 10 is the fallback kept by the out-warehouse and sale cases, and constants not listed
		// get 0; e.g. OPERATION_BACK_WAREHOUSE_CONSTANT gives 4 and OPERATION_SALE_CONSTANT gives
		// 10.
		int optType = 10;
		switch (option_type) {
		case OPERATION_IN_WAREHOUSE_CONSTANT:
			optType = 2;
			break;
		case OPERATION_OUT_WAREHOUSE_CONSTANT:
			break;
		case OPERATION_SALE_CONSTANT:
			break;
		case OPERATION_BACK_WAREHOUSE_CONSTANT:
			optType = 4;
			break;
		case OPERATION_PACK_CONSTANT:
			optType = 6;
			break;
		case OPERATION_ACTIVATE_CONSTANT:
			optType = 8;
			break;
		default:
			optType = 0;
			break;
		}
		return optType;
	}

	/**
	 * 构造出入库对象
	 * 
	 * @param bean
	 * @return
	 */
	private Prot20035ReqBean getProt20035ReqBean(WarehouseBean bean) {
		Prot20035ReqBean reqBean = new Prot20035ReqBean();
		reqBean.setLabels(getLabels(bean));
		reqBean.setOpt_description(bean.getDescribe());
		// Unlike the status query, the upload opt is fixed at 1 for every operation type; the
		// description, sales area and plan number are copied from the record as they are.
		reqBean.setOpt(1);
		reqBean.setSales_area(bean.getSale_area_code());
		reqBean.setPlan_num(bean.getPlan_num());
		return reqBean;
	}

	/**
	 * 根据出入库数据，获取上传状态记录对象
	 * 
	 * @param bean
	 * @return
	 */
	private UploadBean getUploadBean(WarehouseBean bean) {
		UploadBean uploadBean = new UploadBean();
		// 单标签数量
		int singleCount = labelBll.queryLabelCountById(option_type.getOption(),
				bean.getId());
		// The count covers every label stored for this record under the operation type, e.g. 24
		// stored labels give label_count 24.
		uploadBean.setLabel_count(singleCount);
		uploadBean.setOption_type(option_type.getOption());
		return uploadBean;
	}

	/**
	 * 根据出入库数据获取相应的标签信息
	 * 
	 * @param bean
	 * @return
	 */
	private List<String> getLabels(WarehouseBean bean) {
		// Each call queries the label table again, so the upload request and any later status
		// query each read the labels stored at that moment.
		List<String> list = new ArrayList<String>();
		List<SingleLabelOptionBean> singleList = labelBll.queryAllLabelById(
				option_type.getOption(), bean.getId());
		for (SingleLabelOptionBean labelBean : singleList) {
			list.add(labelBean.getLabel_id());
		}
		return list;
	}

}
