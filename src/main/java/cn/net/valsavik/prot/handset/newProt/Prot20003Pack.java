/*
 * Submits packing data as JSON under task code 20003 and stores the status reply in a
 * ProtStatusResBean. submitPackInfo takes the socket and streams from SocketCreate and calls
 * recProt. recProt sends through sendProt and then reads through recLoginDis. Frames are a header,
 * then a UTF-8 JSON body, then a check code, written and read in that fixed order with ProtBase
 * helpers. Read the result with getResBean after the call returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20003ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：  打包
 * 编码：    20003
 */
public class Prot20003Pack extends ProtBase
{


    private short iResult;
    /**
     * Null before the first non-empty reply; later empty replies do not clear it.
     */
    private ProtStatusResBean statusResBean;
    private final short iTaskCode20003;
    private Gson gson;

    public ProtStatusResBean getResBean()
    {
        return statusResBean;
    }


    public Prot20003Pack()
    {
        this.iTaskCode20003 = 20003;
        gson = new Gson();
    }

    public void submitPackInfo(SocketCreate socketCreate, Prot20003ReqBean requestBean) throws IOException
    {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(),requestBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis,Prot20003ReqBean requestBean)
            throws IOException
    {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown())
        {
            debugLog(iTaskCode20003, "开始提交打包信息");
            sendProt(dos, requestBean);
        }

        // Checked independently of the send, so a reply is awaited even when output was shut down
        // and nothing went out.
        if (socket.isConnected() && !socket.isInputShutdown())
        {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException
    {
        debugLog(iTaskCode20003, "获取接收的数据");

        // 读取头
        recHeader(dis);


        // Read after recHeader, at two bytes under the size getiRecBodySize reports; recCheckCode
        // consumes what follows.
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20003, data);

        if (!StrUtils.isEmpty(data)){
            statusResBean = gson.fromJson(data,ProtStatusResBean.class);
        }
        // Runs whether or not parsing happened, so it may print null or a previous reply.
        System.err.println("resBean: "+statusResBean);
        recCheckCode(dis);


    }

    private void sendProt(final DataOutputStream dos,Prot20003ReqBean requestBean)
            throws IOException
    {
        String str = gson.toJson(requestBean).toString();
        debugLog(iTaskCode20003, "发送的数据格式："+str);
        // The header with task code 20003 and the size from countBodySize(str) must precede the
        // body bytes on the stream.
        sendHeader(dos, iTaskCode20003, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }

}
