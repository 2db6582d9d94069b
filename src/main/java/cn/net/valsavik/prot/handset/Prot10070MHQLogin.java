/*
 * Converts a Prot10070MHQSendBean to JSON, sends it as a frame tagged with task code 10070, and
 * stores the parsed JSON reply as a Prot10070MHQResult for getResMsgBean. dealLoginMHQ passes the
 * SocketCreate's socket and streams to recProt, which performs the send and then the receive on
 * the same connection. The stored result changes only when the reply text is non-empty and parses,
 * so callers read it after dealLoginMHQ returns normally.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10070MHQResult;
import cn.net.valsavik.prot.handset.bean.Prot10070MHQSendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10070MHQLogin extends ProtBase {

    /**
     * Task code carried in each request header and given to each debug log line.
     */
    private final short iTaskCode10070 = 10070;
    private Gson gson;
    private Prot10070MHQResult resMsgBean;

    public Prot10070MHQResult getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(Prot10070MHQResult resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public Prot10070MHQLogin() {
        super();
        gson = new Gson();
    }

    public void dealLoginMHQ(SocketCreate socketCreate, Prot10070MHQSendBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10070MHQSendBean sendMHQBean)
            throws IOException {
        // This check covers the send alone; the receive has its own input-side check and runs even
        // when the request was not written.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10070, "开始请求产品列表激活协议");
            sendProt(dos,sendMHQBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }
    private void sendProt(DataOutputStream dos,Prot10070MHQSendBean sendMHQBean) throws IOException {
        // Gson serializes the bean's fields into the body string; passing a null bean yields the
        // text null.
        String sData = gson.toJson(sendMHQBean).toString();
        // sendHeader receives a size computed from this string, the same one whose UTF-8 bytes are
        // written after the header.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10070, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // The frame ends with a check code built from the same UTF-8 body bytes just written.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10070, "获取接收的数据");
        recHeader(dis);
        // Takes the header's body size minus 2 as text, leaving the remaining bytes for
        // recCheckCode; a size of 16 requests 14.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10070, rec);
        if (!StrUtils.isEmpty(rec)) {
            // Bad JSON makes Gson throw an unchecked JsonSyntaxException here, so recCheckCode
            // below is not called.
            resMsgBean = gson.fromJson(rec, Prot10070MHQResult.class);
        }
        recCheckCode(dis);
    }
}
