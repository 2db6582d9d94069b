/*
 * Submits invoice data under task code 20010 from a JSON string the caller has already built, and
 * reads one reply. The string is framed with a header and check code unchanged. recDis reads the
 * reply header, body and check code and parses the body into a Prot10051ResBean for getResponse.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.Prot10051ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20010SubmitTestInvoice extends ProtBase {
    /**
     * This counter is static, so every instance shares it. It only numbers replies in log lines.
     */
    static int cTest;
    private final short iTaskCode20010 = 20010;
    private Gson gson = new Gson();
    private Prot10051ResBean resBean;
    public Prot10051ResBean getResponse() {
        return resBean;
    }
    /**
     * The caller must pass valid JSON, because the string is sent exactly as given with no
     * serialization step.
     */
    public void submitInvoice(SocketCreate socketCreate, String reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }
    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, String json) throws IOException {
        // A shut-down output only suppresses the send; the reply is still read if input remains
        // open.
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20010,"开始提交数据");
            sendProt(dos, json);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            recDis(dis);
        }
    }

    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20010,cTest++ + "获取接收的数据");
        recHeader(dis);

        // Two bytes are subtracted from the received size for the body, and the check code is read
        // afterwards.
        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20010, body);

        // There is no empty check, so any body, including an empty one, goes straight to Gson and
        // replaces resBean.
        resBean = gson.fromJson(body, Prot10051ResBean.class);
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, String reqBean) throws IOException {
        // The header length and check code are computed from the same string whose UTF-8 bytes are
        // written.
        sendHeader(dos, iTaskCode20010, countBodySize(reqBean));
        dos.write(reqBean.getBytes("UTF-8"));
        sendCheckCoded(dos, reqBean.getBytes("UTF-8"));
    }
}
