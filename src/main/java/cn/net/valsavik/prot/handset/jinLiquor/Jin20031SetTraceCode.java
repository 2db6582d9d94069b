/*
 * Sends a set-trace-code request as JSON over an open socket and reads one reply frame into a
 * Jin20031ResBean. setTraceCode records the order number and trace id from the request, and
 * recProt sends and then reads. recLoginDis stamps both values onto the parsed reply, so the
 * result carries what was sent.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20031ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20031ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 功能描述: 设置追溯码
 */
public class Jin20031SetTraceCode extends ProtBase {
    private final short iTaskCode20031;//设置追溯码的编码
    private String orderNo;
    /**
     * This is taken from getTrace_id of the request and written to the response as its trace code.
     */
    private String traceCode;
    private Jin20031ResBean resBean;//返回的数据
    private Gson gson;
    static int cTest=0;

    public Jin20031SetTraceCode() {
        iTaskCode20031 = 20031;
        gson = new Gson();
    }

    public Jin20031ResBean getResBean() { return resBean; }

    public void setTraceCode(SocketCreate socketObj, Jin20031ReqBean mReqBean)
            throws IOException {
        orderNo = mReqBean.getOrderNo();
        traceCode = mReqBean.getTrace_id();
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20031ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20031, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        // One reply is read even when nothing was sent above, as long as input is open.
        if(socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20031, "获取接收的数据");
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20031, sData);

        // An empty body keeps the prior resBean and skips both stamps.
        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20031ResBean.class);
            resBean.setOrderNo(orderNo);
            resBean.setTraceCode(traceCode);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20031ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        // The header, then the UTF-8 body, then a check code over the same bytes are written.
        sendHeader(dos, iTaskCode20031, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
