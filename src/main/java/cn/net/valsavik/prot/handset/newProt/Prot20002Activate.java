/*
 * Submits activation data as JSON under task code 20002 and reads a status reply into a
 * ProtStatusResBean. submitActivateInfo takes the socket and streams from SocketCreate and passes
 * them to recProt. recProt sends through sendProt, then receives through recLoginDis, each step
 * guarded by the socket state. Both frames are a header, then a UTF-8 JSON body, then a check
 * code. The outgoing JSON is logged before it is sent.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20002ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：  激活
 * 编码：    20002
 */
public class Prot20002Activate extends ProtBase
{


    private short iResult;
    /**
     * Kept between calls; it changes only when a non-empty body arrives, so getResBean may return
     * an earlier reply.
     */
    private ProtStatusResBean statusResBean;
    private final short iTaskCode20002;
    private Gson gson;

    public ProtStatusResBean getResBean()
    {
        return statusResBean;
    }


    public Prot20002Activate()
    {
        this.iTaskCode20002 = 20002;
        gson = new Gson();
    }

    public void submitActivateInfo(SocketCreate socketCreate, Prot20002ReqBean requestBean) throws IOException
    {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(),requestBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis,Prot20002ReqBean requestBean)
            throws IOException
    {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown())
        {
            debugLog(iTaskCode20002, "开始提交激活信息");
            sendProt(dos,requestBean);
        }

        // The read does not depend on whether the send ran; it needs only a connected socket with
        // open input.
        if (socket.isConnected() && !socket.isInputShutdown())
        {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException
    {
        debugLog(iTaskCode20002, "获取接收的数据");

        // 读取头
        recHeader(dis);


        // Read after recHeader as two bytes less than getiRecBodySize; recCheckCode must come
        // after it to consume the rest of the frame.
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20002, data);

        if (!StrUtils.isEmpty(data)){
            statusResBean = gson.fromJson(data,ProtStatusResBean.class);
        }
        // Printed even when parsing was skipped, so the output may show null or an earlier reply.
        System.err.println("resBean: "+statusResBean);
        recCheckCode(dis);


    }

    private void sendProt(final DataOutputStream dos,Prot20002ReqBean requestBean)
            throws IOException
    {
        String str = gson.toJson(requestBean).toString();
        // Logs the exact JSON string whose UTF-8 bytes are written and checked below.
        debugLog(iTaskCode20002, "发送的数据格式："+str);
        sendHeader(dos, iTaskCode20002, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }

}
