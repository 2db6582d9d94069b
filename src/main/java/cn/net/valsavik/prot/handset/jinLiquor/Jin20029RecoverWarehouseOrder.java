/*
 * Asks the server to change a warehouse order's status by sending the request as JSON and reading
 * one reply frame into a Jin20029ResBean. setOrderStatus records the order number, recProt sends
 * and then reads, and recLoginDis stamps that order number onto the parsed reply, so the result
 * names the order it answers.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20029ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20029ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 功能描述: 修改仓库单状态
 */
public class Jin20029RecoverWarehouseOrder extends ProtBase {
    private final short iTaskCode20029;//修改仓库单状态的编码
    /**
     * This is copied from the request before sending and read back in recLoginDis.
     */
    private String orderNo;
    private Jin20029ResBean resBean;//返回的数据
    private Gson gson;

    public Jin20029RecoverWarehouseOrder() {
        iTaskCode20029 = 20029;
        gson = new Gson();
    }

    public Jin20029ResBean getResBean() { return resBean; }

    public void setOrderStatus(SocketCreate socketObj, Jin20029ReqBean mReqBean)
            throws IOException {
        orderNo = mReqBean.getOrderNo();
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20029ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20029, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        if(socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20029, "获取接收的数据");
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20029, sData);

        // An empty body leaves resBean unchanged, and the order number is not applied.
        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20029ResBean.class);
            // This overwrites any orderNo parsed from the reply with the one sent in the request.
            resBean.setOrderNo(orderNo);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20029ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        // The header, the body, then a check code over the same UTF-8 bytes are written, in that
        // order.
        sendHeader(dos, iTaskCode20029, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
