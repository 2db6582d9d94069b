/*
 * Requests dealer shipment records as JSON over an open socket, then reads reply frames until the
 * server marks the end, merging the records from every frame into one list. reqDealerOrderInfo
 * resets the per-call state, and recProt sends and then loops. recLoginDis parses each frame and
 * sets isEnd. sendProt writes the request frame with the header and check-code helpers inherited
 * from ProtBase.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20027ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.DealerOrderBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20027ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 请求经销商发货记录(请求后可能会有多次接收)
 */
public class Jin20027ReqDealerOrderInfo extends ProtBase {
    private final short    iTaskCode20027;//请求经销商发货记录的编码
    private Jin20027ResBean resBean;//返回的数据
    private List<DealerOrderBean> dealerList;//经销商发货记录列表
    private boolean isEnd;
    private Gson gson;

    public Jin20027ReqDealerOrderInfo() {
        iTaskCode20027 = 20027;
        dealerList = new ArrayList<DealerOrderBean>();
        isEnd = false;
        gson = new Gson();
    }

    public Jin20027ResBean getResBean() { return resBean; }

    public void reqDealerOrderInfo(SocketCreate socketObj, Jin20027ReqBean mReqBean)
            throws IOException {
        // Both are reset on every call. Otherwise a reused instance would skip the receive loop,
        // because isEnd would still be true, and old records would be mixed into the new list.
        isEnd = false;
        dealerList = new ArrayList<DealerOrderBean>();
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis() ,mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20027ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20027, "开始请求经销商发货列表");
            sendProt(dos, mReqBean);
        }

        if(socket.isConnected() && !socket.isInputShutdown()) {
            // The loop ends only on a frame with index 0, a frame with result 1, or an empty body.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20027, sData);
        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20027ResBean.class);
            if(resBean.getList() != null) {
                dealerList.addAll(resBean.getList());
            }
            // Example: frames with index 2, 1, 0 carrying 3, 3 and 2 records grow the list to 3,
            // 6, then 8, and the last frame's own list is replaced by all 8.
            if(resBean.getIndex() == 0) {
                resBean.setList(dealerList);
                isEnd = true;
            }
            if(resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }

        // This is read in every branch, after the body and before the next frame.
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20027ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean).toString();

        sendHeader(dos, iTaskCode20027, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
