/*
 * Fetches the dealer list and replaces the local dealer table with it. Two paths exist. For two
 * fixed device ids, an asynchronous HTTP GET is made through OkHttp, and the JSON is parsed with
 * Gson into ManagerDataBean and copied into DealerBean objects. Every other device logs in over
 * the socket and uses protocol 20024. Both paths save through insertDealerInfo, which sends code
 * 43. Failures send codes 44, 45, 7, 1 or 2 to the Handler.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.sheepEx;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.dalnemex.cpzshandset.bean.ManagerDataBean;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.service.bll.SheepDealerBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20024ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20024ReqDealerInfo;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description:请求经销商信息,存储到本地数据库
 */
public class SheepExReqDealerInfoRunable implements Runnable {
    private Handler mHandler;
    /**
     * Kept as a long. It is turned into text for the device-id check and passed as a long to the
     * socket login.
     */
    private long deveicedId;
    private SheepDealerBll dealerBll;

    public SheepExReqDealerInfoRunable(Handler handler, long deveicedId, SheepDealerBll dealerBll) {
        this.mHandler = handler;
        this.deveicedId = deveicedId;
        this.dealerBll = dealerBll;
    }

    @Override
    public void run() {
        // String concatenation gives the plain decimal text, for example 358001981L becomes
        // "358001981", which is what the equality check compares against.
        String deviceId = deveicedId + "";
        // Only an exact match takes the HTTP path. That path skips the socket login and
        // Prot02Logout entirely.
        if("358001981".equals(deviceId) || "358002005".equals((deviceId))){
            /**
             * 车载版经销商列表获取
             */
            getDeviceData(deviceId);
        }else{
            SocketCreate create = new SocketCreate(Config.ip, Config.port, String.valueOf(deveicedId));
            try {
                create.createLoginCpzsHandset(deveicedId);
                if (create.isResult()) {//登录成功
                    Prot20024ReqDealerInfo prot20024ReqDealerInfo = new Prot20024ReqDealerInfo();
                    prot20024ReqDealerInfo.dealDealerList(create);//获取经销商信息
                    Prot20024ResBean resBean = prot20024ReqDealerInfo.getResBean();
                    // A null response and a non-zero result both send code 44. The null case has
                    // no obj, while the failure case carries the response bean, so the receiver
                    // can tell them apart by obj.
                    if (resBean == null) {
                        mHandler.sendEmptyMessage(44);
                    } else if (resBean.getResult() == 0) {
                        // A successful reply with a null or empty list sends 45 and leaves the
                        // existing local dealers in place.
                        if (resBean.getList() != null && resBean.getList().size() > 0) {
                            insertDealerInfo(resBean.getList());
                        } else {
                            mHandler.sendEmptyMessage(45);//经销商信息为空
                        }
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = 44;
                        message.obj= resBean;
                        mHandler.sendMessage(message);
                    }
                } else {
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
                // Runs only on the socket path, on every outcome of it.
                new Prot02Logout().dealLogout(create);
            }
        }
    }

    /**
     * 保存经销商信息
     */
    private void insertDealerInfo(List<DealerBean> list) {
        // Deleting first makes the new list replace the old one. On the HTTP path this runs on
        // OkHttp's callback thread, not on the thread that called run.
        dealerBll.deleteAllDealer();
        dealerBll.insertDealerList(list);
        mHandler.sendEmptyMessage(43);
    }

    /**
     *  车载版经销商列表获取
     */
    void getDeviceData(final String disvId) {
        // The host comes from the server.host system property, with a built-in default when it is
        // unset. The device id is appended as the companyId query value.
        String url = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8081/jymf.api/updateInfo/updateDealerTy?companyId=";
        final String responseJson = url + disvId;
        // Logs the full request URL at error level.
        Log.e("responseJson","responseJson==>"+responseJson);
        OkHttpClient client = new OkHttpClient();

        //创建Rquest
        final Request request = new Request.Builder()
                .url(responseJson)
                .get()
                .addHeader("Content-Type", "application/json")
                .build();

        //产生Call,执行
        Call call = client.newCall(request);
        // enqueue returns at once, so run ends before any response arrives. The result reaches the
        // caller only through the Handler messages sent from these callbacks.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure sends code 2, the same as a socket IO error.
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so its text is kept for both parsing and the
                // Flag check.
                String resultJson = response.body().string();

                Log.e("onResponse","onResponse==>"+resultJson);

                Gson gs = new Gson();
                ManagerDataBean mRoot;
                try {
                    // Malformed JSON sends code 2 and stops before any field is read.
                    mRoot = gs.fromJson(resultJson, ManagerDataBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(2);
                    return;
                }
                // A case-sensitive check that the raw text contains "Flag". A reply without it
                // sends code 2, even if it parsed.
                if (resultJson.contains("Flag")) {
                    // A false flag sends code 7 with the server's message text. arg1 stays 0
                    // because obtainMessage supplies a cleared Message.
                    if (mRoot.isFlag()) {
                        // Null data sends 44 with the server's message string as obj. On the
                        // socket path, the 44 obj is a response bean instead.
                        if (mRoot.getData() != null) {
                            if (mRoot.getData().getList() != null && mRoot.getData().getList().size() > 0) {
                                List<DealerBean> people = new ArrayList<>();
                                // Copies the ten dealer fields one by one, because the HTTP reply
                                // uses a different bean type from the one the local store takes.
                                for(int i=0;i<mRoot.getData().getList().size();i++){
                                    ManagerDataBean.DataBean.ListBean listBean = mRoot.getData().getList().get(i);
                                    DealerBean dealerBean = new DealerBean();
                                    dealerBean.setArea_code(listBean.getArea_code());
                                    dealerBean.setCode(listBean.getCode());
                                    dealerBean.setCreatetime(listBean.getCreatetime());
                                    dealerBean.setId(listBean.getId());
                                    dealerBean.setMarket(listBean.getMarket());
                                    dealerBean.setName(listBean.getName());
                                    dealerBean.setPhone(listBean.getPhone());
                                    dealerBean.setProvince(listBean.getProvince());
                                    dealerBean.setRemark(listBean.getRemark());
                                    dealerBean.setStatus(listBean.getStatus());
                                    people.add(dealerBean);
                                }
                                insertDealerInfo(people);
                            } else {
                                // An empty or null list sends 45 and keeps the current local
                                // dealers.
                                mHandler.sendEmptyMessage(45);//经销商信息为空
                            }
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.what = 44;
                            message.obj= mRoot.getMessage();
                            mHandler.sendMessage(message);
                        }
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.obj = mRoot.getMessage();
                        message.what = 7;
                        mHandler.sendMessage(message);
                    }
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });


    }
}
