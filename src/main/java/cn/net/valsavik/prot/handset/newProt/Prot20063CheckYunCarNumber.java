/*
 * Sends a Prot20063ReqBean under task code 20063 and parses the single reply into a
 * Prot20063ResBean, which getResBean returns. dealCarNo passes the connection's socket and streams
 * to recProt. recProt writes with sendProt when output is open and reads with recDis when input is
 * open. The reply is read in the fixed order header, JSON body, check code.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20063ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20063ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20063CheckYunCarNumber extends ProtBase{
    final private short iTaskCode20063 = (short) 20063;
    private Gson gson = new Gson();
    /**
     * Overwritten on each reply with no empty-body check. Gson returns null for an empty body, so
     * such a reply sets it to null.
     */
    private Prot20063ResBean resBean;
    /**
     * Static counter shared by all instances. It is used only to number the receive log lines.
     */
    static int cTest = 0;

    /**
     * 提交车号数据，结果通过 getResBean 获取
     *
     * @param socketCreate 已创建的链接
     * @param reqBean       请求数据
     * @throws IOException 请捕获异常
     */

    public void dealCarNo(final SocketCreate socketCreate, Prot20063ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    public Prot20063ResBean getResBean() {
        return resBean;
    }

    private void recProt(final Socket socket, final DataOutputStream dos, final DataInputStream dis, final Prot20063ReqBean reqBean) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20063, "开始提交数据");
            sendProt(dos, reqBean);
        }
        // Reading is checked on its own, so the reply is read even if no request was written.
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recDis(dis);
        }
    }

    private void recDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20063, (cTest++) + "获取接收的数据");
        recHeader(dis);
        // The JSON length is the reported body size less two bytes. For example, a reported size
        // of 50 gives 48 bytes.
        final String resJson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20063, resJson);
        resBean = gson.fromJson(resJson, Prot20063ResBean.class);
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, final Prot20063ReqBean reqBean) throws IOException {
        final String sendData = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20063, "发送的数据：" + sendData);
        // The header's size comes from countBodySize on the JSON string. sendCheckCoded gets the
        // same UTF-8 bytes that are written as the body.
        sendHeader(dos, iTaskCode20063, countBodySize(sendData));
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, sendData.getBytes("UTF-8"));
    }
}
