/*
 * Submits removal of the pallet for one label id under task code 20016 and keeps the server's
 * status reply. removePallet passes the socket wrapper's streams to recProt, which sends the JSON
 * request and then reads a single reply frame. Each step runs only while its side of the socket is
 * not shut down. A non-empty reply body becomes the ProtStatusResBean that getResBean returns.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Jin20016SubmitRemovePallet extends ProtBase {

    /**
     * Keeps the last parsed status. An empty reply body does not clear it, and it stays null until
     * a reply is parsed.
     */
    private ProtStatusResBean resBean;
    private final short iTaskCode20016 = 20016;
    private Gson gson = new Gson();

    public ProtStatusResBean getResBean() {
        return resBean;
    }

    public void removePallet(SocketCreate socketInfo, SingleLabelIdBean req) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    /**
     * The write and the read are checked separately, so a shut-down output skips the send but
     * still attempts to read a reply.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, SingleLabelIdBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20016, "开始请求信息:");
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
        debugLog(iTaskCode20016, "获取接收的数据");
        recHeader(dis);
        // For a reported body size of 25, 23 bytes are decoded as UTF-8. The check code is read
        // only after this body.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20016, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, ProtStatusResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, SingleLabelIdBean req) throws IOException {
        String str = gson.toJson(req);

        debugLog(iTaskCode20016, "发送的数据：" + str);
        // The same JSON string sizes the header and, encoded as UTF-8, forms the body and the
        // input to sendCheckCoded.
        sendHeader(dos, iTaskCode20016, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
