/*
 * Sends dealer information to the server for synchronisation and keeps the status reply.
 * submitDealerInfo takes the socket and streams from the SocketCreate. recProt then sends the
 * request bean as JSON under task code 20026 and reads a single reply frame into a
 * ProtStatusResBean. The outgoing JSON is logged before it is sent, and the reply is logged before
 * it is parsed.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20026ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交dealer信息同步
 *
 */
public class Jin20026SubmitDealerInfo extends ProtBase {

    /**
     * 任务代码
     */
    private final short iTaskCode20026 = 20026;

    /**
     * 返回对象
     */
    private ProtStatusResBean resBean;

    /**
     * gson
     */
    private Gson gson = new Gson();

    /**
     * 获取返回信息
     *
     * @return
     */
    public ProtStatusResBean getResBean() {
        // Null until a reply with a non-empty body is parsed. It is not reset between calls.
        return resBean;
    }

    /**
     * 数据同步
     *
     * @param socketCreate
     * @param reqBean
     * @throws IOException
     */
    public void submitDealerInfo(SocketCreate socketCreate, Jin20026ReqBean reqBean) throws IOException {
        Socket soc = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        // The request is written and the reply read in that order on the caller's streams.
        recProt(soc, dos, dis, reqBean);
    }

    /**
     * 请求协议
     *
     * @param soc
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis, Jin20026ReqBean reqBean) throws IOException {
        // If output is shut down the request is skipped, but a reply is still read while input
        // remains open.
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20026, "开始请求信息");
            sendProt(dos, reqBean);
        }
        if (soc.isConnected() && !soc.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /**
     * 获取协议返回
     *
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20026, "获取接收的数据");
        recHeader(dis);
        // The body length is two less than the size getiRecBodySize gives after recHeader.
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20026, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            // An empty body leaves resBean as it was: null on first use, or the previous status.
            resBean = gson.fromJson(jsonStr, ProtStatusResBean.class);
        }
        // Read in every case, after the body.
        recCheckCode(dis);
    }

    /**
     * 发送协议
     *
     * @param dos
     * @param reqBean
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20026ReqBean reqBean) throws IOException {
        String body = gson.toJson(reqBean);
        // Logs the exact JSON that is about to be sent.
        debugLog(iTaskCode20026, "发送的数据：" + body);
        // Header with task code 20026 and the body size, then the body, then the check code over
        // the same UTF-8 bytes.
        sendHeader(dos, iTaskCode20026, countBodySize(body));
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
