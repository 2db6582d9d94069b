/*
 * Sends an add-pallet request under task code 20013 on an open socket and parses the single reply
 * frame into a Jin20013ResBean. addPallet passes the socket and its streams to recProt, which
 * sends first and reads afterwards. Each of the two steps is skipped if that side of the socket is
 * shut down. The send path logs the outgoing JSON before writing the header, body and check code.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20013ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20013ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Jin20013AddPallet extends ProtBase {

    /**
     * Left unchanged when the reply body is empty, so callers may see the result of an earlier
     * addPallet call.
     */
    private Jin20013ResBean resBean;
    private final short iTaskCode20013 = 20013;
    private Gson gson = new Gson();

    public Jin20013ResBean getResBean() {
        return resBean;
    }

    public void addPallet(SocketCreate socketInfo, Jin20013ReqBean req) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20013ReqBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20013, "开始请求信息:");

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
        debugLog(iTaskCode20013, "获取接收的数据");
        recHeader(dis);
        // The body is the reported size less two bytes. For example, 60 reported means 58 bytes
        // are read as UTF-8 JSON.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20013, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, Jin20013ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20013ReqBean req) throws IOException {

        String str = gson.toJson(req);

        debugLog(iTaskCode20013, "发送的数据：" + str);
        // The header is sized from the same JSON string that is encoded as UTF-8 for the body and
        // the check code.
        sendHeader(dos, iTaskCode20013, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));

    }
}
