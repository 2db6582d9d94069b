/*
 * Requests warehouse information over an already open socket and keeps the parsed reply.
 * reqWarehouseBean takes the socket and both streams from the SocketCreate. recProt then sends a
 * request with no parameters under task code 20018 and reads back a single reply frame. getResBean
 * returns the result after the call. The request is written and the reply is read in that fixed
 * order on the caller's shared streams.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20018ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 获取金酒仓库信息
 *
 */
public class Jin20018ReqWarehouseInfo extends ProtBase {

    /**
     * 任务代码
     */
    private final short iTaskCode20018 = 20018;

    /**
     * 仓库信息对象
     */
    private Jin20018ResBean resBean;

    /**
     * gson
     */
    private Gson gson = new Gson();

    /**
     * 获取仓库信息对象
     */
    public Jin20018ResBean getResBean() {
        // Null until a reply with a non-empty body has been parsed. It is never reset, so an empty
        // body leaves the previous call's result in place.
        return resBean;
    }

    /**
     * 获取仓库信息
     *
     * @param socketCreate
     * @throws IOException
     */
    public void reqWarehouseBean(SocketCreate socketCreate) throws IOException {
        // The caller's socket and streams are used as they are; nothing here opens or closes them.
        Socket soc = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        recProt(soc, dos, dis);
    }

    /**
     * 请求协议
     *
     * @param soc
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis) throws IOException {
        // Sending and receiving are checked separately. If output is shut down the request is
        // skipped, but a reply is still read while input stays open.
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20018, "开始请求信息");
            sendProt(dos);
        }
        if (soc.isConnected() && !soc.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /**
     * 获取协议返回
     *
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20018, "获取接收的数据");
        recHeader(dis);
        // The length passed to getUTF8 is two less than the size getiRecBodySize reports once
        // recHeader has read the header, so recHeader must run first.
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20018, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            resBean = gson.fromJson(jsonStr, Jin20018ResBean.class);
        }
        // The check code is read whether or not the body was empty.
        recCheckCode(dis);
    }

    /**
     * 发送协议
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos) throws IOException {
        // The request carries no parameters, only an empty JSON object.
        String body = "{}";
        // Header, body bytes and check code are written in that order, and the check code is given
        // the same UTF-8 bytes that were written as the body.
        sendHeader(dos, iTaskCode20018, countBodySize(body));
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
