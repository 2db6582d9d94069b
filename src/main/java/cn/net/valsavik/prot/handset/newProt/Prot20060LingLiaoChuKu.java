/*
 * Submits a Prot20060ReqBean under task code 20060 and keeps the parsed Prot20060ResBean for
 * getResBean. submitActivateInfo passes the connection's socket and streams to recProt. recProt
 * sends with sendProt while output is open, then reads one reply with recLoginDis while input is
 * open. The request is the bean serialised by Gson and framed by ProtBase's header and check-code
 * helpers. The reply is read as header, JSON body and check code, in that order.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20060ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20060ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20060LingLiaoChuKu extends ProtBase{
    final private short iTaskCode20060 = (short) 20060;
    private Gson gson = new Gson();
    /**
     * Holds the last non-empty reply. An empty body leaves the earlier value, so after a second
     * call it may still hold the first call's result. It is null before any reply.
     */
    private Prot20060ResBean statusResBean;


    public Prot20060ResBean getResBean(){
        return statusResBean;
    }

    /**
     * 提交激活信息
     *
     * @param socketCreate      已创建的链接
     * @param activateInfoBean 请求数据
     * @throws IOException 请捕获异常

     */
    public void submitActivateInfo(final SocketCreate socketCreate, final Prot20060ReqBean activateInfoBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), activateInfoBean);
    }


    private void recProt(final Socket socket, final DataOutputStream dos, final DataInputStream dis, final Prot20060ReqBean activateInfoBean) throws IOException {
        // If output is shut down, no request is written, yet a reply is still read when input is
        // open.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20060, "开始提交激活信息");
            sendProt(dos, activateInfoBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20060, "获取接收的数据");
        recHeader(dis);
        // Reads the reported body size less two bytes as UTF-8 text. For example, a reported size
        // of 30 yields 28 bytes.
        String resJson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20060, resJson);
        if (!StrUtils.isEmpty(resJson)) {
            statusResBean = gson.fromJson(resJson, Prot20060ResBean.class);
        }
        System.err.println("resBean: " + statusResBean);
        // Called on both paths, so the read sequence is the same whether or not the body was
        // empty.
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, final Prot20060ReqBean activateInfoBean) throws IOException {
        final String sendData = gson.toJson(activateInfoBean).toString();
        debugLog(iTaskCode20060, "发送的数据格式：" + sendData);
        // The header is sized from the JSON string, and the check code is computed over the same
        // UTF-8 bytes written as the body.
        sendHeader(dos, iTaskCode20060, countBodySize(sendData));
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, sendData.getBytes("UTF-8"));
    }


}
