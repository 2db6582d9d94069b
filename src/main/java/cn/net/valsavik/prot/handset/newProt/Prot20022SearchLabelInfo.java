/*
 * Looks up label information for one label id under task code 20022, using one request frame and
 * one reply frame. searchLabelInfo passes the socket and its streams to recProt. recProt writes
 * the id bean as JSON and then parses the single reply into a Prot20022ResBean, which getResBean
 * returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20022ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 *  根据RFID查询标签信息（共用）通讯类
 *
 */
public class Prot20022SearchLabelInfo extends ProtBase {
    private Prot20022ResBean resBean;
    private final short iTaskCode20022 = 20022;//任务号
    /**
     * Static, so one counter is shared by every instance; it only prefixes debug log lines.
     */
    static int cTest = 0;
    private Gson gson = new Gson();

    public Prot20022ResBean getResBean(){
        return resBean;
    }
    /**
     * 提交数据
     */
    public void searchLabelInfo(SocketCreate sCreate , SingleLabelIdBean reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, SingleLabelIdBean reqBean) throws IOException {
        // If the socket is not connected, nothing is sent or read and resBean keeps the previous
        // reply.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20022, "开始提交数据");
                sendProt(dos, reqBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recDis(dis);
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20022, (cTest++) + "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the header's body size; recCheckCode then reads after the
        // body, so this order is required.
        String response = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode20022, response);
        // The whole body is parsed as one JSON object and replaces any earlier reply.
        resBean = gson.fromJson(response, Prot20022ResBean.class);

        recCheckCode(dis);
    }

    /**
     * 提交数据
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, SingleLabelIdBean reqBean) throws IOException {
        String data = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20022, "发送的数据："+data);

        // Header first, with the task code and the JSON size from countBodySize. The UTF-8 body
        // follows, then the check code computed over those same bytes.
        sendHeader(dos, iTaskCode20022, countBodySize(data));
        dos.write(data.getBytes("UTF-8"));
        sendCheckCoded(dos, data.getBytes("UTF-8"));
    }
}
