/*
 * Sends a product-list request as JSON under task code 20001 and reads the reply into a
 * Prot20001ResBean. reqProductList takes the socket and streams from SocketCreate and calls
 * recProt. recProt writes a header, a UTF-8 body and a check code through sendProt. It then reads
 * a header, the body and a check code through recLoginDis. Unlike the status-reply requests, every
 * reply body is parsed, with no empty check.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot20001Product extends ProtBase
{
    private short iResult;
    /**
     * Set by recLoginDis after each reply and also writable through setResBean, so its value may
     * come from a caller rather than from the server.
     */
    private Prot20001ResBean resBean;
    private final short iTaskCode20001;
    private Gson gson;
    public Prot20001ResBean getResBean()
    {
        return resBean;
    }

    public void setResBean(Prot20001ResBean resBean)
    {
        this.resBean = resBean;
    }

    public Prot20001Product()
    {
        this.iTaskCode20001 = 20001;
        gson = new Gson();
    }

    public void reqProductList(SocketCreate socketCreate, Prot20001ReqBean requestBean) throws IOException
    {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(),requestBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis,Prot20001ReqBean requestBean)
            throws IOException
    {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown())
        {
            debugLog(iTaskCode20001, "开始请求产品列表");
            sendProt(dos,requestBean);
        }

    // Evaluated even if no request was sent, so a read can block on the input stream with nothing
    // requested.
    if (socket.isConnected() && !socket.isInputShutdown()) {
        recLoginDis(dis);
    }
}

    private void recLoginDis(final DataInputStream dis) throws IOException
    {
        debugLog(iTaskCode20001, "获取接收的数据");

        // 读取头
        recHeader(dis);
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20001, data);
        // With no emptiness check, an empty body makes Gson return null, so resBean is overwritten
        // with null instead of being kept.
        resBean=gson.fromJson(data,Prot20001ResBean.class);
        // Prints the parsed bean to standard error on every reply, in addition to debugLog.
        System.err.println("resBean: "+resBean);
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos,Prot20001ReqBean requestBean)
            throws IOException
    {
         String str=gson.toJson(requestBean).toString();
        sendHeader(dos, iTaskCode20001, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        // The check code covers the same UTF-8 body bytes written on the line above.
        sendCheckCoded(dos,str.getBytes("UTF-8"));
    }

}
