/*
 * Sends a pallet reorganization request under task code 20014 and reads back a status reply.
 * reorganizationPallet supplies the socket and its streams. recProt writes the JSON request if the
 * output side is open, then reads one frame if the input side is open. recLoginDis parses a
 * non-empty body into a ProtStatusResBean, kept in resBean for getResBean.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20014ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Jin20014ReorganizationPallet extends ProtBase {

    /**
     * Null before the first parsed reply. It is not cleared between calls, so an empty reply body
     * leaves the previous status in place.
     */
    private ProtStatusResBean resBean;
    private final short iTaskCode20014 = 20014;
    private Gson gson = new Gson();

    public ProtStatusResBean getResBean() {
        return resBean;
    }

    public void reorganizationPallet(SocketCreate socketInfo, Jin20014ReqBean req) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    /**
     * The send must come before the read, because the reply frame is read from the same connection
     * right after the request is written.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20014ReqBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20014, "开始请求信息:");
                sendProt(dos, req);
            }
        }

        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20014, "获取接收的数据");
        recHeader(dis);
        // The header read just above sets the size; two bytes less than that size are decoded here
        // as the JSON body, and recCheckCode reads what follows.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20014, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, ProtStatusResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20014ReqBean req) throws IOException {
        String str = gson.toJson(req);

        debugLog(iTaskCode20014, "发送的数据：" + str);
        // The outgoing JSON is logged first. Then header, body and check code are written in that
        // order.
        sendHeader(dos, iTaskCode20014, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
