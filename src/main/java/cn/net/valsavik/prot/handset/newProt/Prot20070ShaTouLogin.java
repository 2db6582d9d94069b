/*
 * Sends a Prot20070ReqBean, which the method Javadoc calls a vehicle number availability check,
 * under task code 20070 and keeps the parsed reply. dealCarNo passes the connection's socket and
 * streams to recProt. recProt writes the request through sendProt, which sends a header, the Gson
 * JSON body and a check code. It then reads exactly one reply through recDis, which parses the
 * JSON into Prot20070ResBean for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20070ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20070ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20070ShaTouLogin extends ProtBase {

    /**
     * Replaced on every reply that is read, so it always reflects the latest exchange on this
     * instance.
     */
    private Prot20070ResBean resBean;

    private final short iTaskCode20070 = 20070;

    private Gson gson = new Gson();

    public Prot20070ShaTouLogin() { }

    /**
     * Static, so the count is shared by all instances and rises once per reply read, giving debug
     * lines such as 0, 1, 2 before the receive message.
     */
    static int cTest;

    /**
     * 获取登录返回值实体
     */
    public Prot20070ResBean getResBean() {
        return resBean;
    }

    /**
     * 检查车号是否可用
     * @param socketCreate  Socket通道
     */
    public void dealCarNo(SocketCreate socketCreate, Prot20070ReqBean carNo) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), carNo);
    }


    /**
     * 发送请求并接收返回数据
     *
     * @param socket Socket
     * @param bDos   输出流
     * @param bDis   输入流
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis, Prot20070ReqBean carNo) throws IOException {
        // Sending and receiving are checked separately, so a reply is still read when output is
        // shut down and nothing was sent.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20070, "开始提交数据");
            sendProt(bDos, carNo);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recDis(bDis);
        }
    }

    /**
     * 解析返回数据
     *
     * @param bDis
     * @throws IOException
     */
    private void recDis(DataInputStream bDis) throws IOException {
        debugLog(iTaskCode20070, cTest++ + "获取接收的数据");
        recHeader(bDis);
        // Reads the reported body size minus two bytes as UTF-8 JSON, with recCheckCode called
        // after it, mirroring sendProt's header, body, check code order.
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20070, json);

        // Parsed without an emptiness check, and Gson returns null for an empty string, so an
        // empty body sets resBean to null.
        resBean = gson.fromJson(json, Prot20070ResBean.class);
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos, Prot20070ReqBean carNo) throws IOException {
        String json = gson.toJson(carNo).toString();
        debugLog(iTaskCode20070, "发送的数据：" + json);
        // The header's body size comes from countBodySize on the same JSON string whose UTF-8
        // bytes follow.
        sendHeader(bDos, iTaskCode20070, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
