/*
 * Asks the server for data under task code 10068 and keeps the JSON answer as a Prot10068ResBean.
 * dealFireExtinguisher passes the SocketCreate streams to recProt, which sends and then receives,
 * each step guarded by the socket state. getFireRes returns the parsed answer. It is null before
 * the first non-empty reply, and an empty reply leaves the previous answer unchanged. The request
 * is written as a header, UTF-8 JSON and a check code, and the reply is read in that same order.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10068ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10068ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10068FireExtinguisher extends ProtBase {

    private final short iTaskCode10068 = 10068;
    /**
     * Filled only by recLoginDis, and only when the reply JSON is non-empty.
     */
    private Prot10068ResBean resBean;
    private short iResult;

    private Gson gson;

    public Prot10068FireExtinguisher() {
        gson = new Gson();
    }

    public Prot10068ResBean getFireRes() {
        return resBean;
    }

    public void dealFireExtinguisher(SocketCreate socketCreate, Prot10068ReqBean req) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), req);
    }

    private void recProt(Socket client, DataOutputStream dos, DataInputStream dis, Prot10068ReqBean req) throws IOException {
        if (client.isConnected() && !client.isOutputShutdown()) {  //判断Socket是否处于连接状态
            debugLog(iTaskCode10068, "开始请求灭火器信息");
            sendProt(dos, req);
        }
        // Guarded apart from the send, so the reply can still be read when only the output side is
        // shut down.
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // 获取数据长度包内容
        debugLog(iTaskCode10068, "获取接收的数据");
        recHeader(dis);
        // Reads the body size minus two bytes as text before recCheckCode consumes the rest of the
        // frame.
        String json = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10068, json);
        // Any reply that StrUtils.isEmpty rejects skips parsing, so resBean keeps its old value
        // instead of being cleared.
        if (!StrUtils.isEmpty(json)) {
            resBean = gson.fromJson(json, Prot10068ResBean.class);
        }
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10068ReqBean req) throws IOException {
        String jsonObject = gson.toJson(req).toString();
        // The header's size argument and the written bytes are both taken from jsonObject, so they
        // describe the same body.
        sendHeader(dos, iTaskCode10068, countBodySize(jsonObject));
        byte[] dataBt = jsonObject.getBytes("UTF-8");
        dos.write(dataBt);
        sendCheckCoded(dos, new Object[]{dataBt});
        //还有参数字节数组，CheckCode校验和
    }
}
