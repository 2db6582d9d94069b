/*
 * Uploads one locally stored cargo-exchange record. It logs in over the socket, builds a protocol
 * 20029 request from the record plus either scanned labels or a batch description, and sends it.
 * If the server reports result 0, the local record is deleted and code 47 is sent. Any other
 * result marks the record with status 1 and the server error code and sends 46. Login failure
 * sends 7, a timeout sends 1, other IO errors send 2, and the logout always runs in finally.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.sheepEx;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.ExchangeCargoBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ExchangeCargoBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBatchBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20029ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20029SheepExchangeCargo;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Description:上传调货信息
 */
public class SheepExSubmitCargo implements Runnable {
    private Handler mHandler;
    private long deveicedId;
    private ExchangeCargoBll cargoBll;
    private ExchangeCargoBean cargoBean;
    /**
     * Sent only when the record's option_mode is 0.
     */
    private List<String> labels;
    /**
     * Sent only when option_mode is anything other than 0.
     */
    private Prot20002ReqBatchBean batchBean;

    public SheepExSubmitCargo(Handler handler, long deveicedId, ExchangeCargoBll cargoBll, ExchangeCargoBean cargoBean, List<String> labels, Prot20002ReqBatchBean batchBean) {
        this.mHandler = handler;
        this.deveicedId = deveicedId;
        this.cargoBll = cargoBll;
        this.cargoBean = cargoBean;
        this.labels = labels;
        this.batchBean = batchBean;
    }

    @Override
    public void run() {
        SocketCreate create = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try {
            create.createLoginCpzsHandset(deveicedId);
            if (create.isResult()) {//登录成功
                submitCargo(create);//上传调货信息
            } else {//登录失败
                Message message = mHandler.obtainMessage();
                message.obj = create.getErrMsg();
                message.arg1 = create.getiErrCode();
                message.what = 7;
                mHandler.sendMessage(message);
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // Logs out after success, a login failure or a caught exception.
            new Prot02Logout().dealLogout(create);
        }
    }

    /**
     * 上传调货信息
     */
    private void submitCargo(SocketCreate create) throws IOException, SocketTimeoutException {
        Prot20029SheepExchangeCargo prot20029SheepExchangeCargo = new Prot20029SheepExchangeCargo();
        prot20029SheepExchangeCargo.submitExchangeCargo(create, getProt20029ReqBean());
        ProtStatusResBean resBean = prot20029SheepExchangeCargo.getResBean();
        // A missing response sends 46 but changes nothing in the local record, unlike the failure
        // branch below.
        if (resBean == null) {
            mHandler.sendEmptyMessage(46);
            return;
        }
        if (resBean.getResult() == 0) {//0表示成功
            // The record is removed only after the server confirms result 0.
            cargoBll.deleteExchangeCargoById(cargoBean);
            mHandler.sendEmptyMessage(47);
        } else {//其他表示失败
            // Keeps the record but sets its status to 1 and stores the server error code, looked
            // up by the record's id.
            cargoBll.updateExchangeCargoStatusById(1, resBean.getErrcode(), cargoBean.getId());
            mHandler.sendEmptyMessage(46);
        }
    }

    /**
     * 组装上传调货的请求数据
     */
    private Prot20029ReqBean getProt20029ReqBean() {
        Prot20029ReqBean prot20029ReqBean = new Prot20029ReqBean();
        prot20029ReqBean.setFrom(cargoBean.getFrom_dealer_id());
        prot20029ReqBean.setTo(cargoBean.getTo_dealer_id());
        prot20029ReqBean.setArea_code(cargoBean.getTo_dealer_sale_area());
        // The flag sent is the raw option_mode, and the same value selects which payload is filled
        // below.
        prot20029ReqBean.setFlag(cargoBean.getOption_mode());
        // Mode 0 sends the individual label list. Any other value, for example 1, sends the batch
        // bean instead, so only one of the two payloads is set.
        if(cargoBean.getOption_mode() == 0){
            prot20029ReqBean.setSingle(labels);
        }else {
            prot20029ReqBean.setBatcher(batchBean);
        }
        // Logs the assembled request through its toString.
        LogUtil.d("echo","上传的数据："+prot20029ReqBean.toString());
        return prot20029ReqBean;
    }
}
