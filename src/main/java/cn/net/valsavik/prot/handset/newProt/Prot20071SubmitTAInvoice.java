/*
 * Submits TA invoice information under task code 20071 as one request followed by one reply over
 * an existing SocketCreate connection. submitInvoice passes the socket and its streams to recProt.
 * recProt writes a header, the Gson JSON of the Prot20071ReqBean and a check code through
 * sendProt, then reads the reply through recDis. The reply JSON is parsed into a
 * ProtStatusResBean, which callers fetch with getResponse once submitInvoice returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20071ReqBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交TA发票信息
 */
public class Prot20071SubmitTAInvoice extends ProtBase {

    /**
     * Overwritten on each reply read, including with null when the body is empty.
     */
    private ProtStatusResBean resBean;

    private final short iTaskCode20071 = 20071;

    private Gson gson = new Gson();

    public Prot20071SubmitTAInvoice() { }

    /**
     * 获取返回值实体
     */
    public ProtStatusResBean getResponse() {
        return resBean;
    }


    /**
     * 提交TA发票信息
     * @param socketCreate  Socket通道
     */
    public void submitInvoice(SocketCreate socketCreate, Prot20071ReqBean taInvoiceInfo) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), taInvoiceInfo);
    }


    /**
     * 发送请求并接收返回数据
     *
     * @param socket Socket
     * @param bDos   输出流
     * @param bDis   输入流
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis, Prot20071ReqBean taInvoiceInfo) throws IOException {
        // The output and input checks are independent, so the reply read can happen even when
        // output was shut down and no request went out.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20071, "开始提交数据");
            sendProt(bDos, taInvoiceInfo);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recDis(bDis);
        }
    }

    /**
     * 解析返回数据
     *
     * @param bDis
     * @throws IOException
     */
    private void recDis(DataInputStream bDis) throws IOException {
        debugLog(iTaskCode20071, "获取接收的数据");
        recHeader(bDis);
        // Takes the reported body size less two bytes as the JSON text, then recCheckCode runs,
        // keeping the read order the same as the write order in sendProt.
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20071, json);

        // No emptiness check here: Gson yields null for an empty string, so an empty body leaves
        // getResponse returning null.
        resBean = gson.fromJson(json, ProtStatusResBean.class);
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos, Prot20071ReqBean taInvoiceInfo) throws IOException {
        String json = gson.toJson(taInvoiceInfo).toString();
        debugLog(iTaskCode20071, "发送的数据：" + json);
        // Header first, carrying the task code and the size countBodySize computes from the JSON.
        sendHeader(bDos, iTaskCode20071, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        // The check code is computed from the exact UTF-8 body bytes written on the line before.
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
