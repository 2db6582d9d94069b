/*
 * Requests line information under task code 20017 with no request data and stores the parsed
 * reply. reqLine takes only the socket wrapper. sendProt sends a fixed empty JSON body framed by
 * the header and check code. recLoginDis then reads one reply frame into a Jin20017ResBean, which
 * getResBean returns.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20017ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Jin20017ReqLineInfo extends ProtBase {

    /**
     * Null until a reply with a non-empty body has been parsed. Later empty replies leave it
     * unchanged.
     */
    private Jin20017ResBean resBean;
    private final short iTaskCode20017 = 20017;
    private Gson gson = new Gson();

    public Jin20017ResBean getResBean() {
        return resBean;
    }

    public void reqLine(SocketCreate socketInfo) throws IOException {
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis());
    }

    /**
     * Only the streams are needed here because there is no request bean to serialize.
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20017, "开始请求信息");
                sendProt(dos);
            }
        }

        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20017, "获取接收的数据");
        recHeader(dis);
        // The header read just above gives the size; two bytes fewer are taken as the JSON body
        // before recCheckCode reads what follows.
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20017, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, Jin20017ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos) throws IOException {
        // An empty JSON object is sent as the body because this request has no parameters. In
        // UTF-8 it is two bytes.
        String str = "{}";

        sendHeader(dos, iTaskCode20017, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
