/*
 * Sends a password-change request for task 10055 and reads its single reply. dealChangePassWord
 * gets the socket and streams from socketCreate. recProt calls sendProt, which frames the Gson
 * JSON of the request bean with a header and check code, then recPassWord parses the reply into
 * res for getRes.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10055PassWordReault;
import cn.net.valsavik.prot.handset.bean.Prot10055SendBeanPassWord;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 方法：修改登录密码
 */

public class Prot10055ChangePassWord extends ProtBase {
    private final short iTaskCode10055 = 10055;
    private short iResult;
    /**
     * Last parsed reply; an empty reply body leaves the previous value in place.
     */
    private Prot10055PassWordReault res;
    private Gson gson;

    public Prot10055ChangePassWord() {
        gson = new Gson();
    }

    public Prot10055PassWordReault getRes() {
        return res;
    }

    public void setRes(Prot10055PassWordReault res) {
        this.res = res;
    }

    public void dealChangePassWord(SocketCreate socketCreate, Prot10055SendBeanPassWord sendBeanNewWine) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(socket, dos, dis, sendBeanNewWine);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10055SendBeanPassWord sendBeanNewWine) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10055, "开始发送登录信息");
                sendProt(dos, sendBeanNewWine);
            }
        }
        // Send and receive are guarded separately, so a reply is read if input is open even when
        // output was shut down.
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recPassWord(dis);
            }
        }

    }

    /**
     * 接收
     *
     * @throws IOException
     */
    private void recPassWord(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10055, "获取接收的数据");
        recHeader(dis);
        // The reply body is read as getiRecBodySize() - 2 bytes of UTF-8 text.
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10055, strJson);
        if (!StrUtils.isEmpty(strJson)) {
            res = gson.fromJson(strJson, Prot10055PassWordReault.class);
        }
        // The check code is consumed whether or not JSON arrived, keeping the stream aligned.
        recCheckCode(dis);
    }

    /**
     * 发送协议包体
     */
    private void sendProt(DataOutputStream dos, Prot10055SendBeanPassWord sendBeanNewWine) throws IOException {
        String postData = gson.toJson(sendBeanNewWine).toString();
        // The body size comes from the JSON text; the same UTF-8 bytes are written and
        // checksummed.
        int bodySize = countBodySize(postData);
        sendHeader(dos, iTaskCode10055, (short) bodySize);
        dos.write(postData.getBytes("UTF-8"));
        sendCheckCoded(dos, new Object[]{postData.getBytes("UTF-8")});
    }
}
