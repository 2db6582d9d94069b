/*
 * Sends a request bean as JSON under task code 20036 and parses the reply into a Jin20036ResBean.
 * checkOrderValid unpacks SocketCreate and calls recProt, which sends through sendProt and then
 * reads through recLoginDis. Each message is a header, then a UTF-8 JSON body, then a check code,
 * using the ProtBase send and receive helpers in matching order.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20036ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20036ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：  核对合单的有效性
 * 编码：    20036
 */
public class Jin20036CheckOrderValid extends ProtBase {


    private Jin20036ResBean resBean;
    /**
     * 20036 is within the short range (maximum 32767) and is used for the outgoing header and
     * every log line.
     */
    private final short iTaskCode20036;
    private Gson gson;

    public Jin20036CheckOrderValid() {
        this.iTaskCode20036 = 20036;
        gson = new Gson();
    }

    public Jin20036ResBean getResBean(){
        return resBean;
    }

    public void checkOrderValid(SocketCreate socketCreate, Jin20036ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis, Jin20036ReqBean reqBean)
            throws IOException {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20036, "开始请求信息");
            sendProt(dos, reqBean);
        }

        // Runs even if the send was skipped, as long as the socket is connected and input is open.
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20036, "获取接收的数据");

        // 读取头
        recHeader(dis);

        // Taken after recHeader, at two bytes below getiRecBodySize; recCheckCode then reads the
        // trailing check code, so these three reads must stay in this order.
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20036, data);

        // An empty body skips parsing, so getResBean may return null or the previous call's reply.
        if (!StrUtils.isEmpty(data)){
            resBean = gson.fromJson(data,Jin20036ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, Jin20036ReqBean reqBean)
            throws IOException {
        String str = gson.toJson(reqBean);
        sendHeader(dos, iTaskCode20036, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        sendCheckCoded(dos, str.getBytes("UTF-8"));


    }


}
