/*
 * Submits a Prot10088ReqBean as JSON under task code 10088 and parses the reply into a
 * ProtStatusResBean. submitScannerLog passes the SocketCreate's socket and streams to recProt.
 * recProt writes the request if the socket is connected with output open, then reads the reply if
 * input is open. getProtResBean returns the parsed status. It stays null until a non-empty reply
 * arrives and is not cleared by later calls.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10088ReqBean;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10088SubmitScannerLog extends ProtBase {

    private final short iTaskCode10088 = 10088;
    /**
     * Written only by recLoginDis, from a non-empty reply.
     */
    private ProtStatusResBean resBean;

    private Gson gson;

    public Prot10088SubmitScannerLog() {
        gson = new Gson();
    }

    public ProtStatusResBean getProtResBean() {
        return resBean;
    }

    public void submitScannerLog(SocketCreate socketCreate, Prot10088ReqBean prot10088ReqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), prot10088ReqBean);
    }

    private void recProt(Socket client, DataOutputStream dos, DataInputStream dis, Prot10088ReqBean prot10088ReqBean) throws IOException {
        if (client.isConnected() && !client.isOutputShutdown()) {  //判断Socket是否处于连接状态
            debugLog(iTaskCode10088, "开始请求产品列表");
            sendProt(dos, prot10088ReqBean);
        }
        // The receive has its own socket check, so it runs even when the send was skipped because
        // output was shut down.
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // 获取数据长度包内容
        debugLog(iTaskCode10088, "获取接收的数据");
        recHeader(dis);
        // The JSON read is two bytes shorter than the received body size, and recCheckCode reads
        // what follows it.
        String json = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10088, json);
        // When the reply text is empty, parsing is skipped and resBean keeps any value from an
        // earlier call.
        if (!StrUtils.isEmpty(json)) resBean = gson.fromJson(json, ProtStatusResBean.class);
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10088ReqBean prot10088ReqBean) throws IOException {
        String jsonObject = gson.toJson(prot10088ReqBean).toString();
        // Echoes the outgoing JSON to standard output before the header is written.
        System.out.println("10088 发送的数据：" + jsonObject);
        sendHeader(dos, iTaskCode10088, countBodySize(jsonObject));
        byte[] dataBt = jsonObject.getBytes("UTF-8");
        dos.write(dataBt);
        // The check code is computed over the same UTF-8 bytes written as the body.
        sendCheckCoded(dos, new Object[]{dataBt});
        //还有参数字节数组，CheckCode校验和
    }
}
