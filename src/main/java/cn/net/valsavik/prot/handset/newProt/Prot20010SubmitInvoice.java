/*
 * Submits an invoice under task code 20010 and reads a single reply. submitInvoice hands the
 * SocketCreate's socket and streams to recProt. recProt serializes the request bean with Gson and
 * sends it framed by a header and check code. recDis then reads the reply header, the UTF-8 body
 * and the trailing check code, and stores the parsed body for getResponse.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10051ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10051ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20010SubmitInvoice extends ProtBase {
    /**
     * This counter is static and shared across instances. It is incremented once per reply read
     * and is used only in debug output.
     */
    static int cTest;
    private final short iTaskCode20010 = 20010;

    private Gson gson = new Gson();

    private Prot10051ReqBean reqBean;
    private Prot10051ResBean resBean;

    public Prot10051ResBean getResponse() {
        return resBean;
    }

    public void submitInvoice(SocketCreate socketCreate, Prot10051ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10051ReqBean reqBean) throws IOException {
        // Sending and receiving are gated separately: a shut-down output skips the send without
        // preventing the read.
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20010,"开始提交数据");
            sendProt(dos, reqBean);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            recDis(dis);
        }
    }

    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20010,cTest++ + "获取接收的数据");
        recHeader(dis);

        // The body length is the received size minus 2, and recCheckCode must come after getUTF8
        // so the reads match the order of the packet.
        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20010, body);

        // Unlike the other handlers, there is no empty check here; the body goes straight to Gson,
        // and whatever it returns replaces resBean.
        resBean = gson.fromJson(body, Prot10051ResBean.class);
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10051ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        // Header length, written bytes and check code all derive from the one JSON string built
        // just above.
        sendHeader(dos, iTaskCode20010, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
