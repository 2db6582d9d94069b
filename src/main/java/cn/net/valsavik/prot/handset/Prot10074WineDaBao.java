/*
 * Converts a Prot10074WineSendBean to JSON, prints that JSON to standard output, sends it as a
 * frame tagged with task code 10074, then parses the reply frame's JSON into a
 * Prot10074WineResultBean held for getResMsgBean. dealDaBao is the entry point; recProt sends the
 * request and then reads one response on the socket and streams taken from SocketCreate. The
 * stored result is replaced only by a successful parse of a non-empty reply, so it is null until
 * then unless setResMsgBean sets it.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10074WineResultBean;
import cn.net.valsavik.prot.handset.bean.Prot10074WineSendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10074WineDaBao extends ProtBase {

    /**
     * Task code written into the request header and attached to this class's debug output.
     */
    private final short iTaskCode10074 = 10074;
    private Gson gson;
    private Prot10074WineResultBean resMsgBean;

    public Prot10074WineResultBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(Prot10074WineResultBean resMsgBean) {
        this.resMsgBean =  resMsgBean;
    }

    public Prot10074WineDaBao() {
        super();
        gson = new Gson();
    }

    public void dealDaBao(SocketCreate socketCreate, Prot10074WineSendBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10074WineSendBean sendMHQBean)
            throws IOException {
        // The send has its own guard; a closed output side skips it, but the input check below may
        // still allow a reply to be read.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10074, "开始请求协议");
            sendProt(dos,sendMHQBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }
    private void sendProt(DataOutputStream dos,Prot10074WineSendBean sendMHQBean) throws IOException {
        // Gson serializes the bean's fields into the body string; a null bean becomes the text
        // null.
        String sData = gson.toJson(sendMHQBean).toString();
        // Prints the full request body to standard output on every send, in addition to the
        // debugLog calls.
        System.out.println("转化为json之后的内容"+sData);
        // The size for sendHeader is computed from the same string whose UTF-8 bytes are written
        // after the header.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10074, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // The check code is computed from the same UTF-8 body bytes and is written last in the
        // frame.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10074, "获取接收的数据");
        recHeader(dis);
        // Requests the body size from recHeader minus 2, since recCheckCode reads the trailing
        // bytes; a size of 60 asks getUTF8 for 58.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10074, rec);
        // An empty reply keeps the earlier result; malformed text makes Gson throw a
        // JsonSyntaxException, so recCheckCode is skipped.
        if (!StrUtils.isEmpty(rec)) {
            resMsgBean = gson.fromJson(rec, Prot10074WineResultBean.class);
        }
        recCheckCode(dis);
    }
}
