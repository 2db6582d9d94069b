/*
 * Submits a Prot20002ReqBean under task code 20065 and stores the reply as a ProtStatusResBean for
 * getResBean. submitActivateInfo passes the connection's socket and streams to recProt. recProt
 * sends with sendProt while output is open, then reads one reply with recLoginDis while input is
 * open. Each direction is framed by ProtBase helpers as header, UTF-8 JSON body and check code.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20065RelationActivate extends ProtBase{
    final private short iTaskCode20065 = (short) 20065;
    private short iResult;

    /**
     * Holds the last non-empty reply. An empty body leaves the value from an earlier call, and it
     * is null before any reply.
     */
    private ProtStatusResBean statusResBean;
    private Gson gson = new Gson();


    /**
     * 提交激活信息，结果通过 getResBean 获取
     *
     * @param socketCreate 已创建的链接
     * @param reqBean      请求数据
     * @throws IOException 请捕获异常
     */

    public void submitActivateInfo(final SocketCreate socketCreate, Prot20002ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    public ProtStatusResBean getResBean() {
        return statusResBean;
    }

    private void recProt(final Socket socket, final DataOutputStream dos, final DataInputStream dis, Prot20002ReqBean reqBean) throws IOException {
        // If output is shut down, nothing is sent, but a reply is still read when input is open.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20065, "开始提交激活信息");
            sendProt(dos, reqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20065, "获取接收的数据");
        recHeader(dis);
        // The JSON length is the reported body size less two bytes. For example, a reported size
        // of 36 reads 34 bytes.
        String resJson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20065, resJson);
        // Parsing is skipped for an empty body, so statusResBean keeps its previous value.
        if (!StrUtils.isEmpty(resJson)) {
            statusResBean = gson.fromJson(resJson, ProtStatusResBean.class);
        }
        System.err.println("resBean: " + statusResBean);
        // Called on both paths, so each reply is read through the same sequence.
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, Prot20002ReqBean reqBean) throws IOException {
        final String sendData = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20065, "发送的数据格式：" + sendData);
        // The header's size is taken from the JSON string, and the check code is computed over the
        // same UTF-8 bytes written as the body.
        sendHeader(dos, iTaskCode20065, countBodySize(sendData));
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, sendData.getBytes("UTF-8"));
    }
}
