/*
 * Submits a tag operation record (stock-out) under task code 20074 as one request and one reply on
 * an existing SocketCreate connection. submitLabelOptionInfo passes the socket and streams to
 * recProt. recProt writes the request via sendProt as a header, the Gson JSON of the
 * Prot20074ReqBean and a check code, and then reads one reply via recLoginDis. A non-empty reply
 * body is parsed into the ProtStatusResBean returned by getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20074ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交标签操作信息（出库）
 */
public class Prot20074YouZhiChuKu extends ProtBase {

    private short iResult;
    /**
     * Assigned only for a non-empty reply body and never cleared, so after an empty reply it still
     * holds the previous call's result, or null on a fresh instance.
     */
    private ProtStatusResBean statusResBean;

    /**
     * Goes into the request header and tags each debug log line for this exchange.
     */
    private final short iTaskCode20074 = 20074;

    private Gson gson = new Gson();

    public Prot20074YouZhiChuKu() { }

    /**
     * 获取返回值实体
     */
    public ProtStatusResBean getResBean() {
        return statusResBean;
    }


    /**
     * 提交标签操作信息
     * @param socketCreate  Socket通道
     * @param reqBean   请求实体
     */
    public void submitLabelOptionInfo(SocketCreate socketCreate, Prot20074ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }


    /**
     * 发送请求并接收返回数据
     *
     * @param socket Socket
     * @param bDos   输出流
     * @param bDis   输入流
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis, Prot20074ReqBean reqBean) throws IOException {
        // The send and receive checks are separate, so the reply is still read when output is shut
        // down and nothing was sent.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20074, "开始提交标签操作信息");
            sendProt(bDos,reqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(bDis);
        }
    }

    /**
     * 解析返回数据
     *
     * @param bDis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream bDis) throws IOException {
        debugLog(iTaskCode20074, "获取接收的数据");
        recHeader(bDis);
        // All but the final two bytes of the reported body are read as UTF-8 JSON, then
        // recCheckCode is called, matching sendProt's header, body, check code order.
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20074, json);

        if (!StrUtils.isEmpty(json)) {
            statusResBean = gson.fromJson(json, ProtStatusResBean.class);
        }
        // Printed whether or not this reply set a value, so it may show null or a value left from
        // an earlier call.
        System.err.println("resBean: " + statusResBean);
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos, Prot20074ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20074, "发送的数据格式：" + json);
        // countBodySize is given the JSON string so the size in the header agrees with the body
        // written next.
        sendHeader(bDos, iTaskCode20074, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        // The check code covers the same UTF-8 body bytes.
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
