/*
 * Submits invoice data under task code 20016 as one request and one reply. submitInvoice passes
 * the socket and its streams to recProt. recProt writes the request bean as JSON, then reads a
 * single frame and parses it into a ProtStatusResBean, which getResponse returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20016ReqBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交报账数据（共用）通讯类
 *
 */
public class Prot20016SubmitTAInvoice extends ProtBase {
    private ProtStatusResBean resBean;
    private final short iTaskCode20016 = 20016;//任务号
    private Gson gson = new Gson();

    /**
     * Null until a reply has been parsed; a call that sends or reads nothing leaves the previous
     * reply in place.
     */
    public ProtStatusResBean getResponse(){
        return resBean;
    }
    /**
     * 提交数据
     */
    public void submitInvoice(SocketCreate sCreate , Prot20016ReqBean reqBean) throws IOException {
        recProt(sCreate.getSocket(), sCreate.getDos(), sCreate.getDis(), reqBean);
    }

    /**
     * 通讯方法
     *
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20016ReqBean reqBean) throws IOException {
        // Sending and receiving are checked separately, so with output shut down and input still
        // open the method skips the request but still waits for a reply.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20016, "开始提交数据");
                sendProt(dos, reqBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recDis(dis);
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20016, "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the header's body size; recCheckCode runs after, so these
        // reads keep this order.
        String response = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode20016, response);
        // The whole body is parsed as one JSON object and replaces any earlier reply.
        resBean = gson.fromJson(response, ProtStatusResBean.class);

        recCheckCode(dis);
    }

    /**
     * 提交数据
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20016ReqBean reqBean) throws IOException {
        String date = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20016, "发送的数据："+date);
        // The size comes from countBodySize on the JSON string, and the check code is computed
        // over the same UTF-8 bytes that were just written.
        sendHeader(dos, iTaskCode20016, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
