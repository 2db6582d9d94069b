/*
 * Asks the server to set a shipment order's status to shipped and keeps the status reply.
 * setShipmentStatus takes the socket and streams from the SocketCreate. recProt then sends the
 * request bean as JSON under task code 20020 and reads one reply frame into a ProtStatusResBean,
 * which getResBean returns. Sending and receiving happen in that fixed order on the caller's
 * shared streams.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20020ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 设置发运单状态为已发货
 *
 */
public class Jin20020SetShipmentComplete extends ProtBase {

    /**
     * 任务代码
     */
    private final short iTaskCode20020 = 20020;

    /**
     * 协议返回对象
     */
    private ProtStatusResBean resBean;

    /**
     * gson
     */
    private Gson gson = new Gson();

    /**
     * 获取返回信息
     *
     * @return
     */
    public ProtStatusResBean getResBean() {
        // Null until a non-empty reply is parsed. It is not reset between calls, so an empty reply
        // leaves the previous call's status.
        return resBean;
    }

    /**
     * 发运单发货状态
     *
     * @param socketCreate
     * @param reqBean
     * @throws IOException
     */
    public void setShipmentStatus(SocketCreate socketCreate, Jin20020ReqBean reqBean) throws IOException {
        Socket soc = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(soc, dos, dis, reqBean);
    }

    /**
     * 请求协议
     *
     * @param soc
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis, Jin20020ReqBean reqBean) throws IOException {
        // If the socket is not connected or output is shut down nothing is sent, yet a reply is
        // still read when input is open.
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20020, "开始请求信息");
            sendProt(dos, reqBean);
        }
        if (soc.isConnected() && !soc.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /**
     * 获取协议返回
     *
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20020, "获取接收的数据");
        recHeader(dis);
        // The body length comes from the header that recHeader has just read, minus two.
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20020, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            resBean = gson.fromJson(jsonStr, ProtStatusResBean.class);
        }
        // Runs after the body has been read, even when the body was empty.
        recCheckCode(dis);
    }

    /**
     * 发送协议
     *
     * @param dos
     * @param reqBean
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20020ReqBean reqBean) throws IOException {
        // The request bean's fields, serialized by Gson, form the body.
        String body = gson.toJson(reqBean);
        sendHeader(dos, iTaskCode20020, countBodySize(body));
        // The body bytes go between the header and the check code, and the check code is given the
        // same UTF-8 bytes.
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
