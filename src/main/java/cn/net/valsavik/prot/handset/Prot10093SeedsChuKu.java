/*
 * Sends a seed outbound request under protocol code 10093 and reads one reply. dealActiveSeeds
 * serializes the caller's Prot10093SeedBean to JSON and writes a header, the UTF-8 body and a
 * check code. It then reads a single packet, whose non-empty body is parsed into the ResMsgBean
 * that getResMsgBean returns. No state other than that bean is kept between calls.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10093SeedBean;
import cn.net.valsavik.prot.handset.bean.ResMsgBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 描述：种子出库
 */

public class Prot10093SeedsChuKu extends ProtBase {

    private final short iTaskCode10093 = 10093;//协议号

    /**
     * Overwritten only when a reply body is non-empty. Otherwise it keeps the bean from an earlier
     * call, or null.
     */
    private ResMsgBean resMsgBean;
    private short iResult;

    private Gson gson = new Gson();

    public ResMsgBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(ResMsgBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    /**
     * Blocks until the reply packet, including its check code, has been read from the caller's
     * stream.
     */
    public void dealActiveSeeds(SocketCreate s, Prot10093SeedBean reqBean) throws IOException {
        recProt(s.getSocket(), s.getDos(), s.getDis(), reqBean);
    }

    /**
     * 功能：发送请求并接收应答
     */
    private void recProt(Socket socket,
                         DataOutputStream dos,
                         DataInputStream dis,
                         Prot10093SeedBean reqBean) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10093, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868\u6fc0\u6d3b\u534f\u8bae");
            sendProt(dos, reqBean);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            // Exactly one packet is consumed here, and only while the socket's input side is open.
            recLoginDis(dis);
        }
    }

    /**
     * 功能：发送出库请求包
     */
    private void sendProt(DataOutputStream dos, Prot10093SeedBean reqBean)
            throws IOException {
        //body
        String strJson = gson.toJson(reqBean).toString();
        //header
        sendHeader(dos, iTaskCode10093, countBodySize(strJson));//发送包头
        // The body bytes written and the bytes given to sendCheckCoded are the same UTF-8
        // encoding, so the check matches what was sent.
        dos.write(strJson.getBytes("UTF-8"));
        //check
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10093, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");

        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10093, jsonBody);

        // The check code is read after this branch even when the body is empty, so the next
        // exchange on the same stream starts at a packet header.
        if (!StrUtils.isEmpty(jsonBody)) {
            resMsgBean = gson.fromJson(jsonBody, ResMsgBean.class);
        }

        //验证
        recCheckCode(dis);
    }

}
