/*
 * Serializes a caller-supplied Prot10067SendMHQBean to JSON with Gson, sends it as a frame tagged
 * with task code 10067, then reads one reply frame whose JSON body becomes the ResMsgBean held for
 * getResMsgBean. dealActiveMHQ is the entry point: recProt writes the request and then reads the
 * response on the socket and streams taken from SocketCreate. The result field is overwritten only
 * when a non-empty reply parses, so a caller should read it after dealActiveMHQ returns without an
 * exception.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10067SendMHQBean;
import cn.net.valsavik.prot.handset.bean.ResMsgBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10067MHQJiHuo extends ProtBase {
    /**
     * Task code sent in the header of each request frame and attached to each debug log call.
     */
    private final short iTaskCode10067 = 10067;
    private Gson gson;
    private short iResult;
    private ResMsgBean resMsgBean;


    public ResMsgBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(ResMsgBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public Prot10067MHQJiHuo() {
        super();
        gson = new Gson();
    }

    public void dealActiveMHQ(SocketCreate socketCreate, Prot10067SendMHQBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10067SendMHQBean sendMHQBean)
            throws IOException {
        // The connected and output checks guard only the send; the receive below has its own input
        // check and runs even if nothing was sent.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10067, "开始请求产品列表激活协议");
            sendProt(dos,sendMHQBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }
    private void sendProt(DataOutputStream dos,Prot10067SendMHQBean sendMHQBean) throws IOException {
        // Gson writes the bean's fields as a JSON string; a null bean would be written as the text
        // null.
        String sData = gson.toJson(sendMHQBean).toString();
        // The size given to sendHeader is computed from this string, the same one whose UTF-8
        // bytes follow the header.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10067, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // The check code is given the same UTF-8 body bytes that were just written, after the
        // header and body, completing the frame.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10067, "获取接收的数据");
        recHeader(dis);
        // Reads the header's body size less 2 as text, leaving the remaining bytes to
        // recCheckCode; a size of 20 asks getUTF8 for 18.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10067, rec);
        if (!StrUtils.isEmpty(rec)) {
            // Malformed JSON makes Gson throw an unchecked JsonSyntaxException, so recCheckCode is
            // skipped and the exception leaves dealActiveMHQ.
            resMsgBean = gson.fromJson(rec, ResMsgBean.class);
        }
        recCheckCode(dis);
    }
}
