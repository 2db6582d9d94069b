/*
 * Submits a scanning result and stores the server's typed reply. submitYthScannerOrder passes the
 * SocketCreate socket and streams to recProt, which sends one framed request with task code 20030
 * and then reads one reply frame. The reply JSON is parsed into Prot20030ResBean and returned by
 * getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20030ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20030ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交扫描结果
 * 
 *
 */
public class Prot20030SubmitYthScannerOrder extends ProtBase {

    private Prot20030ResBean resBean;

    private final short iTaskCode20030 = 20030;
    private Gson gson = new Gson();

    public Prot20030ResBean getResBean() {
        return resBean;
    }

    /**
     * 提交扫描结果<br>
     * 发出TCP请求
     * 
     * @throws IOException
     */
    public void submitYthScannerOrder(SocketCreate socketCreate, Prot20030ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    /**
     * 接收和发送协议数据
     * 
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20030ReqBean reqBean)
            throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20030, "开始提交数据");
            sendProt(dos, reqBean);
        }

        if (socket.isConnected() && !socket.isInputShutdown()) {
            recDis(dis);
        }
    }

    /**
     * Static, so the counter is shared by every instance and only numbers the receive log lines.
     */
    static int cTest = 0;

    /*
     * 接收
     */
    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20030, cTest++ + "获取接收的数据");
        recHeader(dis);
        String content = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20030, content);
        // No emptiness check here, unlike the status replies: whatever Gson returns for the
        // content always replaces resBean.
        resBean = gson.fromJson(content, Prot20030ResBean.class);
        recCheckCode(dis);
    }

    /**
     * 组成提交数据并发送
     * 
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20030ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        // Nothing is logged before sending; the header size comes from countBodySize on the JSON
        // string written right after.
        sendHeader(dos, iTaskCode20030, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));// 协议内容
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
