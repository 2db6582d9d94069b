/*
 * Requests a merge of warehouse orders, then reads reply frames until the server marks the end,
 * gathering the WarehouseOrderBean records from every frame into one list. combineOrder stores the
 * order number and resets isEnd and orders. recProt sends and then loops on recLoginDis, which
 * parses each frame and decides when to stop, while sendProt writes the request frame.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20030ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20030ResBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.WarehouseOrderBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 合并仓库订单(请求后可能会有多次接收)
 */
public class Jin20030CombineWarehouseOrder extends ProtBase {
    private final short iTaskCode20030;//合并仓库订单的编码
    private String orderNo;
    private Jin20030ResBean resBean;//返回的数据
    private List<WarehouseOrderBean> orders;//仓库订单列表
    private boolean isEnd;
    private Gson gson;
    /**
     * Being static, this count is shared by all instances; it only prefixes log lines with a
     * running frame number.
     */
    static int cTest=0;

    public Jin20030CombineWarehouseOrder() {
        iTaskCode20030 = 20030;
        orders = new ArrayList<WarehouseOrderBean>();
        isEnd = false;
        gson = new Gson();
    }

    public Jin20030ResBean getResBean() { return resBean; }

    public void combineOrder(SocketCreate socketObj, Jin20030ReqBean mReqBean)
            throws IOException {
        orderNo = mReqBean.getOrderNo();
        // These are reset per call; otherwise a reused instance would skip the loop because isEnd
        // stays true, and old orders would remain in the list.
        isEnd = false;
        orders = new ArrayList<WarehouseOrderBean>();
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20030ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20030, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        if(socket.isConnected() && !socket.isInputShutdown()) {
            // The loop stops on a frame with index 0, a frame with result 1, or an empty body; an
            // unconnected socket skips it entirely.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20030, cTest++ + "获取接收的数据");
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20030, sData);

        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20030ResBean.class);
            if(resBean.getList() != null) {
                orders.addAll(resBean.getList());
            }
            // Example: frames with index 1 then 0 carrying 4 and 2 orders leave 6 in orders, and
            // the index-0 frame's list becomes those 6.
            if(resBean.getIndex() == 0) {
                resBean.setList(orders);
                isEnd = true;
            }
            // A result of 1 also ends the loop; unless index is also 0, resBean keeps only its own
            // frame's list.
            if(resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20030ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        sendHeader(dos, iTaskCode20030, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
