/*
 * Sends a gift-box packing request under task code 20008 over a socket that is already open, and
 * keeps the status reply. packGiftBox passes the socket and its streams to recProt. recProt first
 * writes the request as JSON, framed by sendHeader before the body and sendCheckCoded after it. It
 * then reads one reply frame with recHeader, the body and recCheckCode. The parsed reply stays in
 * resBean, which the caller reads with getResBean after packGiftBox returns.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20008ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 礼盒装箱请求
 */
public class Jin20008PackGiftBox extends ProtBase {
    /**
     * Null until a reply with a non-empty body arrives. A later empty body leaves the value from
     * the previous call in place.
     */
    private ProtStatusResBean resBean;
    private final short iTaskCode20008 = 20008;
    private Gson gson = new Gson();

    public ProtStatusResBean getResBean() {
        return resBean;
    }

    public void packGiftBox(SocketCreate socketInfo, Jin20008ReqBean reqBean) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), reqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20008ReqBean reqBean) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20008, "开始请求信息");
                sendProt(dos, reqBean);
            }
        }

        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20008, "获取接收的数据");
        recHeader(dis);
        // The reported body size less two bytes is decoded as UTF-8; a size of 40 gives 38 bytes.
        // recCheckCode reads what follows, so header, body and check code must be read in this
        // order.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20008, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, ProtStatusResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20008ReqBean reqBean) throws IOException {

        String str = gson.toJson(reqBean);

        sendHeader(dos, iTaskCode20008, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
