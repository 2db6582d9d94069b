/*
 * Sends an activation request bean as JSON under task code 10063 and decodes the reply into a
 * ResMsgBean. dealActiveSeeds takes the socket and streams from SocketCreate and calls recProt.
 * recProt sends through sendProt when output is open, then reads through recLoginDis when input is
 * open. Each frame is a header with task code and body size, the UTF-8 JSON body, and a check code
 * over that body. The decoded reply is available through getResMsgBean and can be overwritten with
 * setResMsgBean.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10063SeedSendBean;
import cn.net.valsavik.prot.handset.bean.ResMsgBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 种子的激活协议
 */
public class Prot10063SeedsJiHuo extends ProtBase {
    /**
     * Only a non-empty reply replaces this value, so after an empty reply it still holds the
     * previous result or whatever setResMsgBean stored.
     */
    private ResMsgBean resMsgBean;
    private final short iTaskCode10063 = 10063;// 协议索引
    private short iResult;
    private Gson gson = new Gson();

    public ResMsgBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(ResMsgBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public void dealActiveSeeds(SocketCreate socketCreate, Prot10063SeedSendBean prot10063SeedSendBean) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(socket, dos, dis, prot10063SeedSendBean);
    }

    /**
     * The two guards are independent. A reply is read even when nothing was sent because output
     * was shut down, provided the socket is connected and input is open.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10063SeedSendBean prot10063SeedSendBean) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效
            debugLog(iTaskCode10063, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868\u6fc0\u6d3b\u534f\u8bae");
            sendProt(dos, prot10063SeedSendBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void sendProt(DataOutputStream dos, Prot10063SeedSendBean prot10063SeedSendBean) throws IOException {
        int bodySize;
        String json;
        //对象转成json
        json = gson.toJson(prot10063SeedSendBean).toString();
        //1.包头：（序号、包尺寸）
        bodySize = countBodySize(json);
        // Header first, because it carries the task code and the body length derived from the same
        // JSON.
        sendHeader(dos, iTaskCode10063, bodySize);
        //2.包体：json数据
        dos.write(json.getBytes("UTF-8"));
        // Encodes the JSON again so that the check code covers exactly the bytes written as the
        // body.
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {

        int body;

        String bodyContent;

        debugLog(iTaskCode10063, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");

        recHeader(dis);// 接收协议头Head

        body = getiRecBodySize();// 获取包尺寸

        // Two bytes of the reported size belong to the check code read below. For example, a size
        // of 90 yields 88 bytes of JSON.
        bodyContent = getUTF8(dis, body - 2);

        debugLog(iTaskCode10063, bodyContent);

        if (!StrUtils.isEmpty(bodyContent)) {
            resMsgBean = gson.fromJson(bodyContent, ResMsgBean.class);
        }

        // Reading the check code last leaves the stream at the end of the reply frame.
        recCheckCode(dis); // 接收协议校验码并校验
    }
}
