/*
 * Logs the handset in over a socket, sends every stored sale record with protocol 20062, and if
 * all are accepted uploads one sale picture, then clears the local sale data. Each outcome goes to
 * the Handler as a message code. run() owns the connection: it turns a login rejection into code
 * 7, a timeout into 1 and any other I/O failure into 2, and always logs out at the end.
 * UpCarSaleList does the record and picture steps. upPic's upload callback writes resPic, which
 * UpCarSaleList reads right after upPic returns to choose between success (57) and failure (56).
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
import cn.net.dalnemex.cpzshandset.db.dal.yunCar.YunCarConfigDal;
import cn.net.dalnemex.cpzshandset.service.bll.UploadStatusBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20062ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20062YunCarSale;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

public class YunCarUpAllSaleInFo implements Runnable {

    private Handler mHandler;
    private long deviceId;
    private YunCarConfigDal canConfigDal;
    private UploadStatusBll uploadStatusBll;
    /**
     * Base address for the picture upload; the per-label key is appended to it to form the target
     * URL.
     */
    private String url= Config.urlPicture;
    /**
     * Picture result code: 0 means uploaded. It starts at 1, so a skipped upload, or one whose
     * callback reports no success, is handled as a failure.
     */
    private int resPic=1;
    /**
     * Operation type written into the upload-status record made after a full success.
     */
    private int option_type= HandsetOperation.OPERATION_SALE_CONSTANT.getOption();


    public YunCarUpAllSaleInFo(Handler mHandler, long deviceId, YunCarConfigDal canConfigDal,
                               UploadStatusBll uploadStatusBll){
        this.mHandler=mHandler;
        this.deviceId=deviceId;
        this.canConfigDal=canConfigDal;
        this.uploadStatusBll=uploadStatusBll;
    }


    @Override
    public void run() {
        // Created before the try block so the finally block can log out even when login throws.
        SocketCreate s = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo","登录");
            s.createLoginCpzsHandset(deviceId);
            if (s.isResult()) {
                UpCarSaleList(s);
            } else {
                Message m = new Message();
                m.what = 7;
                m.arg1 = s.getiErrCode();
                m.obj = s.getErrMsg();
                mHandler.sendMessage(m);
            }
        } catch (BindException e1) {
            e1.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException e2) {
            e2.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException e3) {
            e3.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException e4) {
            e4.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException e5) {
            e5.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // Runs on every path, including a failed login and an exception.
            Prot02Logout logout = new Prot02Logout();
            logout.dealLogout(s);
        }
    }


    /**
     * Sends one 20062 request per stored sale row. The first rejected response, or else the last
     * response, is the one checked below.
     */
    private void UpCarSaleList(SocketCreate s) throws IOException {
        Prot20062YunCarSale yunCarSale=new Prot20062YunCarSale();
        List list=canConfigDal.querySaleInfo();
        Prot20062ReqBean prot20062ReqBean;
        // Stays null if there are no rows, so the check after the loop can tell that nothing was
        // sent.
        ProtStatusResBean resBean=null;
        String carNo="";
        String carNoDate="";
        for (int i=0;i<list.size();i++){
            carNo=(String)((Map)list.get(i)).get("car_no");
            String engineNo=(String)((Map)list.get(i)).get("engine_number");
            String chassisNo=(String)((Map)list.get(i)).get("vin");
            String clientTel=(String)((Map)list.get(i)).get("client_tel");
            String labelId=(String)((Map)list.get(i)).get("label_id");
            carNoDate=(String)((Map)list.get(i)).get("carNodate");
            List<Integer> outIds=canConfigDal.querySaleOutId(carNo,carNoDate);//出库ids
            prot20062ReqBean=new Prot20062ReqBean(carNo,engineNo,chassisNo,clientTel,labelId,outIds);
            yunCarSale.submitActivateInfo(s,prot20062ReqBean);
            // While every answer has result 0, the latest one is kept; the first non-zero answer
            // is then frozen. For results 0, 3, 0 the checked answer has result 3.
            if (resBean==null||resBean.getResult()==0){
                resBean=yunCarSale.getResBean();
            }
        }
        // Reached when the query returned no rows or the protocol gave no response; reported as
        // code 2.
        if (resBean==null){
            mHandler.sendEmptyMessage(2);
            return;
        }
        if (resBean.getResult()!=0){
            String errcode= "" +resBean.getErrcode();
            // The failure is recorded against the first row's car_no, whichever row was rejected.
            canConfigDal.upErrCode(Config.SUBMIT_STATUS_SUBMIT_FAIL,errcode, (String) ((Map) list.get(0)).get("car_no"));
            Message msg=mHandler.obtainMessage();
            msg.what= 56;
            msg.obj=resBean;
            mHandler.sendMessage(msg);
            return;
        }
        // A true result skips the upload and takes the failure branch with resPic, which is then
        // still 1 unless an earlier upload set it.
        boolean count=canConfigDal.querySaleInfoPictrueCount();
        if (!count){
            String  picturePath=canConfigDal.querySaleInfoPictrue();
            String labelId=(String) ((Map) list.get(0)).get("label_id");
            // With no stored path, upPic is not called and resPic keeps its value, so the failure
            // branch runs.
            if (picturePath!=null&&!"".equals(picturePath)){
                upPic(s,labelId,picturePath);
            }
            if (resPic==0){
                // Success: one upload-status record is written, then all sale rows are deleted,
                // then the rows for the car_no and date of the last row read in the loop.
                uploadStatusBll.insertUploadStatus(getUploadBean());
                canConfigDal.deleteAllSaleInfo();
                canConfigDal.deleteSaleInfoCarNoID(carNo,carNoDate);
                mHandler.sendEmptyMessage(57);
            }else {
                String errcode=resPic+"";
                canConfigDal.upErrCode(Config.SUBMIT_STATUS_PIC_SUBMIT_FAIL,errcode, (String) ((Map) list.get(0)).get("car_no"));
                Message msg=mHandler.obtainMessage();
                msg.what= 56;
                msg.obj=resBean;
                mHandler.sendMessage(msg);
            }
        }else {
            String errcode=resPic+"";
            canConfigDal.upErrCode(Config.SUBMIT_STATUS_PIC_SUBMIT_FAIL,errcode, (String) ((Map) list.get(0)).get("car_no"));
            Message msg=mHandler.obtainMessage();
            msg.what= 56;
            msg.obj=resBean;
            mHandler.sendMessage(msg);
        }
    }


    private void upPic(SocketCreate s,String labelId,String picturePath){
        UpCarPicture.getInstance().setOnUploadProcessListener(new OnUploadProcessListener() {
            @Override
            public void initUpload(int i) {

            }

            @Override
            public void onUploadProcess(int uploadSize) {

            }

            @Override
            public void onUploadDone(int responseCode, String message) {
                // A callback code of 1 means success: it becomes resPic 0 and stored sale pictures
                // are deleted. Any other code is kept in resPic and later stored as the error
                // code.
                if (responseCode==1){
                    resPic=0;
                    canConfigDal.deleteAllSaleInfoPicture();
                }else {
                    resPic=responseCode;
                }
            }
        });
        // For company id 12 and label "A7" the key is "12_document_A7", and the upload goes to url
        // + "12_document_A7".
        String key=s.getiCompanyId()+"_document_"+labelId;
        Log.d("--==tag","--=="+"key"+key+"----"+"url"+url);
        UpCarPicture.getInstance().uploadFile(key,picturePath,"image",url+key);
    }

    /**
     * Record for one label under the sale operation type.
     */
    private UploadBean getUploadBean(){
        UploadBean bean=new UploadBean();
        bean.setLabel_count(1);
        bean.setOption_type(option_type);
        return bean;
    }

}
