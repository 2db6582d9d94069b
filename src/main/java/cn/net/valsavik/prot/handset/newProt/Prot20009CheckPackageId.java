/*
 * Sends a package-id check request under task code 20009 and reads one reply. dealCheckPackageId
 * passes the SocketCreate's socket and streams to recProt. recProt sends the serialized request
 * bean, then reads a header, body and check code. A non-empty body is parsed into resBean, which
 * getRes returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot10061ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot10061ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20009CheckPackageId extends ProtBase {
    private final short iTaskCode20009 = 20009;
    /**
     * This counter is static, so it is shared by every instance. It is bumped once per received
     * reply and only appears in log text.
     */
    static int cTest;
    private Gson gson = new Gson();

    private Prot10061ResBean resBean;

    /**
     * Returns the parsed reply, or null if no non-empty body has arrived yet on this instance.
     */
    public Prot10061ResBean getRes() {
        return resBean;
    }

    public void dealCheckPackageId(SocketCreate socketCreate, Prot10061ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10061ReqBean reqBean) throws IOException {
        // If the output is shut down the request is skipped, but the input side is still checked
        // on its own and the reply may still be read.
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20009,"开始请求车站列表");
            sendProt(dos, reqBean);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20009,cTest++ + "获取接收的数据");
        recHeader(dis);

        // Two bytes are taken off the received size before the body is read, and the check code is
        // read after the body.
        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20009, body);

        // Empty bodies are ignored, so an earlier resBean survives an empty reply.
        if(!StrUtils.isEmpty(body)){
            resBean = gson.fromJson(body, Prot10061ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10061ReqBean reqBean) throws IOException {
        // The one serialized string supplies the body length for the header, the body bytes, and
        // the input for the check code.
        String json = gson.toJson(reqBean).toString();
        sendHeader(dos, iTaskCode20009, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
