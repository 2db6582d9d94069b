/*
 * Refreshes the local product table from the server by one of two paths. run logs in over a
 * socket, requests the product list for the device id, and calls requestProductList. getData
 * instead uses HTTP. An id longer than nine characters is first resolved to a company id through
 * an equipment lookup, and the product list for that company is fetched next. The two HTTP
 * requests are asynchronous and chained: the second starts inside the first one's callback, so
 * results only reach the caller through Handler messages sent from OkHttp callback threads. Both
 * paths use the same codes: 3 for a stored list, 4 for a server refusal, and 5 for a text message.
 * Both replace the stored products rather than merge with them.
 */
package cn.net.dalnemex.cpzshandset.service.thread.impl.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.net.dalnemex.cpzshandset.bean.ChangeDeviceID;
import cn.net.dalnemex.cpzshandset.bean.ProductBeanList;
import cn.net.dalnemex.cpzshandset.common.config.Config;
import cn.net.dalnemex.cpzshandset.common.util.LogUtil;
import cn.net.dalnemex.cpzshandset.service.bll.ProductBll;
import cn.net.valsavik.prot.Prot02Logout;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Product;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;
import cn.net.valsavik.prot.handset.newProt.Prot20001Product;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonUpdateProductListThread implements Runnable {
    private Handler mHandler;
    private long deviceId;
    private ProductBll bll;
    /**
     * Holds the company id from the last successful equipment lookup. It is written on an OkHttp
     * callback thread.
     */
    String cmpId;

    public CommonUpdateProductListThread(Handler handler, long deviceId, ProductBll bll) {
        this.mHandler = handler;
        this.deviceId = deviceId;
        this.bll = bll;
    }

    @Override
    public void run() {
        SocketCreate socketCreate = new SocketCreate(Config.ip, Config.port, "");
        try {
            LogUtil.d("echo", "登录");
            socketCreate.createLoginCpzsHandset(deviceId);
            // A refused login is reported as what=7, with the server's error code and message.
            if (socketCreate.isResult()) {
                requestProductList(socketCreate);
            } else {
                Message message = new Message();
                message.what = 7;
                message.arg1 = socketCreate.getiErrCode();
                message.obj = socketCreate.getErrMsg();
                mHandler.sendMessage(message);
            }
        } catch (BindException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (ConnectException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(1);
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } catch (IOException ex) {
            ex.printStackTrace();
            mHandler.sendEmptyMessage(2);
        } finally {
            // Logs out in the finally block, so it runs after success, a refused login, or a
            // caught exception.
            Prot02Logout logoutprot = new Prot02Logout();
            logoutprot.dealLogout(socketCreate);
        }
    }

    /**
     * 根据id获取数据
     */
    public void getData(String Id, Prot20001Product product) {
        // The length decides whether Id is an equipment id or a company id. For example, a
        // 12-character id goes through the lookup, while a 6-character id is passed straight to
        // getDataList as the company id.
        if (Id.length() > 9) {
            // The host comes from the server.host system property, with a built-in default when it
            // is absent. The equipment lookup uses port 8081.
            String url = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8081/jymf.api/updateInfo/updateEquipment?equipmentId=" + Id;
            OkHttpClient client0 = new OkHttpClient();
            Request request0 = new Request.Builder()
                    .url(url)
                    .get()
                    .addHeader("Content-Type", "application/json")
                    .build();
            Call call0 = client0.newCall(request0);
            // enqueue returns at once, so getData finishes before any response arrives.
            call0.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = mHandler.obtainMessage();
                    message.what = 5;
                    message.obj = "设备ID不正确";
                    message.arg1 = 0;
                    mHandler.sendMessage(message);

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseJson = response.body().string();
                    Log.e("responseJson", "responseJson==>" + responseJson);
                    Gson gson = new Gson();
                    ChangeDeviceID changeDeviceID;
                    try {
                        changeDeviceID = gson.fromJson(responseJson, ChangeDeviceID.class);
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        changeDeviceID = null;
                    }

                    // A null or unparseable result is treated the same as a false flag.
                    if (changeDeviceID != null && changeDeviceID.isFlag()) {
                        cmpId = changeDeviceID.getData();
                        // The product request is issued from this callback thread, once a valid
                        // company id has come back.
                        getDataList(cmpId, product);
                    } else {
                        Message message = mHandler.obtainMessage();
                        message.what = 5;
                        message.obj = "设备ID不正确";
                        message.arg1 = 0;
                        mHandler.sendMessage(message);
                    }
                }
            });
        } else {
            getDataList(Id, product);

        }

    }

    //    更新产品列表
    private void getDataList(String cid, Prot20001Product product) {
        // The product list is served on port 7080, on the same host as the equipment lookup.
        String url = "http://" + System.getProperty("server.host", "203.0.113.10") + ":7080/handset.api/fire/updateProduct?companyId=" + cid;
        Log.e("responseJson", "responseJson==>" + url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseJson = response.body().string();
                Log.e("responseJson", "responseJson==>" + responseJson);
                Gson gson = new Gson();
//        将json变成实体类
                ProductBeanList productBeanList;
                try {
                    productBeanList = gson.fromJson(responseJson, ProductBeanList.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    productBeanList = null;
                }

                // Gson yields null for an empty body, and an unparseable body is treated the same,
                // so either case is reported as no data instead of being dereferenced.
                if (productBeanList == null) {
                    Message message = mHandler.obtainMessage();
                    message.what = 5;
                    message.obj = "未请求到数据";
                    message.arg1 = 0;
                    mHandler.sendMessage(message);
                    return;
                }
                // A false flag sends what=4 with the parsed ProductBeanList as obj. The socket
                // path sends a Prot20001ResBean with the same code, so handlers of 4 receive two
                // different types.
                if (!productBeanList.isFlag()) {
                    Message message = mHandler.obtainMessage();
                    message.what = 4;
                    message.obj = productBeanList;
                    mHandler.sendMessage(message);
                } else if ((productBeanList.getData() == null)) {
                    bll.deleteAllProduct();
                    Message message = mHandler.obtainMessage();
                    message.what = 5;
                    message.obj = "产品列表为空";
                    message.arg1 = 0;
                    mHandler.sendMessage(message);
                } else {

                    Prot20001ResBean resBean = new Prot20001ResBean();
                    Product pro;
                    List<Product> productList = new ArrayList<>();
                    for (int i = 0; i < productBeanList.getData().size(); i++) {
                        ProductBeanList.DataBean bean = productBeanList.getData().get(i);

                        pro = new Product();
                        // The string concatenation turns each field into text. An id of 12 becomes
                        // "12", and a null name becomes "null".
                        pro.setId(bean.getId() + "");
                        pro.setName(bean.getName() + "");
                        pro.setNid(bean.getNumber_id() + "");
                        productList.add(pro);
                    }

                    resBean.setList(productList);
                    // The HTTP result is wrapped as a socket-style response with error code 0, so
                    // the caller's product object holds the same kind of result the socket path
                    // produces.
                    resBean.setErrcode(0);
                    resBean.setErrmsg("更新成功");
                    // The response is stored on the caller's object before the database is
                    // touched, so it is set even if the later delete or insert fails.
                    product.setResBean(resBean);
                    // The delete and insert are separate calls, so the table is empty between
                    // them.
                    bll.deleteAllProduct();
                    bll.insertProductList(resBean.getList());
                    mHandler.sendEmptyMessage(3);
                }
            }
        });

    }

    /**
     * Handles the socket response. No response sends 5. A result of 1 sends 4 with the response
     * object. Any other result replaces the stored products with the returned list, or only clears
     * them when the list is null.
     */
    private void requestProductList(SocketCreate socketCreate) throws IOException {
        Prot20001Product product;
        product = new Prot20001Product();
        product.reqProductList(socketCreate, new Prot20001ReqBean(String.valueOf(deviceId)));
        Prot20001ResBean resBean = product.getResBean();
        if (resBean == null) {
            Message message = mHandler.obtainMessage();
            message.what = 5;
            message.obj = "未请求到数据";
            message.arg1 = 0;
            mHandler.sendMessage(message);
        } else {
            if (resBean.getResult() == 1) {
                Message message = mHandler.obtainMessage();
                message.what = 4;
                message.obj = resBean;
                mHandler.sendMessage(message);
            } else {
                if (resBean.getList() == null) {
                    bll.deleteAllProduct();
                    Message message = mHandler.obtainMessage();
                    message.what = 5;
                    message.obj = "产品列表为空";
                    message.arg1 = 0;
                    mHandler.sendMessage(message);
                } else {
                    bll.deleteAllProduct();
                    bll.insertProductList(resBean.getList());
                    mHandler.sendEmptyMessage(3);
                }
            }
        }
    }
}
