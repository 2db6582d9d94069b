/*
 * Submits activation details to the server under task code 20007 as one request and one reply.
 * submitActivateInfo takes the socket and its two streams from a SocketCreate. sendProt writes a
 * header, the UTF-8 JSON body and a check code. recLoginDis then reads the reply header, body and
 * check code, and parses the body into statusResBean for getResBean to return.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot10079ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20007Activate extends ProtBase {

    private final short iTaskCode20007 = 20007;
    private short iResult;

    private Gson gson = new Gson();

    private ProtStatusResBean statusResBean;

    /**
     * Returns the reply parsed by the latest exchange, which is null until a non-empty reply body
     * has been read.
     */
    public ProtStatusResBean getResBean(){
        return statusResBean;
    }

    public void submitActivateInfo(SocketCreate socketCreate, Prot10079ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10079ReqBean reqBean) throws IOException {
        // The two halves are checked separately: if the output side is shut down nothing is sent,
        // but the reply is still read as long as input is open.
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20007,"开始提交激活信息");
            sendProt(dos, reqBean);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20007,"获取接收的数据");
        recHeader(dis);

        // The body is read as the received size less 2 bytes, and recCheckCode runs only after the
        // body, so the reads follow the packet order.
        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20007, body);

        // An empty body leaves statusResBean holding whatever an earlier call stored.
        if(!StrUtils.isEmpty(body)){
            statusResBean = gson.fromJson(body, ProtStatusResBean.class);
        }

        System.err.println("resBean: " + statusResBean);
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10079ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20007,"发送的数据格式："+json);
        // The length, the written bytes and the check code all come from the same JSON string, so
        // they stay consistent with each other.
        sendHeader(dos, iTaskCode20007, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
