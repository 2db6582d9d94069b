/*
 * Sends a caller's Prot10073MHQSendBean, converted to JSON, in a frame tagged with task code
 * 10073, then reads one reply and stores its JSON as a Prot10073MHQResultBean for getResMsgBean.
 * dealFirstDriviceMHQ hands the SocketCreate's socket and streams to recProt, which writes and
 * then reads, so each call is one exchange on that connection. The result field is replaced only
 * when the reply text is non-empty and parses, so it can keep a value from an earlier call or from
 * setResMsgBean.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10073MHQResultBean;
import cn.net.valsavik.prot.handset.bean.Prot10073MHQSendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10073MHQFirstDrvice extends ProtBase {

    /**
     * Task code that sendHeader writes into each request and that labels this class's debug logs.
     */
    private final short iTaskCode10073 = 10073;
    private Gson gson;
    private Prot10073MHQResultBean resMsgBean;

    public Prot10073MHQResultBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(Prot10073MHQResultBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public Prot10073MHQFirstDrvice() {
        super();
        gson = new Gson();
    }

    public void dealFirstDriviceMHQ(SocketCreate socketCreate, Prot10073MHQSendBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10073MHQSendBean sendMHQBean)
            throws IOException {
        // Writing and reading have separate conditions, so a shut-down output skips the request
        // but a reply can still be read.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10073, "开始请求协议");
            sendProt(dos,sendMHQBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }
    private void sendProt(DataOutputStream dos,Prot10073MHQSendBean sendMHQBean) throws IOException {
        // The caller's bean becomes the JSON body; a null bean is written as the text null.
        String sData = gson.toJson(sendMHQBean).toString();
        // The header size is derived from this JSON string, whose UTF-8 bytes are then written as
        // the body.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10073, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // Receives the same UTF-8 body bytes as the write above, so the check code follows header
        // and body in the frame.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10073, "获取接收的数据");
        recHeader(dis);
        // The text length is the header's body size less 2, with the trailing bytes left to
        // recCheckCode; for 18, 16 are requested.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10073, rec);
        if (!StrUtils.isEmpty(rec)) {
            // Malformed JSON throws an unchecked JsonSyntaxException from Gson, which stops the
            // method before recCheckCode runs.
            resMsgBean = gson.fromJson(rec, Prot10073MHQResultBean.class);
        }
        recCheckCode(dis);
    }
}
