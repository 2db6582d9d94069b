/*
 * Submits grouped-tag activation data, using a Prot20002ReqBean as the request, under task code
 * 20075 in one request and one reply. submitActivateInfo gives the socket and streams to recProt.
 * recProt sends a header, the Gson JSON body and a check code through sendProt, then reads the
 * reply through recLoginDis. A non-empty reply is parsed into the ProtStatusResBean that
 * getResBean returns, and the result is also printed to standard error.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交套标激活信息
 */
public class Prot20075ActivateWithRelation extends ProtBase {

    /**
     * Set only when the reply body is non-empty, and not reset between calls, so an empty reply
     * leaves an older result in place.
     */
    private ProtStatusResBean statusResBean;

    /**
     * Written into the header and used as the debug log tag.
     */
    private final short iTaskCode20075 = 20075;

    private Gson gson = new Gson();

    public Prot20075ActivateWithRelation() { }

    /**
     * 获取返回值实体
     */
    public ProtStatusResBean getResBean() {
        return statusResBean;
    }


    /**
     * 提交激活信息
     * @param socketCreate  Socket通道
     * @param info   激活信息
     */
    public void submitActivateInfo(SocketCreate socketCreate, Prot20002ReqBean info) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), info);
    }


    /**
     * 发送请求并接收返回数据
     *
     * @param socket Socket
     * @param bDos   输出流
     * @param bDis   输入流
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis, Prot20002ReqBean info) throws IOException {
        // Receiving does not depend on sending: a reply is read whenever input is open, even if
        // output was shut down and no request went out.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20075, "开始提交套标激活信息");
            sendProt(bDos, info);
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
        debugLog(iTaskCode20075, "获取接收的数据");
        recHeader(bDis);
        // Reads the body size from recHeader minus two bytes as the JSON text; recCheckCode
        // follows so the read order mirrors the write order.
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20075, json);

        // An empty body skips parsing rather than passing an empty string to Gson.
        if (!StrUtils.isEmpty(json)) {
            statusResBean = gson.fromJson(json, ProtStatusResBean.class);
        }
        // Printed regardless of whether this reply assigned a value.
        System.err.println("resBean: " + statusResBean);
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos, Prot20002ReqBean info) throws IOException {
        String json = gson.toJson(info).toString();
        debugLog(iTaskCode20075, "发送的数据格式：" + json);
        // Header carries the task code and the size countBodySize computes from the JSON.
        sendHeader(bDos, iTaskCode20075, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        // The check code is computed from the exact UTF-8 bytes sent as the body.
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
