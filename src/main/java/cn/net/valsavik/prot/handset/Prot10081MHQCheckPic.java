/*
 * Sends a request bean as JSON with task code 10081 and reads one JSON reply into resMsgBean,
 * returned by getResMsgBean. dealMHQCheckPic pulls the socket and data streams out of
 * SocketCreate; recProt sends first and then receives on the same connection. Each frame is a
 * header, a UTF-8 body and a check code, written and read through ProtBase helpers.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10081MHQResultBean;
import cn.net.valsavik.prot.handset.bean.Prot10081MHQSendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 请求校验图片
 */

public class Prot10081MHQCheckPic extends ProtBase {

    private final short iTaskCode10081 = (short) 10081;

    /**
     * Holds the last parsed reply; an empty body leaves it untouched, and setResMsgBean lets a
     * caller clear it before reusing this instance.
     */
    private Prot10081MHQResultBean resMsgBean;

    private Gson gson = new Gson();

    public Prot10081MHQResultBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(Prot10081MHQResultBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public void dealMHQCheckPic(SocketCreate socketCreate, Prot10081MHQSendBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }


    /**
     * 发送请求并接收响应
     *
     * @param socket 连接
     * @param dos    输出
     * @param dis    输入
     * @throws IOException IO异常
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10081MHQSendBean reqBean) throws IOException {
        // Send and receive checks are separate, so a reply is read even when the request could not
        // be sent.
        if (socket.isConnected() && !socket.isOutputShutdown()) { // 已连接并且输出不为关闭状态
            debugLog(iTaskCode10081, "\u5f00\u59cb\u8bf7\u6c42\u4fe1\u606f"); // 调试信息
            // ---- 发送请求 ----
            sendProt(dos, reqBean);
        } // end if

        if (socket.isConnected() && !socket.isInputShutdown()) { // 已连接并且输入不为关闭状态
            recLoginDis(dis);
        } // end if
    }

    /**
     * Header, body and check code must go out in this order; sendCheckCoded gets the same UTF-8
     * bytes as the body.
     */
    private void sendProt(DataOutputStream dos, Prot10081MHQSendBean bodyContent) throws IOException {

        String bodyGson = gson.toJson(bodyContent).toString();

        // 头部
        sendHeader(dos, iTaskCode10081, countBodySize(bodyGson));
        // 内容
        dos.write(bodyGson.getBytes("UTF-8")); // 规定字符集
        // checkCode
        sendCheckCoded(dos, new Object[]{bodyGson.getBytes("UTF-8")}); // 使用写入字节数据的方式

    }

    /**
     * 接收响应数据
     *
     * @param dis 输入
     * @throws IOException IO异常
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10081, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e"); // 调试信息

        // Sets getiRecBodySize for the next step, which reads that size minus 2 bytes as JSON,
        // e.g. 30 yields 28 bytes.
        recHeader(dis); // 头部中有body的长度

        // 获取接收到的数据（Java是统一UTF-8）
        String resClass = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10081, resClass);
        // Only a non-empty body is parsed, so resMsgBean keeps any earlier value otherwise.
        if (!StrUtils.isEmpty(resClass)) {
            //  数据不为空
            resMsgBean = gson.fromJson(resClass, Prot10081MHQResultBean.class);
        }

        // Runs after the body so the reply is consumed in frame order.
        recCheckCode(dis); // CheckCode验证
    }
}
