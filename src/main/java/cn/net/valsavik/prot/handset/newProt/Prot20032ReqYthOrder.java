/*
 * Looks up customer information for an order in one request/reply exchange. reqOrderInfoByOrderId
 * passes the SocketCreate socket and streams to recProt, which sends the request bean as JSON with
 * task code 20032 and then reads one reply frame. The reply body is parsed into Prot20032ResBean
 * without an emptiness check and exposed through getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20032ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 根据订单查询客户信息
 * 
 *
 */
public class Prot20032ReqYthOrder extends ProtBase {

    private Prot20032ResBean resBean;

    private final short iTaskCode20032 = 20032;
    private Gson gson = new Gson();

    public Prot20032ResBean getResBean() {
        return resBean;
    }

    /**
     * 根据订单查询客户信息<br>
     * 发出TCP请求
     * 
     * @throws IOException
     */
    public void reqOrderInfoByOrderId(SocketCreate socketCreate, Prot20032ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    /**
     * 接收和发送协议数据
     * 
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20032ReqBean reqBean)
            throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20032, "开始请求客户信息 列表");
            sendProt(dos, reqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /*
     * 接收
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        recHeader(dis);
        // The body is read as the reported size minus two so recCheckCode, called after parsing,
        // still finds its bytes on the stream.
        String content = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20032, content);
            resBean = gson.fromJson(content, Prot20032ResBean.class);
        recCheckCode(dis);
    }

    /**
     * 组成提交数据并发送
     * 
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20032ReqBean reqBean) throws IOException {
        // The same UTF-8 bytes of this string are written as the body and given to sendCheckCoded.
        String json = gson.toJson(reqBean).toString();
        sendHeader(dos, iTaskCode20032, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));// 协议内容
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }

}
