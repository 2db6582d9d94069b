/*
 * Submits every stored material-issue row over one socket session. If the kept response is
 * accepted, it uploads a single picture over HTTP through the UpCarPicture singleton, keyed by
 * company id, response id and date. A successful picture upload stores one upload record and
 * deletes all stored rows. Any failure marks rows by the first row's car_no and sends what 56. The
 * listener in upPic and the code after the call share resPic, which is read right after upPic
 * returns.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.yunCar;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.dalnemex.cpzshandset.bean.UploadBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.config.HandsetOperation;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.common.util.OnUploadProcessListener;
import cn.net.dalnemex.cpzshandset.common.util.UpCarPicture;
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarLingLiaoDal;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20060ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20060ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20060LingLiaoChuKu;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

/**
 * 上传所有的领料信息
 */
public class YunCarUpAllLingLiaoThread implements Runnable {
    private long deviceId;
    private Handler mHandler;
    private UploadStatusBll uploadStatusBll;
    /**
     * Set only by the upload listener; its initial 1 counts as a picture failure when no callback
     * has set it by the time it is read, and it is never reset.
     */
    private int resPic = 1;// 图片上传结果，0 表示上传成功
    private YunCarLingLiaoDal lingLiaoDal;
    /**
     * The picture key is appended to this address as the query value.
     */
    private String url = "http://203.0.113.10:8080/upload/UpFromAndroid?key=";
    /**
     * Stored as the option type of the upload record written after a successful picture upload.
     */
    private int option_type = HandsetOperation.OPERATION_OUT_WAREHOUSE_CONSTANT
            .getOption();

    public YunCarUpAllLingLiaoThread(Handler mHandler, long deviceId,
                                     YunCarLingLiaoDal lingLiaoDal, UploadStatusBll uploadStatusBll) {
        this.deviceId = deviceId;
        this.mHandler = mHandler;
        this.lingLiaoDal = lingLiaoDal;
        this.uploadStatusBll = uploadStatusBll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            // 登录
            socketCreate.createLoginCpzsHandset(deviceId);
            if (socketCreate.isResult()) {
                // 上传领料信息
                UpLingLiaoList(socketCreate);
            } else {
                // 注册登录失败则将错误信息发送给主线程
                Message msg = new Message();
                msg.what = 7;
                msg.arg1 = socketCreate.getiErrCode();
                msg.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(msg);
            }
        } catch (BindException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // 退出登录
            new Prot02Logout().dealLogout(socketCreate);
        }
    }

    /**
     * Every stored row is submitted on the same socket. The first rejected response, or else the
     * last response, is examined, and picUrl and lingLiaoDate keep the last row's values.
     */
    private void UpLingLiaoList(SocketCreate socketCreate) throws IOException {
        Prot20060LingLiaoChuKu prot20060LingLiaoChuKu = new Prot20060LingLiaoChuKu();
        List<Map<String, String>> list;

        String picUrl = "";
        String lingLiaoDate = "";
        Prot20060ResBean prot20060ResBean = null;
        list = lingLiaoDal.queryLingLiaoInfo();
        // Each row sends its car_no as the request's remark and its date; with no rows the loop
        // never runs and the response stays null.
        for (int i = 0; i < list.size(); i++) {
            picUrl = list.get(i).get("picture_url");
            lingLiaoDate = list.get(i).get("lingLiaodate");
            String remarkByHand = list.get(i).get("car_no");
            Prot20060ReqBean reqBean = new Prot20060ReqBean(remarkByHand,
                    lingLiaoDate);
            Log.d("--==tag", "--==tag-" + picUrl + "-" + lingLiaoDate + "-"
                    + remarkByHand);
            prot20060LingLiaoChuKu.submitActivateInfo(socketCreate, reqBean);
            if (prot20060ResBean == null || prot20060ResBean.getResult() == 0) {
                prot20060ResBean = prot20060LingLiaoChuKu.getResBean();
            }
        }

        // Null only when the table had no rows; this is reported as what 2 like an I/O failure.
        if (prot20060ResBean == null) {
            mHandler.sendEmptyMessage(2);
            return;
        }
        if (prot20060ResBean.getResult() != 0) {
            String errCode2 = "" + prot20060ResBean.getErrcode();
            // The failure status is written with the first row's car_no only, even when several
            // rows were sent.
            lingLiaoDal.upErrCode(Config.SUBMIT_STATUS_SUBMIT_FAIL, errCode2, list.get(0).get(
                    "car_no"));
            Message message20060 = mHandler.obtainMessage();
            message20060.what = 56;
            message20060.obj = prot20060ResBean;
            mHandler.sendMessage(message20060);

            return;
        } else {
            // The server's id becomes the middle part of the picture key.
            int id = prot20060ResBean.getId();

            // A missing picture path is handled as a picture failure and stores the current resPic
            // as the error code.
            if (picUrl == null || "".equals(picUrl)) {
                String errCode2 = "" + resPic;
                lingLiaoDal.upErrCode(Config.SUBMIT_STATUS_PIC_SUBMIT_FAIL, errCode2, list.get(0).get(
                        "car_no"));
                Message message20060 = mHandler.obtainMessage();
                message20060.what = 56;
                message20060.obj = prot20060ResBean;
                mHandler.sendMessage(message20060);
                return;
            } else {
                // The date is split on every run of non-digits, so the picker's "YYYY年MM月DD日"
                // (or "YYYY-MM-DD") becomes "YYYYMMDD"; fewer than three numbers throws
                // ArrayIndexOutOfBoundsException, which none of the catches in run handle.
                String date[] = lingLiaoDate.split("\\D+");
                String date2 = date[0] + date[1] + date[2];
                upPic(socketCreate, "" + id, date2, picUrl);
            }
            // 获取图片的上传结果
            if (resPic == 0) {
                // 封装信息通知主界面更新界面，并将已上传的记录加入已上传表中
                UploadBean bean = getUploadBean();
                uploadStatusBll.insertUploadStatus(bean);
                // Every stored row is deleted, not only the one whose picture was sent, and one
                // upload record is written whatever the row count.
                lingLiaoDal.deleteAllLingLiaoInfo();
                mHandler.sendEmptyMessage(57);

            } else {
                String errCode2 = "" + resPic;
                lingLiaoDal.upErrCode(Config.SUBMIT_STATUS_PIC_SUBMIT_FAIL, errCode2, list.get(0).get(
                        "car_no"));
                Message message20060 = mHandler.obtainMessage();
                message20060.what = 56;
                message20060.obj = prot20060ResBean;
                mHandler.sendMessage(message20060);

            }
        }

    }

    private void upPic(SocketCreate socketCreate, String id, String dateStr,
                       String picPath) {
        OnUploadProcessListener onUploadProcessListener = new OnUploadProcessListener() {

            @Override
            public void onUploadProcess(int uploadSize) {
            }

            @Override
            public void initUpload(int fileSize) {
            }

            @Override
            public void onUploadDone(int responseCode, String message) {
                // A response code of 1 is mapped to 0 for success; any other code is kept as the
                // error code written by UpLingLiaoList.
                if (responseCode == 1) {
                    resPic = 0;
                } else {
                    // 提交图片失败则记录返回码
                    resPic = responseCode;
                    Log.d("--==tag", "--==responseCode" + responseCode);
                }

            }
        };

        // 添加上传图片的监听事件
        UpCarPicture.getInstance().setOnUploadProcessListener(
                onUploadProcessListener);
        // For example, company id 12, response id "345" and a date reduced to YYYYMMDD give the
        // key "12_345_YYYYMMDD", used both as the file key and in the upload address.
        String key2 = socketCreate.getiCompanyId() + "_" + id + "_" + dateStr;
        Log.d("--==key2", "--==key2" + key2 + "-" + picPath);

        UpCarPicture.getInstance().uploadFile(key2, picPath, "image",
                url + key2);
    }

    /**
     * 获取上传的bean
     *
     * @return UploadBean
     */
    private UploadBean getUploadBean() {
        UploadBean bean = new UploadBean();
        // Always 1, because all rows are covered by a single picture upload.
        bean.setLabel_count(1);
        bean.setOption_type(option_type);
        return bean;
    }

}
