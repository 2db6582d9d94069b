/*
 * Sends a request object as JSON under task code 10052 over the streams of a SocketCreate, and
 * turns the JSON reply into a Prot10052ResBean. dealTransInfo passes the socket and its two
 * streams to recProt. recProt writes the request while output is open, then reads the reply while
 * input is open. getTransInfo returns what was parsed. The result stays null until a non-empty
 * reply arrives, and an empty reply keeps any earlier result.
 */
package cn.net.valsavik.prot;

import cn.net.valsavik.prot.bean.req.Prot10052ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10052ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10052TransInfo extends ProtBase {

    /**
     * Set only in recLoginDis when the reply text is non-empty, and read through getTransInfo
     * after dealTransInfo returns.
     */
    private Prot10052ResBean transResult;
    private short iResult;
    private final short iTaskCode10052 = 10052;

    private Gson gson;

    public Prot10052TransInfo() {
        gson = new Gson();
    }

    public Prot10052ResBean getTransInfo(){
        return transResult;
    }

    public void dealTransInfo(SocketCreate socketCreate, Prot10052ReqBean prot10052ReqBean) throws IOException {
        recProt(socketCreate.getSocket(),socketCreate.getDos(),socketCreate.getDis(),prot10052ReqBean);
    }

    private void recProt(Socket client, DataOutputStream dos, DataInputStream dis, Prot10052ReqBean prot10052ReqBean) throws IOException {
        if (client.isConnected() && !client.isOutputShutdown()) {  //判断Socket是否处于连接状态
            debugLog(iTaskCode10052, "开始请求产品列表");
            sendProt(dos,prot10052ReqBean);
        }
        // This read has its own guard, so when output is shut down the request is skipped but the
        // reply is still read if input is open.
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // 获取数据长度包内容
        debugLog(iTaskCode10052, "获取接收的数据");
        recHeader(dis);
        // The text read is the received body size less two bytes, and recCheckCode then reads what
        // follows in the stream.
        String json = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10052, json);
        if(!StrUtils.isEmpty(json)) transResult = gson.fromJson(json, Prot10052ResBean.class);
        recCheckCode(dis);
    }


    private void sendProt(DataOutputStream dos, Prot10052ReqBean prot10052ReqBean) throws IOException {
        String jsonObject = gson.toJson(prot10052ReqBean).toString();
        // The body size given to sendHeader and the bytes written below both come from this one
        // serialized string.
        sendHeader(dos,iTaskCode10052,countBodySize(jsonObject));
        byte[] data = jsonObject.getBytes("UTF-8");
        dos.write(data);
        // The check code is built from the same byte array that was just written as the body.
        sendCheckCoded(dos,new Object[]{data});
        //还有参数字节数组，CheckCode校验和
    }

}
