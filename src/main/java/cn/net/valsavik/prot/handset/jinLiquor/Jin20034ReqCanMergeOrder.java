/*
 * Asks the server whether orders can be merged with a base order, sending the request as JSON and
 * reading one reply frame into a Jin20034ResBean. reqMergeOrder saves the request's order number
 * as the base order, and recProt sends and then reads. recLoginDis attaches that number to the
 * parsed reply.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20034ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20034ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 功能描述: 判断订单能否合并
 */
public class Jin20034ReqCanMergeOrder extends ProtBase {
    private final short iTaskCode20034;//判断订单能否合并的编码
    /**
     * This is set per call from getOrder_number of the request, then written to the reply.
     */
    private String basicOrderNo;//基准单号
    private Jin20034ResBean resBean;//返回的数据
    private Gson gson;

    public Jin20034ReqCanMergeOrder() {
        iTaskCode20034 = 20034;
        gson = new Gson();
    }

    public Jin20034ResBean getResBean() { return resBean; }

    public void reqMergeOrder(SocketCreate socketObj, Jin20034ReqBean mReqBean)
            throws IOException {
        basicOrderNo = mReqBean.getOrder_number();
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20034ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20034, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        // A reply is read only when the socket is connected with input open; otherwise resBean
        // stays as before.
        if(socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20034, "获取接收的数据");
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20034, sData);

        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20034ResBean.class);
            // The base order number comes from the request, not from the reply JSON.
            resBean.setBasicOrderNo(basicOrderNo);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20034ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        // The header, the UTF-8 body, then a check code over the same bytes are written, in that
        // order.
        sendHeader(dos, iTaskCode20034, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
