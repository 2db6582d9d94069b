/*
 * Sends a Prot10071MHQSendBean as JSON in a frame tagged with task code 10071, then reads the
 * reply frame and parses its JSON into a Prot10071MHQResultBean kept for getResMsgBean.
 * dealLoginMHQ is the entry point and gives recProt the socket and streams from SocketCreate;
 * recProt writes the request and then reads one response on that connection. An empty reply body
 * leaves the earlier result in place, which is null until a successful parse or a setResMsgBean
 * call.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10071MHQResultBean;
import cn.net.valsavik.prot.handset.bean.Prot10071MHQSendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10071MHQUpdate extends ProtBase {

    /**
     * Task code written into the request header and supplied to the debug log calls.
     */
    private final short iTaskCode10071 = 10071;
    private Gson gson;
    private Prot10071MHQResultBean resMsgBean;

    public Prot10071MHQResultBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(Prot10071MHQResultBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public Prot10071MHQUpdate() {
        super();
        gson = new Gson();
    }

    public void dealLoginMHQ(SocketCreate socketCreate, Prot10071MHQSendBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10071MHQSendBean sendMHQBean)
            throws IOException {
        // Guarding send and receive separately means a shut-down output skips the request while
        // the input side may still read a reply.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10071, "开始请求产品列表激活协议");
            sendProt(dos,sendMHQBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }
    private void sendProt(DataOutputStream dos,Prot10071MHQSendBean sendMHQBean) throws IOException {
        // The bean is converted to JSON by Gson; a null argument serializes to the text null.
        String sData = gson.toJson(sendMHQBean).toString();
        // The header's size comes from this JSON string, which is then encoded and written as the
        // body.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10071, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // The check code is computed from the same UTF-8 body bytes and written after them.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10071, "获取接收的数据");
        recHeader(dis);
        // Requests two less than the body size reported by recHeader, leaving the trailing bytes
        // to recCheckCode; a reported 25 becomes 23.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10071, rec);
        if (!StrUtils.isEmpty(rec)) {
            // A Gson JsonSyntaxException on malformed text escapes from here and skips the
            // check-code read.
            resMsgBean = gson.fromJson(rec, Prot10071MHQResultBean.class);
        }
        recCheckCode(dis);
    }
}
