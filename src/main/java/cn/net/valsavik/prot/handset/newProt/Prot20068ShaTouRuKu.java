/*
 * Submits a tag operation record (stock-in) over an already open SocketCreate connection as one
 * request and one reply under task code 20068. submitLabelOptionInfo hands the socket and its two
 * streams to recProt, which writes the request through sendProt and then reads the reply through
 * recLoginDis. The request is written as a header, the Gson JSON of the request bean and a check
 * code. The reply is read in the same order. Its JSON becomes the ProtStatusResBean that callers
 * fetch with getResBean after the call returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20068ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交标签操作信息（入库）
 */
public class Prot20068ShaTouRuKu extends ProtBase {

    private short iResult;
    /**
     * Set only when a reply carries a non-empty JSON body, and never cleared, so an empty reply
     * leaves the value from any earlier call on this instance in place.
     */
    private ProtStatusResBean statusResBean;

    /**
     * Written into the request header and used as the tag on every debug log line of this
     * exchange.
     */
    private final short iTaskCode20068 = 20068;

    private Gson gson = new Gson();

    public Prot20068ShaTouRuKu() { }

    /**
     * 获取返回值实体
     */
    public ProtStatusResBean getResBean() {
        return statusResBean;
    }


    /**
     * 提交标签操作信息
     * @param socketCreate  Socket通道
     * @param reqBean   请求实体
     */
    public void submitLabelOptionInfo(SocketCreate socketCreate,Prot20068ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }


    /**
     * 发送请求并接收返回数据
     *
     * @param socket Socket
     * @param bDos   输出流
     * @param bDis   输入流
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis,Prot20068ReqBean reqBean) throws IOException {
        // The send and receive checks are separate, so a socket whose output is shut down but
        // whose input is open still has a reply read without a request being written first.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20068, "开始提交标签操作信息");
            sendProt(bDos,reqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(bDis);
        }
    }

    /**
     * 解析返回数据
     *
     * @param bDis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream bDis) throws IOException {
        debugLog(iTaskCode20068, "获取接收的数据");
        recHeader(bDis);
        // Reads all but the last two bytes of the body size reported by recHeader as UTF-8 text,
        // and recCheckCode is called only after that, matching the send order of header, JSON,
        // check code.
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20068, json);

        if (!StrUtils.isEmpty(json)) {
            statusResBean = gson.fromJson(json, ProtStatusResBean.class);
        }
        System.err.println("resBean: " + statusResBean);
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos,Prot20068ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20068, "发送的数据格式：" + json);
        // countBodySize is given the JSON string so the header's body size matches the UTF-8 bytes
        // written next.
        sendHeader(bDos, iTaskCode20068, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        // The check code is computed over the same UTF-8 bytes just written as the body.
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
