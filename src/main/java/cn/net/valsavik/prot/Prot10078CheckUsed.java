/*
 * Sends a Prot10078ReqBean as JSON under task code 10078 and reads the reply frame without keeping
 * it. submitCheckUsedInfo passes the SocketCreate's socket and streams to recProt, which sends
 * when output is open and receives when input is open. The reply body is only logged, so this
 * class gives the caller no result object. The request JSON is also printed to standard output.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10078ReqBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10078CheckUsed extends ProtBase {

    private final short iTaskCode10078 = 10078;
    private Gson gson;

    public Prot10078CheckUsed() {
        gson = new Gson();
    }

    public void submitCheckUsedInfo(SocketCreate socketCreate, Prot10078ReqBean req) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), req);
    }

    private void recProt(Socket client, DataOutputStream dos, DataInputStream dis, Prot10078ReqBean req) throws IOException {
        if (client.isConnected() && !client.isOutputShutdown()) {  //判断Socket是否处于连接状态
            debugLog(iTaskCode10078, "开始请求信息");
            sendProt(dos, req);
        }
        // This guard is separate from the send's, so the reply frame is still consumed when output
        // is shut down.
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // 获取数据长度包内容
        debugLog(iTaskCode10078, "获取接收的数据");
        recHeader(dis);
        // Reads the body size less two bytes as text, then recCheckCode reads the remainder. The
        // text is logged only and is not parsed or stored.
        String json = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10078, json);
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10078ReqBean req) throws IOException {
        String jsonObject = gson.toJson(req).toString();
        System.out.println("10078 发送的数据：" + jsonObject);
        // The size passed to sendHeader is counted from the same jsonObject whose UTF-8 bytes are
        // written next.
        sendHeader(dos, iTaskCode10078, countBodySize(jsonObject));
        byte[] dataBt = jsonObject.getBytes("UTF-8");
        dos.write(dataBt);
        // The check code is built from the body bytes written just above.
        sendCheckCoded(dos, new Object[]{dataBt});
        //还有参数字节数组，CheckCode校验和
    }

}
