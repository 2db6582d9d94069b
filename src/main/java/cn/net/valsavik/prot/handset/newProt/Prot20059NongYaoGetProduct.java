/*
 * Sends one request under task code 20059 over an already open connection and reads one reply,
 * leaving the parsed reply for getResBean. reqProductList passes the SocketCreate's socket and
 * streams to recProt. recProt writes a framed JSON request with sendProt, then reads the framed
 * reply with recLoginDis. Both directions use ProtBase helpers in a fixed order: header, UTF-8
 * JSON body, then check code. The request and reply use the Prot20001 bean types.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20059NongYaoGetProduct extends ProtBase{
    final private short iTaskCode20059 = (short) 20059;
    private short iResult;

    /**
     * Replaced on every reply that is read. Gson returns null for an empty body, so an empty reply
     * leaves it null. It is also null before the first call.
     */
    private Prot20001ResBean resBean;
    private Gson gson = new Gson();


    /**
     * 请求产品列表，结果通过 getResBean 获取
     *
     * @param socketCreate 已创建的链接
     * @param reqBean      请求数据
     * @throws IOException 请捕获异常
     */

    public void reqProductList(final SocketCreate socketCreate, Prot20001ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    public Prot20001ResBean getResBean() {
        return resBean;
    }

    private void recProt(final Socket socket, final DataOutputStream dos, final DataInputStream dis, Prot20001ReqBean reqBean) throws IOException {
        // Sending and reading are checked separately, so a socket whose output is shut down still
        // goes on to read a reply.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20059, "开始请求产品列表");
            sendProt(dos, reqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20059, "获取接收的数据");
        recHeader(dis);
        // The JSON length is the body size reported after recHeader, less two bytes. For example,
        // a reported size of 50 reads 48 bytes before recCheckCode runs on the same stream.
        String resJson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20059, resJson);
        resBean = gson.fromJson(resJson, Prot20001ResBean.class);
        System.err.println("resBean: " + resBean);
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, Prot20001ReqBean reqBean) throws IOException {
        final String sendData = gson.toJson(reqBean).toString();
        // The header's size comes from countBodySize on the JSON string. The check code is built
        // from the same UTF-8 bytes that are written as the body, in this order.
        sendHeader(dos, iTaskCode20059, countBodySize(sendData));
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, sendData.getBytes("UTF-8"));
    }
}
