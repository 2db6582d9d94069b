/*
 * Submits a Prot10077ReqBean as JSON under task code 10077 and keeps the server's JSON answer as a
 * Prot10077ResBean. submitFleeingInfo hands the SocketCreate's socket and streams to recProt,
 * which writes the request if output is open and then reads the reply if input is open. After the
 * call, getProt10077ResBean returns the parsed answer. That answer is null until a non-empty reply
 * is parsed, and it is not reset between calls. The outgoing JSON is also printed to standard
 * output.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10077ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10077ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10077SubmitFleeingInfo extends ProtBase {

    private final short iTaskCode10077 = 10077;
    /**
     * Only recLoginDis assigns this, and getProt10077ResBean exposes it to the caller.
     */
    private Prot10077ResBean resBean;

    private Gson gson;

    public Prot10077SubmitFleeingInfo() {
        gson = new Gson();
    }

    public Prot10077ResBean getProt10077ResBean() {
        return resBean;
    }

    public void submitFleeingInfo(SocketCreate socketCreate, Prot10077ReqBean prot10077ReqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), prot10077ReqBean);
    }

    private void recProt(Socket client, DataOutputStream dos, DataInputStream dis, Prot10077ReqBean prot10077ReqBean) throws IOException {
        if (client.isConnected() && !client.isOutputShutdown()) {  //判断Socket是否处于连接状态
            debugLog(iTaskCode10077, "开始请求产品列表");
            sendProt(dos, prot10077ReqBean);
        }
        // The receive step checks the socket again on its own, so it still runs when the send was
        // skipped because output was shut down.
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // 获取数据长度包内容
        debugLog(iTaskCode10077, "获取接收的数据");
        recHeader(dis);
        // Takes the body size less two bytes as the JSON text. recCheckCode reads on from there.
        String json = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10077, json);
        // An empty reply is not parsed, so the answer from an earlier call on the same object
        // stays in place.
        if (!StrUtils.isEmpty(json)) resBean = gson.fromJson(json, Prot10077ResBean.class);
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10077ReqBean prot10077ReqBean) throws IOException {
        String jsonObject = gson.toJson(prot10077ReqBean).toString();
        // Prints the full request JSON to standard output on every send.
        System.out.println("10077 发送的数据：" + jsonObject);
        sendHeader(dos, iTaskCode10077, countBodySize(jsonObject));
        byte[] dataBt = jsonObject.getBytes("UTF-8");
        dos.write(dataBt);
        // The check code covers the same byte array that went out as the body.
        sendCheckCoded(dos, new Object[]{dataBt});
        //还有参数字节数组，CheckCode校验和
    }
}
