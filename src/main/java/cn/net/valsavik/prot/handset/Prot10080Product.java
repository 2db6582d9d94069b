/*
 * Requests a product list by serializing a request bean to JSON, sending it framed with task code
 * 10080, then reading one framed JSON reply into resBean for getResBean. reqProductList pulls the
 * socket and streams from SocketCreate and runs the send and then the receive on the same
 * connection. Header, body and check code are handled by ProtBase helpers in that fixed order.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 请求产品列表
 */
public class Prot10080Product extends ProtBase {

    private final short iTaskCode10080 = (short) 10080;
    private short iResult;
    /**
     * Reassigned each time a reply is read, replacing any earlier result.
     */
    private Prot20001ResBean resBean;

    private Gson gson = new Gson();

    public Prot20001ResBean getResBean() {
        return resBean;
    }

    public void reqProductList(SocketCreate socketCreate, Prot20001ReqBean reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20001ReqBean reqBean) throws IOException {

            // Both checks run on their own; a skipped send does not stop the read below.
            if (socket.isConnected() && !socket.isOutputShutdown()) { // 已连接并且输出不为关闭状态
                debugLog(iTaskCode10080, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868"); // 调试信息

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
        debugLog(iTaskCode10080, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e"); // 调试信息
        // getiRecBodySize is set by this call, so it must come before getUTF8, which reads that
        // size minus 2 bytes as JSON, e.g. 60 gives 58 bytes.
        recHeader(dis); // 头部中有body的长度
        // 获取接收到的数据（Java是统一UTF-8）
        String resGson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10080, resGson);
        // An empty or blank body leaves resBean null.
        resBean = gson.fromJson(resGson, Prot20001ResBean.class);
        System.err.println("resBean: "+resBean);

        // Read last, after the body, to keep the stream in frame order.
        recCheckCode(dis); // CheckCode验证
    }

    /**
     * The same UTF-8 bytes are written as the body and passed to sendCheckCoded, so both describe
     * exactly the sent body.
     */
    @SuppressWarnings("CharsetObjectCanBeUsed")
    private void sendProt(DataOutputStream dos, Prot20001ReqBean bodyContent) throws IOException {

        String bodyGson = gson.toJson(bodyContent).toString();

        // 头部
        sendHeader(dos, iTaskCode10080, countBodySize(bodyGson));
        // 内容
        dos.write(bodyGson.getBytes("UTF-8")); // 规定字符集
        // checkCode
        sendCheckCoded(dos, new Object[]{bodyGson.getBytes("UTF-8")}); // 使用写入字节数据的方式
    }
}
