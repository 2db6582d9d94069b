/*
 * Asks for the pallet specification for one label under task code 20011 and stores the parsed
 * reply. The request bean carries a single label id and is sent as JSON, framed by sendHeader
 * before the body and sendCheckCoded after it. recProt then reads one reply frame, and recLoginDis
 * turns its body into a Jin20011ResBean held for getResBean.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.SingleLabelIdBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20011ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Jin20011ReqPalletSpec extends ProtBase {

    /**
     * Null until the first non-empty reply. A later empty reply keeps the earlier value.
     */
    private Jin20011ResBean resBean;
    private final short iTaskCode20011 = 20011;
    private Gson gson = new Gson();

    public Jin20011ResBean getResBean() {
        return resBean;
    }

    public void reqPalletSpec(SocketCreate socketInfo, SingleLabelIdBean req) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    /**
     * Sending and receiving are guarded separately. A socket whose output is shut down still has a
     * reply read from it, and one whose input is shut down is written to without reading.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, SingleLabelIdBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20011, "开始请求信息");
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
        debugLog(iTaskCode20011, "获取接收的数据");
        recHeader(dis);
        // With a reported body size of 30, 28 bytes are decoded here. recCheckCode must run after
        // this read.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20011, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, Jin20011ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, SingleLabelIdBean req) throws IOException {
        String str = gson.toJson(req);

        sendHeader(dos, iTaskCode20011, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
