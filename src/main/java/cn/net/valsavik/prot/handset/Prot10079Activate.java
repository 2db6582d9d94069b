/*
 * Sends an activation request bean as JSON over an open socket and reads back one status reply,
 * which getResBean then returns. submitActivateInfo takes the socket and its data streams from
 * SocketCreate and passes them to recProt, which writes the request and then reads the reply on
 * the same connection. Each message is a header, a UTF-8 JSON body and a check code, handled
 * through ProtBase helpers.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot10079ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 激活
 */
public class Prot10079Activate extends ProtBase {

    /**
     * Sent in the request header as the task code of this request.
     */
    private final short iTaskCode10079 = (short) 10079;
    private short iResult;
    /**
     * Stays null until a reply with a non-empty body has been parsed.
     */
    private ProtStatusResBean statusResBean;

    private Gson gson = new Gson();

    public ProtStatusResBean getResBean() {
        return statusResBean;
    }

    public void submitActivateInfo(SocketCreate socketCreate, Prot10079ReqBean reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10079ReqBean reqBean) throws IOException {
            // The send and receive checks are separate, so a reply is still read when output is
            // shut down but input is open.
            if (socket.isConnected() && !socket.isOutputShutdown()) { // 已连接并且输出不为关闭状态
                debugLog(iTaskCode10079, "\u5f00\u59cb\u63d0\u4ea4\u6fc0\u6d3b\u4fe1\u606f"); // 调试信息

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
        debugLog(iTaskCode10079, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e"); // 调试信息

        // Must run before getUTF8, because getiRecBodySize comes from this header; the JSON text
        // is that size minus 2 bytes, e.g. 42 gives a 40-byte string, and recCheckCode reads on
        // from there.
        recHeader(dis); // 头部中有body的长度

        // 获取接收到的数据（Java是统一UTF-8）
        String resGson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10079, resGson);

        // An empty body leaves statusResBean as it was, so a reused instance still returns the
        // previous reply.
        if (!StrUtils.isEmpty(resGson)) {
            //  数据不为空
            statusResBean = gson.fromJson(resGson, ProtStatusResBean.class);
        }
        System.err.println("resBean: "+statusResBean);

        recCheckCode(dis); // CheckCode验证
    }

    /**
     * Header, body and check code go out in this order, and sendCheckCoded gets the same UTF-8
     * bytes written as the body.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private void sendProt(DataOutputStream dos, Prot10079ReqBean bodyContent) throws IOException {

        String bodyGson = gson.toJson(bodyContent).toString();
        debugLog(iTaskCode10079, "\u53d1\u9001\u7684\u6570\u636e\u683c\u5f0f\uff1a" + bodyGson);

        // 头部
        sendHeader(dos, iTaskCode10079, countBodySize(bodyGson));
        // 内容
        dos.write(bodyGson.getBytes("UTF-8")); // 规定字符集
        // checkCode
        sendCheckCoded(dos, new Object[]{bodyGson.getBytes("UTF-8")}); // 使用写入字节数据的方式

    }
}
