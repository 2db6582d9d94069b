/*
 * Sends a request bean as JSON with task code 10082 and reads one JSON reply into res, which
 * getRes returns. dealChuKuNewWine takes the socket and its streams from SocketCreate, and recProt
 * sends and then receives on that connection. Frames are header, UTF-8 body and check code, built
 * and checked through ProtBase helpers.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10082ChuKuNewWineResult;
import cn.net.valsavik.prot.handset.bean.Prot10082SendBeanWine;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 出库协议
 */

public class Prot10082ChukuNewWine extends ProtBase {

    private final short iTaskCode10082 = (short) 10082;
    private short iResult;

    /**
     * Last parsed reply; kept as is when a reply body is empty, and setRes lets a caller reset it
     * between calls.
     */
    private Prot10082ChuKuNewWineResult res;
    private Gson gson = new Gson();


    public Prot10082ChuKuNewWineResult getRes() {
        return res;
    }

    public void setRes(Prot10082ChuKuNewWineResult res) {
        this.res = res;
    }

    public void dealChuKuNewWine(SocketCreate socketCreate, Prot10082SendBeanWine reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10082SendBeanWine reqBean) throws IOException {
        // The two checks are independent, so the receive step runs even if the send step was
        // skipped.
        if (socket.isConnected() && !socket.isOutputShutdown()) { // 已连接并且输出不为关闭状态
            debugLog(iTaskCode10082, "\u5f00\u59cb\u53d1\u9001\u51fa\u5e93\u4fe1\u606f"); // 调试信息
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
        debugLog(iTaskCode10082, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e"); // 调试信息

        // Must precede getUTF8, since the body size comes from this header; the JSON text is that
        // size minus 2 bytes, e.g. 50 gives 48 bytes.
        recHeader(dis); // 头部中有body的长度

        // 获取接收到的数据（Java是统一UTF-8）
        String resClass = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10082, resClass);
        // An empty body skips parsing and leaves res unchanged.
        if (!StrUtils.isEmpty(resClass)) {
            //  数据不为空
            res = gson.fromJson(resClass, Prot10082ChuKuNewWineResult.class);
        }
        // Read after the body, completing one reply frame.
        recCheckCode(dis); // CheckCode验证
    }


    /**
     * Prints the bean's toString and then its JSON to standard output, separate from debugLog,
     * before framing.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private void sendProt(DataOutputStream dos, Prot10082SendBeanWine bodyContent) throws IOException {

        System.out.println("---bodyContent\u4e4b\u524d"+bodyContent);

        String bodyGson = gson.toJson(bodyContent).toString();


        System.out.println("---bodyContent\u4e4b\u540e"+bodyGson);
        // 头部
        sendHeader(dos, iTaskCode10082, countBodySize(bodyGson));
        // 内容
        dos.write(bodyGson.getBytes("UTF-8")); // 规定字符集
        // checkCode
        sendCheckCoded(dos, new Object[]{bodyGson.getBytes("UTF-8")}); // 使用写入字节数据的方式

    }
}
