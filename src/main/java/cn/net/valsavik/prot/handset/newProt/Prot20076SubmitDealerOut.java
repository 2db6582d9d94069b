/*
 * Submits dealer outbound (stock-out) data under task code 20076 as one request and one reply over
 * an existing SocketCreate connection. The request bean is a Prot20027ReqBean. submitDealerOut
 * hands the socket and streams to recProt. recProt writes a header, the Gson JSON body and a check
 * code through sendProt, then reads one reply through recLoginDis. A non-empty reply body becomes
 * the ProtStatusResBean returned by getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20027ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交经销商出库信息
 */
public class Prot20076SubmitDealerOut extends ProtBase {

    /**
     * Only assigned when the reply body is non-empty and never cleared, so an empty reply leaves
     * the previous call's result, or null on a new instance.
     */
    private ProtStatusResBean statusResBean;

    /**
     * Sent in the request header and used to tag each debug log line.
     */
    private final short iTaskCode20076 = 20076;

    private Gson gson = new Gson();

    public Prot20076SubmitDealerOut() { }

    /**
     * 获取返回值实体
     */
    public ProtStatusResBean getResBean() {
        return statusResBean;
    }


    /**
     * 提交出库信息
     * @param socketCreate  Socket通道
     * @param reqBean   出库信息
     */
    public void submitDealerOut(SocketCreate socketCreate, Prot20027ReqBean reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis, Prot20027ReqBean reqBean) throws IOException {
        // The two checks are independent: if output is shut down nothing is sent, but a reply is
        // still read while input stays open.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20076, "开始提交出库信息");
            sendProt(bDos, reqBean);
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
        debugLog(iTaskCode20076, "获取接收的数据");
        recHeader(bDis);
        // All but the last two bytes of the reported body are read as UTF-8 JSON before
        // recCheckCode, the same order sendProt writes body and check code.
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20076, json);

        // Skips Gson for an empty body, which keeps any earlier statusResBean.
        if (!StrUtils.isEmpty(json)) {
            statusResBean = gson.fromJson(json, ProtStatusResBean.class);
        }
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos, Prot20027ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20076, "发送的数据格式：" + json);
        // countBodySize works from the JSON string so the header size matches the UTF-8 body
        // written next.
        sendHeader(bDos, iTaskCode20076, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        // The check code covers the same UTF-8 body bytes that were just written.
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
