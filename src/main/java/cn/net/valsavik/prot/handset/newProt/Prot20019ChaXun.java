/*
 * Sends a query under task code 20019 and reads one reply. dealQuery passes the socket and its
 * streams to recProt. recProt writes the request bean as JSON, then calls recQueryList, which
 * parses a non-empty reply body into a Prot20019ResBean that getResBean returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20019ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20019ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 查询（共用）通讯类
 *
 */
public class Prot20019ChaXun extends ProtBase {
    private Prot20019ResBean resBean;
    private final short iTaskCode20019 = 20019;//任务号
    private short iResult;
    private Gson gson = new Gson();

    public Prot20019ResBean getResBean() {
        return resBean;
    }

    /**
     * 请求查询
     */
    public void dealQuery(SocketCreate sCreate , Prot20019ReqBean reqBean) throws IOException {
        recProt(sCreate.getSocket(), sCreate.getDos(), sCreate.getDis(), reqBean);
    }

    /**
     * 通讯方法
     *
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20019ReqBean reqBean) throws IOException {
        // Each direction is checked on its own: the reply is still read when the request could not
        // be sent, as long as input is open.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20019, "开始请求");
                sendProt(dos, reqBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recQueryList(dis);
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recQueryList(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20019, "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the body size from the header; recCheckCode reads after it,
        // so the three reads must stay in this order.
        String response = getUTF8(dis, (getiRecBodySize() - 2));

        debugLog(iTaskCode20019, response);
        // With an empty body nothing is parsed and resBean keeps its earlier value, which is null
        // if no reply has been parsed yet.
        if (!StrUtils.isEmpty(response)) {
            resBean = gson.fromJson(response, Prot20019ResBean.class);
        }
        // Written to standard error on every reply, and shows null if no body has been parsed yet.
        System.err.println("resBean: "+resBean);
        // Read even when the body was empty, so the check code is consumed on every reply.
        recCheckCode(dis);
    }

    /**
     * 发送查询请求
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20019ReqBean reqBean) throws IOException {
        String date = gson.toJson(reqBean).toString();
        // The size passed to the header is countBodySize of the JSON. The check code covers the
        // same UTF-8 bytes that go out as the body.
        sendHeader(dos, iTaskCode20019, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
