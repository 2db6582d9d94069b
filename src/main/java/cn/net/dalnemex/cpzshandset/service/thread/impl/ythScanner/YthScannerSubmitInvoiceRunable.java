/*
 * Logs the handset in over a socket, uploads its handset parameters, then submits one driver's
 * stored truck labels and reports each outcome to the UI thread through the Handler. run owns the
 * socket session: login must succeed before submitHandsetParameter and submitTruckInvoice are
 * called, and logout always follows. submitTruckInvoice builds its request from the driver's local
 * invoice rows and reads the response's result and exception codes. On full success it stores an
 * upload record and deletes the driver; otherwise it marks the driver with the error code and
 * flags repeated labels.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythScanner;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.DriverInfoBean;
import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentOnlineOrderBean;
import cn.net.dalnemex.cpzshandset.bean.ShipmentUploadRecordBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.DriverInfoBll;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.ShipmentUploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20030ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20030ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20025SubmitHandsetParameter;
import cn.net.valsavik.prot.handset.newProt.Prot20030SubmitYthScannerOrder;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类是扫描器上传车次的工作类
 */
public class YthScannerSubmitInvoiceRunable implements Runnable {

    /**
     * Used twice in run: as the socket's string identifier and as the login id.
     */
    private long deveicedId;
    private Handler mHandler;

    private DriverInfoBll driverInfoBll;
    private InvoiceBll invoiceBll;

    private DriverInfoBean driverInfoBean;
    private Prot20025ReqBean reqBean;
    private String account;

    private ShipmentUploadStatusBll uploadStatusBll;
    /**
     * May be null; only used to add order details to the upload record.
     */
    private ShipmentOnlineOrderBean orderBean;

    /**
     * Only stores the collaborators; nothing touches the network or database until run is
     * executed.
     */
    public YthScannerSubmitInvoiceRunable(Handler hd, String account, long id,
                                          DriverInfoBean driverInfoBean, DriverInfoBll driverInfoBll,
                                          InvoiceBll invoiceBll, Prot20025ReqBean bean, ShipmentOnlineOrderBean orderBean,
                                          ShipmentUploadStatusBll uploadStatusBll) {
        //封装手持编号
        this.mHandler = hd;
        this.deveicedId = id;
        this.invoiceBll = invoiceBll;
        this.driverInfoBll = driverInfoBll;
        this.driverInfoBean = driverInfoBean;
        this.reqBean = bean;
        this.account = account;

        this.uploadStatusBll = uploadStatusBll;
        this.orderBean = orderBean;
    }


    /**
     * ************************************************************************
     * <p>
     * 用Socket类开启网络, 建立与服务器的连接，将封装的信息传送给服务器
     */
    public void run() {
        // 用于与服务器联网的用Socket
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port,
                String.valueOf(deveicedId));
        // SocketTimeoutException is caught before IOException because it is a subclass, so
        // timeouts reach the handler as what 1 and every other I/O failure as what 2.
        try {
            // 登录连接
            socketCreate.createLoginCpzsHandset(deveicedId);
            if (socketCreate.isResult()) {
                // 上传手持参数
                submitHandsetParameter(socketCreate);
                // 上传司机需要提交的车次条码
                submitTruckInvoice(socketCreate);
            } else {
                // 注册登录失败则将错误信息发送给主线程
                Message msg = mHandler.obtainMessage();
                msg.obj = socketCreate.getErrMsg();
                msg.arg1 = socketCreate.getiErrCode();
                // Login failure is reported as what 7, with the server error code in arg1 and its
                // message in obj.
                msg.what = 7;
                mHandler.sendMessage(msg);
            }
        } catch (SocketTimeoutException ste) {
            // 服务器未开启或传送数据超时
            ste.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            // 与服务器通信过程中出现错误
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // Runs after success, failed login or an I/O exception alike, so the session is closed
            // on every path.
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * 上传手持参数
     *
     * @param socketCreate
     * @throws IOException
     */
    private void submitHandsetParameter(SocketCreate socketCreate)
            throws IOException {
        // This is the 20025 request field, not the local 20030 request built in
        // submitTruckInvoice.
        LogUtil.d("echo", "reqBean:" + reqBean.toString());
        // 创建一个提交手持参数的工作类
        Prot20025SubmitHandsetParameter submitParameterBll = new Prot20025SubmitHandsetParameter();
        // 发送手持参数
        submitParameterBll.submitHandsetParameter(socketCreate, reqBean);
    }


    /**
     * 提交车次条码
     *
     * @param socketCreate
     * @throws IOException
     */
    private void submitTruckInvoice(SocketCreate socketCreate)
            throws IOException {
        // 创建一个提交车次条码的工作类
        Prot20030SubmitYthScannerOrder prot20030SubmitTruckOrder = new Prot20030SubmitYthScannerOrder();
        // 通过司机信息创建一个提交车次条码的请求类
        Prot20030ReqBean reqBean = getProt20030ReqBean(driverInfoBean);
        // Counted before sending, so it is the number of labels submitted; it becomes arg1 of
        // message 23 and the label_count of the upload record.
        int upNumber = reqBean.getLabel_id().size();

        // 提交报文
        prot20030SubmitTruckOrder.submitYthScannerOrder(socketCreate, reqBean);

        // 返回提交结果
        Prot20030ResBean prot20030ResBean = prot20030SubmitTruckOrder
                .getResBean();

        // 判断上传的结果
        if (prot20030ResBean.getResult() != 0) {
            // 如果上传失败则更新司机信息为失败状态，并记录错误信息。
            driverInfoBll.updateDriverStatusById(prot20030ResBean.getErrcode(),
                    1, driverInfoBean.getId());
            // 封装信息通知主界面显示错误信息
            Message message = mHandler
                    .obtainMessage(24);
            message.obj = prot20030ResBean;
            mHandler.sendMessage(message);
            return;
        }

        // 判断每张单据的提交结果
        switch (prot20030ResBean.getException()) {
            // Exception 0: the upload record is built from the in-memory driver bean, then the
            // driver row is deleted and the UI gets what 23 with the label count.
            case 0://如果全部上传成功，则删除司机信息，并添加到已上传记录中
                // 将已上传的车次加入已上传表中
                insertUploadSuccessInfo(driverInfoBean, upNumber);
                // 删除司机信息
                driverInfoBll.deleteDriverInfoById(driverInfoBean);
                // 封装信息通知主界面更新界面
                Message message23 = mHandler
                        .obtainMessage(23);
                message23.arg1 = upNumber;
                mHandler.sendMessage(message23);
                break;
            case 1://如果部分上传，则更新司机状态
                // 更新司机信息状态
                driverInfoBll.updateDriverStatusById(prot20030ResBean.getErrcode(),
                        1, driverInfoBean.getId());

                // A null list leaves every label status unchanged; only the driver status is
                // updated.
                if (prot20030ResBean.getList() != null) {
                    // 更新车次条码的状态为重复提交状态
                    invoiceBll.updateLabelStatusRepeatByLabelIdList(
                            prot20030ResBean.getList());

                }

                // 封装信息通知主界面更新界面，不将已提交车次加入已上传表中
                Message message51 = mHandler
                        .obtainMessage(51);
                // 将部分上传的车辆封装入bean给主界面传值用
                message51.obj = prot20030ResBean;
                mHandler.sendMessage(message51);
                break;
            // Exception 2 only marks the driver; labels keep their status and no upload record is
            // written.
            case 2://如果全部上传失败，则仅更改司机的状态
                // 更改司机的提交状态
                driverInfoBll.updateDriverStatusById(prot20030ResBean.getErrcode(),
                        1, driverInfoBean.getId());
                // 封装信息通知主界面更新界面，将错误信息封装进message后传送给主界面
                Message message52 = mHandler.obtainMessage(52);
                message52.obj = prot20030ResBean;
                mHandler.sendMessage(message52);
                break;
            // Any other exception value sends no message and leaves the local data unchanged.
            default:
                break;
        }
    }

    /**
     * 插入已上传的信息
     *
     * @param driverInfo
     * @param labelCount
     */
    private void insertUploadSuccessInfo(DriverInfoBean driverInfo, int labelCount) {
        ShipmentUploadRecordBean bean = new ShipmentUploadRecordBean();
        bean.setDriver_id(driverInfo.getId());
        bean.setOrder_id(driverInfo.getOrder_id());
        bean.setDriver_name(driverInfo.getDriver_name());
        bean.setDriver_tel(driverInfo.getDriver_phone());
        bean.setCar_no(driverInfo.getCar_no());
        // With no order bean the record keeps the driver fields but order number, client, unit and
        // product are left unset.
        if (orderBean != null) {
            bean.setOrder_no(orderBean.getOrderId());
            bean.setClient_user(orderBean.getClientUser());
            bean.setBusi_unit(orderBean.getBusiUnit());
            bean.setProduct_name(orderBean.getProductName());
        }
        bean.setLabel_count(labelCount);
        uploadStatusBll.insertUploadStatus(bean);
    }

    /**
     *通过司机信息创建一个提交车次条码的请求类
     * @param driverInfo 当前上传的司机信息
     * @return Prot20030ReqBean
     */
    private Prot20030ReqBean getProt20030ReqBean(DriverInfoBean driverInfo) {
        // For example, driver id 15 with three stored labels yields id "15" and a label_id list of
        // three entries, sent under the current account.
        Prot20030ReqBean reqBean = new Prot20030ReqBean();
        reqBean.setAccount(account);
        reqBean.setId(String.valueOf(driverInfo.getId()));
        // 查询该司机在数据库中的所有未上传的车次条码，并将其封装到list中
        List<String> labelList = getTruckLabelList(driverInfo);
        reqBean.setLabel_id(labelList);
        return reqBean;
    }


    /**
     * 查询未上传司机的未上传的车次条码
     *
     * @param driverInfo 当前上传的司机信息
     * @return 车次条码列表
     */
    private List<String> getTruckLabelList(DriverInfoBean driverInfo) {
        // 创建一个列表用于存车次条码
        List<String> labelList = new ArrayList<>();
        // 查询司机未上传的信息
        List<InvoiceBean> list = invoiceBll.queryOnlineTruckInvoicesBylId(driverInfo.getId());
        // 取出列表中的每一个信息的车次条码，并将其存入labelList中
        for (InvoiceBean bean : list) {
            // The list keeps the query's order; if the query returns no rows an empty list is
            // still submitted and upNumber is 0.
            labelList.add(bean.getLabelid());
        }
        return labelList;
    }
}
