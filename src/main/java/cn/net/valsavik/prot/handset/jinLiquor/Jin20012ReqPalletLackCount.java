/*
 * Sends a single label id under task code 20012, reads one JSON reply into a Jin20012ResBean, and
 * stamps that reply with the label id from the request. reqPalletSpec saves the label before
 * anything is sent. recProt writes the request and reads one frame. recLoginDis parses the body
 * and copies the saved label into the parsed bean, which the caller then fetches with getResBean.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20012ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Jin20012ReqPalletLackCount extends ProtBase {

    private Jin20012ResBean resBean;
    private final short iTaskCode20012 = 20012;
    /**
     * Holds the label requested in reqPalletSpec until the reply is parsed. Each call overwrites
     * it.
     */
    private String original_box_label;
    private Gson gson = new Gson();

    public Jin20012ResBean getResBean() {
        return resBean;
    }

    public void reqPalletSpec(SocketCreate socketInfo, SingleLabelIdBean req) throws IOException {
        // Saved before sending because the receive path is not given the request bean, and
        // recLoginDis needs this label to attach it to the reply.
        this.original_box_label = req.getLabel_id();

        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, SingleLabelIdBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20012, "开始请求信息");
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
        debugLog(iTaskCode20012, "获取接收的数据");
        recHeader(dis);
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20012, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, Jin20012ResBean.class);
            // Runs only when a bean was parsed. An empty body leaves resBean holding any earlier
            // reply, without this call's label.
            resBean.setOriginal_box_label(original_box_label);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, SingleLabelIdBean req) throws IOException {
        String str = gson.toJson(req);

        sendHeader(dos, iTaskCode20012, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
