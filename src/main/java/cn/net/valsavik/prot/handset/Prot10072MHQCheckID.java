/*
 * Serializes a Prot10072MHQSendBean to JSON, sends it as a frame carrying task code 10072, and
 * parses the reply frame's JSON into a Prot10072MHQResultBean returned by getResMsgBean.
 * dealCheckIDMHQ passes the socket and streams from a SocketCreate to recProt, which sends the
 * request and then reads the answer on the same connection. The stored result changes only on a
 * non-empty, parseable reply, so a value from an earlier call or from setResMsgBean can outlive an
 * empty one.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10072MHQResultBean;
import cn.net.valsavik.prot.handset.bean.Prot10072MHQSendBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10072MHQCheckID extends ProtBase {

    /**
     * Task code placed in the outgoing header and attached to each debug log message.
     */
    private final short iTaskCode10072 = 10072;
    private Gson gson;
    private Prot10072MHQResultBean resMsgBean;

    public Prot10072MHQResultBean getResMsgBean() {
        return resMsgBean;
    }

    public void setResMsgBean(Prot10072MHQResultBean resMsgBean) {
        this.resMsgBean = resMsgBean;
    }

    public Prot10072MHQCheckID() {
        super();
        gson = new Gson();
    }

    public void dealCheckIDMHQ(SocketCreate socketCreate, Prot10072MHQSendBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10072MHQSendBean sendMHQBean)
            throws IOException {
        // The send is guarded on its own; the receive below keeps a separate input check and runs
        // even if the send was skipped.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10072, "开始请求协议");
            sendProt(dos,sendMHQBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }
    private void sendProt(DataOutputStream dos,Prot10072MHQSendBean sendMHQBean) throws IOException {
        // Gson writes the bean as a JSON string; passing null produces the text null.
        String sData = gson.toJson(sendMHQBean).toString();
        // The size for sendHeader is computed from this string, the same one whose UTF-8 bytes are
        // written next.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10072, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // The check code is computed from the same UTF-8 body bytes and is the last part of the
        // frame.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10072, "获取接收的数据");
        recHeader(dis);
        // Reads the body size from recHeader minus 2, leaving the final bytes for recCheckCode; a
        // size of 50 asks for 48.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10072, rec);
        if (!StrUtils.isEmpty(rec)) {
            // If Gson rejects the text with a JsonSyntaxException, the exception propagates and
            // recCheckCode is not reached.
            resMsgBean = gson.fromJson(rec, Prot10072MHQResultBean.class);
        }
        recCheckCode(dis);
    }
}
