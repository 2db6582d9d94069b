/*
 * Submits a Prot20064ReqBean under task code 20064 and keeps the reply as a ProtStatusResBean for
 * getResBean. submitActivateInfo passes the connection's socket and streams to recProt. recProt
 * writes the request with sendProt while output is open, then reads one reply with recLoginDis
 * while input is open. Both directions follow the ProtBase framing of header, UTF-8 JSON body and
 * check code, in that order.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20064ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20064KAIActivate extends ProtBase{
    final private short iTaskCode20064 = (short) 20064;
    private Gson gson = new Gson();
    /**
     * Keeps the last non-empty reply. An empty body leaves an earlier call's value in place, and
     * it is null before any reply.
     */
    private ProtStatusResBean statusResBean;


    public ProtStatusResBean getResBean(){
        return statusResBean;
    }

    /**
     * 提交激活信息
     *
     * @param socketCreate      已创建的链接
     * @param activateInfoBean 请求数据
     * @throws IOException 请捕获异常

     */
    public void submitActivateInfo(final SocketCreate socketCreate, final Prot20064ReqBean activateInfoBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), activateInfoBean);
    }


    private void recProt(final Socket socket, final DataOutputStream dos, final DataInputStream dis, final Prot20064ReqBean activateInfoBean) throws IOException {
        // The send and read checks are independent, so a reply is still read when output is shut
        // down.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20064, "开始提交激活信息");
            sendProt(dos, activateInfoBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20064, "获取接收的数据");
        recHeader(dis);
        // Reads the reported body size less two bytes. For example, a size of 24 yields 22 bytes
        // of JSON.
        String resJson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20064, resJson);
        // An empty body skips parsing, so statusResBean is left as it was.
        if (!StrUtils.isEmpty(resJson)) {
            statusResBean = gson.fromJson(resJson, ProtStatusResBean.class);
        }
        System.err.println("resBean: " + statusResBean);
        // Runs on both paths, so the read sequence is the same for empty and non-empty bodies.
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, final Prot20064ReqBean activateInfoBean) throws IOException {
        final String sendData = gson.toJson(activateInfoBean).toString();
        debugLog(iTaskCode20064, "发送的数据格式：" + sendData);
        // The header is sized from the JSON string, and the check code covers the same UTF-8 bytes
        // written as the body.
        sendHeader(dos, iTaskCode20064, countBodySize(sendData));
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, sendData.getBytes("UTF-8"));
    }
}
