/*
 * Sends the task 10056 request built from a Prot10056SendBeanNewWine and reads one reply into res.
 * dealRuKuNewWine takes the socket and streams from socketCreate. recProt sends the Gson JSON
 * framed by a header and check code, then recLoginDis parses the reply, and callers read getRes
 * afterwards.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10056RuKuNewWineResult;
import cn.net.valsavik.prot.handset.bean.Prot10056SendBeanNewWine;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 方法：新酒入库
 */

public class Prot10056RuKuNewWine extends ProtBase {
    private final short iTaskCode10056 = 10056;
    public Prot10056RuKuNewWineResult getRes() {
        return res;
    }

    public void setRes(Prot10056RuKuNewWineResult res) {
        this.res = res;
    }

    private short iResult;
    /**
     * Last parsed reply; an empty reply body leaves the previous value in place.
     */
    private Prot10056RuKuNewWineResult res;
    private Gson gson;

    public Prot10056RuKuNewWine() {
        gson = new Gson();
    }

    public void dealRuKuNewWine(SocketCreate socketCreate, Prot10056SendBeanNewWine sendBeanNewWine) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(socket, dos, dis, sendBeanNewWine);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10056SendBeanNewWine sendBeanNewWine) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10056, "开始发送登录信息");
                sendProt(dos, sendBeanNewWine);
            }
        }
        // The reply is read only if the socket is connected and its input is open, independent of
        // whether sending ran.
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recLoginDis(dis);
            }
        }

    }

    /**
     * 接收
     *
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10056, "获取接收的数据");
        recHeader(dis);
        // The reply body is read as getiRecBodySize() - 2 bytes of UTF-8 text.
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10056, strJson);
        if (!StrUtils.isEmpty(strJson)) {
            res = gson.fromJson(strJson, Prot10056RuKuNewWineResult.class);
        }
        // The check code is consumed whether or not JSON arrived, keeping the stream aligned.
        recCheckCode(dis);
    }

    /**
     * 发送协议包体
     */
    private void sendProt(DataOutputStream dos, Prot10056SendBeanNewWine sendBeanNewWine) throws IOException {
        String postData = gson.toJson(sendBeanNewWine).toString();
        // The JSON is also printed to standard output, in addition to the debugLog calls.
        System.out.println("---json" + postData);
        // The body size comes from the JSON text; the same UTF-8 bytes are written and checksummed
        // below.
        int bodySize = countBodySize(postData);

        sendHeader(dos, iTaskCode10056, (short) bodySize);
        dos.write(postData.getBytes("UTF-8"));
        sendCheckCoded(dos, new Object[]{postData.getBytes("UTF-8")});
    }

}
