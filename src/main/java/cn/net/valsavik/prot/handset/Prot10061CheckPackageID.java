/*
 * Sends one JSON request under task code 10061 and decodes the reply into a Prot10061ResBean.
 * dealCheckPackageId takes the socket and streams from SocketCreate. recProt sends the request
 * through sendProt if output is open, then reads one reply through recLoginDis if input is open.
 * Request and reply frames share one layout: a header with task code and body size, UTF-8 JSON,
 * then a check code. getRes returns the last decoded reply.
 */
package cn.net.valsavik.prot.handset;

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

/**
 * 检查包ID
 *
 */
public class Prot10061CheckPackageID extends ProtBase {
    private final short iTaskCode10061 = 10061;// 协议索引
    /**
     * Replaced only by a non-empty reply. An empty body leaves the previous result, or null.
     */
    private Prot10061ResBean resBean;
    private Gson gson = new Gson();
    /**
     * Static, so it is shared by every instance. It increases by one on each reply read and is
     * prefixed to the log line as a running count.
     */
    static int cTest;

    public Prot10061ResBean getRes() {
        return resBean;
    }

    /**
     * 发送包ID检查请求
     *
     * @param socketCreate
     * @throws IOException
     */
    public void dealCheckPackageId(SocketCreate socketCreate, Prot10061ReqBean prot10061ReqBean)
            throws IOException {

        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();

        recProt(socket, dos, dis, prot10061ReqBean);
    }

    /**
     * The send and receive guards are separate, so a reply is still read when output is shut down,
     * as long as the socket is connected.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10061ReqBean prot10061ReqBean) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {// 判断Socket是否有效
            debugLog(iTaskCode10061, "\u5f00\u59cb\u8bf7\u6c42\u8f66\u7ad9\u5217\u8868");
            sendProt(dos, prot10061ReqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {

        int body;

        String bodyContent;

        debugLog(iTaskCode10061, cTest++ + "\u83b7\u53d6\u63a5\u6536\u7684\u6570\u636e");

        recHeader(dis);// 接收协议头Head

        body = getiRecBodySize();// 获取包尺寸

        // Two bytes of the reported size are left for recCheckCode. For example, a size of 64
        // means 62 bytes of JSON are read here.
        bodyContent = getUTF8(dis, body - 2);

        debugLog(iTaskCode10061, bodyContent);

        if (!StrUtils.isEmpty(bodyContent)) {
            resBean = gson.fromJson(bodyContent, Prot10061ResBean.class);
        }

        // Consumes the check code that follows the body, so the stream ends at the frame boundary.
        recCheckCode(dis); // 接收协议校验码并校验

    }

    private void sendProt(DataOutputStream dos, Prot10061ReqBean prot10061ReqBean) throws IOException {
        int bodySize;
        String json;

        // This one JSON string is used for the size, the body bytes and the check code, so all
        // three agree.
        json = gson.toJson(prot10061ReqBean).toString();

        //1.包头：（序号、包尺寸）
        bodySize = countBodySize(json);
        sendHeader(dos, iTaskCode10061, bodySize);

        //2.包体：json数据
        dos.write(json.getBytes("UTF-8"));

        sendCheckCoded(dos, json.getBytes("UTF-8"));

    }
}
