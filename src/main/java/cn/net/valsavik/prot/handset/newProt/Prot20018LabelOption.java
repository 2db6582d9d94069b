/*
 * Requests label option data under task code 20018 in one round trip. reqLabelOption passes the
 * socket and its streams to recProt. recProt sends the request bean as JSON and reads a single
 * reply frame. A non-empty body is parsed into a Prot20018ResBean for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20018ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20018ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 标签可选项（共用）通讯类
 *
 */
public class Prot20018LabelOption extends ProtBase {
    private Prot20018ResBean resBean;
    private final short iTaskCode20018 = 20018;//任务号
    private short iResult;
    private Gson gson = new Gson();

    public Prot20018ResBean getResBean() {
        return resBean;
    }

    /**
     * 请求标签可选项
     */
    public void reqLabelOption(SocketCreate sCreate , Prot20018ReqBean reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20018ReqBean reqBean) throws IOException {
        // The send and the read are guarded separately: a shut output side skips the request, but
        // an open input side still reads a frame.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20018, "开始请求产品列表");
                sendProt(dos, reqBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recLabelOption(dis);
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recLabelOption(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20018, "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the body size from the header; recCheckCode reads next, so
        // this order must hold.
        String response = getUTF8(dis, (getiRecBodySize() - 2));

        debugLog(iTaskCode20018, response);
        // An empty body leaves resBean unchanged, so getResBean then returns the bean from an
        // earlier call, or null on the first call.
        if (!StrUtils.isEmpty(response)) {
            resBean = gson.fromJson(response, Prot20018ResBean.class);
        }
        // Printed to standard error on every reply, and shows null when nothing has been parsed
        // yet.
        System.err.println("resBean: "+resBean);
        // Runs whether or not the body was parsed, so the check code is read either way.
        recCheckCode(dis);
    }

    /**
     * 发送产品列表请求
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20018ReqBean reqBean) throws IOException {
        String date = gson.toJson(reqBean).toString();
        // The header carries the task code and the size of the JSON. The UTF-8 body follows, then
        // a check code over the same bytes.
        sendHeader(dos, iTaskCode20018, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
