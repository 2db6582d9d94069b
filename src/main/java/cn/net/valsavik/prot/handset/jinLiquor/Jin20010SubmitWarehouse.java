/*
 * Submits warehouse information under task code 20010 over an open socket and keeps the server's
 * status reply. submitWarehouse hands the socket's streams to recProt. recProt writes the request
 * only if the output side is open, then reads a single reply frame only if the input side is open.
 * The reply body is parsed from JSON into resBean, which getResBean returns.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20010ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交仓库信息
 */
public class Jin20010SubmitWarehouse extends ProtBase {
    /**
     * Not reset per call. After a reply with an empty body, getResBean still returns the previous
     * result, or null if there was none.
     */
    private ProtStatusResBean resBean;
    private final short iTaskCode20010 = 20010;
    private Gson gson = new Gson();

    public ProtStatusResBean getResBean() {
        return resBean;
    }

    public void submitWarehouse(SocketCreate socketInfo, Jin20010ReqBean req) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20010ReqBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20010, "开始请求信息");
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
        debugLog(iTaskCode20010, "获取接收的数据");
        recHeader(dis);
        // The header is read first because it supplies the size used here. Two bytes fewer than
        // that size are decoded as the JSON body.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20010, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, ProtStatusResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20010ReqBean req) throws IOException {
        String str = gson.toJson(req);
        debugLog(iTaskCode20010, "发送的疏浚：" + str);
        // sendCheckCoded is given the same UTF-8 bytes that are written as the body on the next
        // line. Header, body and check code go out in that order.
        sendHeader(dos, iTaskCode20010, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
