/*
 * Sends a Prot20001ReqBean as JSON under task code 20006 and parses the reply into a
 * Prot20001ResBean. reqProductList takes the socket and streams from SocketCreate and calls
 * recProt. recProt writes a header, a UTF-8 body and a check code through sendProt. It then reads
 * a header, the body and a check code through recLoginDis. The request and reply bean types match
 * Prot20001Product; only the task code differs.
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

public class Prot20006Product extends ProtBase
{
    /**
     * Declared above the fields it assigns; the final task code is still set exactly once here,
     * before any method can use it.
     */
    public Prot20006Product()
    {
        iTaskCode20006 = 20006;
        gson = new Gson();
    }

    private short iResult;
    /**
     * Replaced on every received reply, with no empty check, so it can become null.
     */
    private Prot20001ResBean resBean;
    private final short iTaskCode20006;
    private Gson gson;

    public Prot20001ResBean getResBean()
    {
        return resBean;
    }


    public void reqProductList(SocketCreate sc, Prot20001ReqBean requestBean) throws IOException
    {
        recProt(sc.getSocket(), sc.getDos(), sc.getDis(),requestBean);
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
            debugLog(iTaskCode20006, "开始请求产品列表");
            sendProt(dos,requestBean);
        }

        // Runs even if nothing was sent, so a read may wait with no request outstanding.
        if (socket.isConnected() && !socket.isInputShutdown())
        {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException
    {
        debugLog(iTaskCode20006, "获取接收的数据");

        // 读取头
        recHeader(dis);
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20006, data);
        // An empty body makes Gson return null, overwriting any earlier reply.
        resBean=gson.fromJson(data,Prot20001ResBean.class);
        System.err.println("resBean: "+resBean);
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos,Prot20001ReqBean requestBean)
            throws IOException
    {
         String str=gson.toJson(requestBean).toString();
        sendHeader(dos, iTaskCode20006, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        // The check code is computed over the same UTF-8 body bytes written just before.
        sendCheckCoded(dos,str.getBytes("UTF-8"));
    }

}
