/*
 * Submits locally generated truck invoices to the server and reports an aggregate outcome to the
 * Handler. run logs in with the device id, submitTruckInvoice sends each TruckInvoiceBean with the
 * label ids of its invoices, and handlerToUI then turns the counters filled during submission into
 * one result message. truckFail and orderFails are the state shared between those two steps, so
 * handlerToUI has to run after submission finishes. The session is logged out in the finally block
 * on every path.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.ythImage;

import android.os.Handler;
import android.os.Message;

import cn.net.dalnemex.cpzshandset.bean.InvoiceBean;
import cn.net.dalnemex.cpzshandset.bean.OrderFail;
import cn.net.dalnemex.cpzshandset.bean.TruckInvoiceBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.InvoiceBll;
import cn.net.dalnemex.cpzshandset.service.bll.TruckInvoiceBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20016ReqBean;
import cn.net.valsavik.prot.handset.newProt.Prot20016SubmitTAInvoice;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class YthImageSubmitInvoiceRunable implements Runnable
{

    private Handler       mHandler;

    private long          deveicedId;

    private List<TruckInvoiceBean> vialids;

    private TruckInvoiceBll     truckBll;

    private InvoiceBll invoiceBll;
    
    /**
     * Both are filled per instance and never reset, so running the same instance a second time
     * would add to the first run's totals.
     */
    private int truckFail = 0;
    private List<OrderFail> orderFails = new ArrayList<OrderFail>();

    public YthImageSubmitInvoiceRunable(Handler mHandler, long deveicedId, TruckInvoiceBll truckBll, InvoiceBll invoiceBll,
                                     List<TruckInvoiceBean> vialids)
    {
        this.mHandler = mHandler;
        this.deveicedId = deveicedId;
        this.invoiceBll = invoiceBll;
        this.vialids = vialids;
        this.truckBll = truckBll;
    }
    @Override
    public void run()
    {
        //初始化与服务器的连接
        SocketCreate create = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
        try
        {
            //首先登录服务器imei
            create.createLoginCpzsHandset(deveicedId);
            // On login failure message 7 carries the server error code in arg1 and its text in
            // obj, and no invoice is sent.
            if (create.isResult())
            {//成功
                submitTruckInvoice(create);
                
                //修改结果显示
                handlerToUI();
            }
            else
            {
                Message message = mHandler.obtainMessage();
                message.obj = create.getErrMsg();
                message.arg1 = create.getiErrCode();
                message.what = 7;
                mHandler.sendMessage(message);
            }
        }
        catch (SocketTimeoutException e)
        {
            // 网络延迟,暂无数据
            e.printStackTrace();
            // This catch must precede the IOException one because SocketTimeoutException is its
            // subclass; timeouts map to 1, other I/O failures to 2, and an exception in the middle
            // of the loop skips handlerToUI entirely.
            mHandler.sendEmptyMessage(1);
        }
        catch (IOException e)
        {
         // 网络错误
            e.printStackTrace();
            mHandler.sendEmptyMessage(2);
        }
        finally
        {//最后退出并关闭连接
            new Prot02Logout().dealLogout(create);
        }
    }
    
    /**已生成车发票**/
    private void submitTruckInvoice(SocketCreate create) throws IOException {
        // One protocol object is reused for every bean; getResponse is read right after each
        // submitInvoice so each reply is matched to its own bean.
        Prot20016SubmitTAInvoice invoice = new Prot20016SubmitTAInvoice();
        for(TruckInvoiceBean bean : vialids){
            invoice.submitInvoice(create, getTruckReqBean(bean));
            ProtStatusResBean resBean = invoice.getResponse();

            //成功就删除车发票和发票,失败发票在手机上保留
            if(resBean.getResult() == 0){
                truckBll.deleteTruckInvoiceById(bean);
            }else{
                //修改订单状态提交失败、修改车订单错误码
                truckBll.updateTruckSubmitStatus(1, resBean.getErrcode(), bean.getId());
                truckFail++;
                // Each failure records the truck invoice id, the constant 2, the error code and
                // the raw result; for example, two rejected trucks give truckFail 2 and two
                // OrderFail entries.
                orderFails.add(new OrderFail(bean.getId(), 2, resBean.getErrcode(), resBean.getResult()));
            }

        }
    }
    
    private void handlerToUI(){
        // An empty vialids list leaves truckFail at 0 and so reports message 23.
        if(truckFail == 0){ //成功
            mHandler.sendEmptyMessage(23);
        }else{
            Message message = mHandler.obtainMessage();
            message.arg2 = truckFail;
            message.obj = orderFails;
            message.what = 24;
            mHandler.sendMessage(message);
        }
    }
    
    private Prot20016ReqBean getTruckReqBean(TruckInvoiceBean bean){
        Prot20016ReqBean truckBean = new Prot20016ReqBean();
        truckBean.setTruck_number(bean.getTruckno());
        truckBean.setRegion_id(bean.getTerminalStationCode());
        truckBean.setAddress(bean.getDetailAddress());
        truckBean.setConsignee(bean.getConsignee());
        truckBean.setTeam(bean.getGruopInfo());
        truckBean.setUpload_time(bean.getTimestamp());
        truckBean.setLabel_id(getTruckLabelList(bean));
        return truckBean;
    }
    
    private List<String> getTruckLabelList(TruckInvoiceBean bean){
        List<String> labels = new ArrayList<String>();
        // Collects one label id per invoice linked to the truck invoice, so a truck with three
        // invoices sends three labels.
        for(InvoiceBean invoiceBean : invoiceBll.queryTruckInvoices(bean)){
            labels.add(invoiceBean.getLabelid());
        }
        return labels;
    }

}
