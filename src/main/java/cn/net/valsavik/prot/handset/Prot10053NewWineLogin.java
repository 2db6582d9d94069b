/*
 * Performs the login exchange for task 10053. It serializes a Prot10053SendBeanNewWine to JSON,
 * sends it as one framed message and reads one reply into loginResult. dealCpzsNewWine pulls the
 * socket and streams from socketCreate, recProt sends and then receives, and callers read
 * getLoginResult afterwards.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10053LoginNewWineResult;
import cn.net.valsavik.prot.handset.bean.Prot10053SendBeanNewWine;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 方法：新酒登录接口
 */

public class Prot10053NewWineLogin extends ProtBase {
    private final short iTaskCode10053 = 10053;
    public Prot10053LoginNewWineResult getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(Prot10053LoginNewWineResult loginResult) {
        this.loginResult = loginResult;
    }

    /**
     * Holds the last parsed reply; it is not cleared between calls, so an empty reply leaves the
     * previous value in place.
     */
    private Prot10053LoginNewWineResult loginResult;
    private Gson gson;
    private short iResult;
    public Prot10053NewWineLogin() {

        gson = new Gson();
    }
    public void dealCpzsNewWine(SocketCreate socketCreate, Prot10053SendBeanNewWine sendBeanNewWine) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(socket, dos, dis, sendBeanNewWine);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10053SendBeanNewWine sendBeanNewWine) throws IOException {
        // Each direction is checked on its own: a shut-down output skips sending, but the reply is
        // still read if input is open.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10053, "开始发送登录信息");
                sendProt(dos, sendBeanNewWine);
            }
        }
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
        debugLog(iTaskCode10053, "获取接收的数据");
        recHeader(dis);
        // The reply body is read as getiRecBodySize() - 2 bytes of UTF-8 text.
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10053, strJson);
        if (!StrUtils.isEmpty(strJson)) {
            loginResult = gson.fromJson(strJson, Prot10053LoginNewWineResult.class);
        }
        // The check code is consumed whether or not JSON arrived, keeping the stream aligned.
        recCheckCode(dis);
    }

    /**
     * 发送协议包体
     */
    private void sendProt(DataOutputStream dos, Prot10053SendBeanNewWine sendBeanNewWine) throws IOException {
        String postData = gson.toJson(sendBeanNewWine).toString();
        // The body size comes from the JSON text, and the same UTF-8 bytes are written and passed
        // to sendCheckCoded.
        int bodySize = countBodySize(postData);
        sendHeader(dos, iTaskCode10053, (short) bodySize);
        dos.write(postData.getBytes("UTF-8"));
        sendCheckCoded(dos, new Object[]{postData.getBytes("UTF-8")});
    }


}
