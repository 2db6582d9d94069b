/*
 * Submits invoice data for task 10051 as one request and reads one reply. submitInvoice takes the
 * streams from socketCreate. recProt serializes reqBean with Gson and frames it with a header and
 * check code, then recDis reads the single reply into resBean for getResponse.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.req.Prot10051ReqBean;
import cn.net.valsavik.prot.bean.res.Prot10051ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 方法：提交所有发票中的条码和信息给服务器
 */

public class Prot10051SubmitInvoice extends ProtBase {
    private final short iTaskCode10051 = 10051;
    /**
     * Static counter shared by all instances, used only to number log lines.
     */
    static int cTest;
    public Prot10051SubmitInvoice(){

        gson = new Gson();
    }

    private Prot10051ResBean resBean;

    public Prot10051ResBean getResponse() {
        return resBean;
    }

    private Prot10051ReqBean reqBean;
    private Gson gson;

    public void submitInvoice(SocketCreate socketCreate, Prot10051ReqBean reqBean) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(socket, dos,dis ,reqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10051ReqBean reqBean) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10051, "开始提交数据");
                sendProt(dos,reqBean);
            }
        }
        // The reply is read only if the socket is still connected and its input is open; otherwise
        // resBean keeps its previous value.
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recDis(dis);
            }
        }
    }



    /**
     * 接收数据
     *
     * @throws IOException
     */
    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10051, cTest+++"获取接收的数据");
        recHeader(dis);
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10051, strJson);
        // Unlike the other handlers in this package, the JSON is parsed here without an emptiness
        // check.
        resBean = gson.fromJson(strJson,Prot10051ResBean.class);
        // Reading the check code leaves the stream positioned at the next frame.
        recCheckCode(dis);
    }
    private void sendProt(DataOutputStream dos, Prot10051ReqBean reqBean) throws IOException {
        String postData = gson.toJson(reqBean).toString();
        // The same UTF-8 bytes are both written and passed to sendCheckCoded, so the check code
        // covers exactly the body sent.
        int bodySize = countBodySize(postData);
        sendHeader(dos, iTaskCode10051, (short) bodySize);
        dos.write(postData.getBytes("UTF-8"));
        sendCheckCoded(dos, new Object[]{postData.getBytes("UTF-8")});
    }

}
