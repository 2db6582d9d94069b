/*
 * Sends a merge request as a UTF-8 JSON body over an already-open socket and reads one reply into
 * resBean. mergeOrder takes the socket and its streams from SocketCreate and passes them to
 * recProt. recProt writes the request through sendProt and then reads the reply through
 * recLoginDis, using ProtBase helpers. Both directions follow the same order: header, then JSON
 * body, then check code. Call getResBean only after mergeOrder returns.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20035ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：  合单
 * 编码：    20035
 */
public class Jin20035MergeOrder extends ProtBase {


    /**
     * Null until a non-empty reply is parsed; an empty or skipped reply leaves the earlier value
     * in place.
     */
    private ProtStatusResBean resBean;
    private final short iTaskCode20035;
    private Gson gson;

    public Jin20035MergeOrder() {
        // 20035 is below the short maximum of 32767, so it fits this field.
        this.iTaskCode20035 = 20035;
        gson = new Gson();
    }

    public ProtStatusResBean getResBean(){
        return resBean;
    }

    public void mergeOrder(SocketCreate socketCreate, Jin20035ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis, Jin20035ReqBean reqBean)
            throws IOException {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20035, "开始请求信息");
            sendProt(dos, reqBean);
        }

        // Checked apart from the send, so a reply is still read when the output side was shut down
        // and nothing was written.
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20035, "获取接收的数据");

        // 读取头
        recHeader(dis);

        // Read only after recHeader has consumed the header, as two bytes fewer than
        // getiRecBodySize reports; recCheckCode reads what follows.
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20035, data);

        if (!StrUtils.isEmpty(data)){
            resBean = gson.fromJson(data,ProtStatusResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, Jin20035ReqBean reqBean)
            throws IOException {
        String str = gson.toJson(reqBean);
        sendHeader(dos, iTaskCode20035, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        // The check code is built over the same UTF-8 bytes just written as the body.
        sendCheckCoded(dos, str.getBytes("UTF-8"));


    }


}
