/*
 * Sends a request bean as JSON under task code 20037 and parses the reply into a Jin20037ResBean.
 * exchangeCargo takes the socket and its streams from SocketCreate and runs recProt. recProt sends
 * through sendProt, then reads the reply through recLoginDis. Frames in both directions are a
 * header, then a UTF-8 JSON body, then a check code. The parsed reply stays in resBean for
 * getResBean.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20037ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20037ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：  调货
 * 编码：    20037
 */
public class Jin20037ExchangeCargo extends ProtBase {


    /**
     * One instance keeps only the newest parsed reply; each call overwrites it when the body is
     * non-empty.
     */
    private Jin20037ResBean resBean;
    private final short iTaskCode20037;
    private Gson gson;

    public Jin20037ExchangeCargo() {
        this.iTaskCode20037 = 20037;
        gson = new Gson();
    }

    public Jin20037ResBean getResBean(){
        return resBean;
    }

    public void exchangeCargo(SocketCreate socketCreate, Jin20037ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis, Jin20037ReqBean reqBean)
            throws IOException {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            // Logs the request bean's toString before sending, so request contents reach the debug
            // log.
            debugLog(iTaskCode20037, "开始请求信息:"+reqBean.toString());
            sendProt(dos, reqBean);
        }

        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20037, "获取接收的数据");

        // 读取头
        recHeader(dis);

        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20037, data);

        // Parsing is skipped on an empty body, leaving resBean null or holding the prior reply.
        if (!StrUtils.isEmpty(data)){
            resBean = gson.fromJson(data,Jin20037ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos, Jin20037ReqBean reqBean)
            throws IOException {
        String str = gson.toJson(reqBean);
        // The header carries the task code and the size from countBodySize(str), and is written
        // before any body bytes.
        sendHeader(dos, iTaskCode20037, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        sendCheckCoded(dos, str.getBytes("UTF-8"));


    }


}
