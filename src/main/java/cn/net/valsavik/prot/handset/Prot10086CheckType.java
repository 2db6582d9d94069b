/*
 * Sends a check request bean as JSON with task code 10086 and reads one JSON reply into
 * checkResult, returned by getCheckResult. dealCheckType pulls the socket and data streams from
 * SocketCreate; recProt writes the request and then reads the reply on that connection. Each frame
 * is header, UTF-8 body and check code, handled through ProtBase helpers.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10086CheckTypeResult;
import cn.net.valsavik.prot.handset.bean.Prot10086SendBeanCheck;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 校验类型协议
 */

public class Prot10086CheckType extends ProtBase {

    private final short iTaskCode10086 = (short) 10086;

    /** 校验类型结果 */
    private Prot10086CheckTypeResult checkResult;
    private Gson gson = new Gson();

    public Prot10086CheckTypeResult getCheckResult() {
        return checkResult;
    }

    /**
     * Lets a caller clear the result before reuse, since an empty reply body does not overwrite
     * it.
     */
    public void setCheckResult(Prot10086CheckTypeResult checkResult) {
        this.checkResult = checkResult;
    }

    public void dealCheckType(SocketCreate socketCreate, Prot10086SendBeanCheck reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10086SendBeanCheck reqBean) throws IOException {
        // The send and receive guards are independent; a skipped send still leads to a read below.
        if (socket.isConnected() && !socket.isOutputShutdown()) { // 已连接并且输出不为关闭状态
            debugLog(iTaskCode10086, "\u5f00\u59cb\u53d1\u9001\u767b\u5f55\u4fe1\u606f"); // 调试信息
            // ---- 发送请求 ----
            sendProt(dos, reqBean);
        } // end if

        if (socket.isConnected() && !socket.isInputShutdown()) { // 已连接并且输入不为关闭状态
            recLoginDis(dis);
        } // end if


    }

    /**
     * 接收响应数据
     *
     * @param dis 输入
     * @throws IOException IO异常
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10086, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e"); // 调试信息

        // Must come before getUTF8, because the body size is read from this header; JSON is that
        // size minus 2 bytes, e.g. 36 gives 34 bytes.
        recHeader(dis); // 头部中有body的长度

        // 获取接收到的数据（Java是统一UTF-8）
        String resClass = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10086, resClass);
        // An empty body skips parsing, so checkResult keeps any earlier value.
        if (!StrUtils.isEmpty(resClass)) {
            //  数据不为空
            checkResult = gson.fromJson(resClass, Prot10086CheckTypeResult.class);
        }
        // Consumed after the body so the reply frame is read in order.
        recCheckCode(dis); // CheckCode验证
    }


    /**
     * Header, body and check code go out in this order, and sendCheckCoded gets the same UTF-8
     * bytes written as the body.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private void sendProt(DataOutputStream dos, Prot10086SendBeanCheck bodyContent) throws IOException {

        String bodyGson = gson.toJson(bodyContent).toString();

        // 头部
        sendHeader(dos, iTaskCode10086, countBodySize(bodyGson));
        // 内容
        dos.write(bodyGson.getBytes("UTF-8")); // 规定字符集
        // checkCode
        sendCheckCoded(dos, new Object[]{bodyGson.getBytes("UTF-8")}); // 使用写入字节数据的方式

    }
}
