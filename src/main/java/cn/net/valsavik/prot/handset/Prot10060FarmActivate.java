/*
 * Sends an activation request bean as JSON under task code 10060 and decodes the reply into a
 * ResMsgBean. dealActiveList gets the socket and streams from SocketCreate and calls recProt.
 * recProt writes the request through sendProt when output is open, then reads the reply through
 * recLoginDis when input is open. Frames in both directions are a header with task code and body
 * size, UTF-8 JSON, and a trailing check code. The decoded reply is read back with getResMsg.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10060FarmActivateBean;
import cn.net.valsavik.prot.handset.bean.ResMsgBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 产品列表激活协议
 */
public class Prot10060FarmActivate extends ProtBase {
    /**
     * Set only when the reply body is non-empty. Otherwise it keeps whatever an earlier call
     * stored, or null.
     */
    private ResMsgBean resMsgBean;//接受的包体
    private final short iTaskCode10060 = 10060;// 协议索引
    private short iResult;
    private Gson gson = new Gson();

    public ResMsgBean getResMsg() {
        return resMsgBean;
    }
  
    public void dealActiveList(SocketCreate socketCreate, Prot10060FarmActivateBean prot10060FarmActivateBean) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(socket, dos, dis, prot10060FarmActivateBean);
    }

    /**
     * If the socket is not connected, nothing is sent or read and no exception is raised. Closed
     * output alone still allows the reply to be read.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10060FarmActivateBean prot10060FarmActivateBean) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效
            debugLog(iTaskCode10060, "\u5f00\u59cb\u8bf7\u6c42\u4ea7\u54c1\u5217\u8868\u6fc0\u6d3b\u534f\u8bae");
            sendProt(dos, prot10060FarmActivateBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {

        int body;
        String bodyContent;
        debugLog(iTaskCode10060, "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");
        recHeader(dis);// 接收协议头Head
        body = getiRecBodySize();// 获取包尺寸
        // The reported size minus 2 is the JSON length, and the final 2 bytes are consumed by
        // recCheckCode. For example, a size of 80 yields 78 bytes of text.
        bodyContent = getUTF8(dis, body - 2);
        debugLog(iTaskCode10060, bodyContent);
        if (!StrUtils.isEmpty(bodyContent)) {
            // Decoding fails with a Gson exception if the text is not valid JSON, and the check
            // code is then left unread.
            resMsgBean = gson.fromJson(bodyContent, ResMsgBean.class);
        }
        recCheckCode(dis); // 接收协议校验码并校验
    }

    //发送json
    private void sendProt(DataOutputStream dos, Prot10060FarmActivateBean prot10060FarmActivateBean) throws IOException {
        int bodySize;
        String json;
        //对象转成json
        json = gson.toJson(prot10060FarmActivateBean).toString();
        //1.包头：（序号、包尺寸）
        bodySize = countBodySize(json);
        // The header must precede the body, and its size comes from countBodySize on the same JSON
        // text.
        sendHeader(dos, iTaskCode10060, bodySize);
        //2.包体：json数据
        dos.write(json.getBytes("UTF-8"));
        // The check code covers the UTF-8 bytes of the body just written.
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
