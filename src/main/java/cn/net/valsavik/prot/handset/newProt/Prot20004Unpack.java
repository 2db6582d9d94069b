/*
 * Submits unpacking data as JSON under task code 20004 and reads a status reply into a
 * ProtStatusResBean. submitUnpackInfo takes the socket and streams from SocketCreate and runs
 * recProt. recProt writes through sendProt, then reads through recLoginDis, each only while the
 * socket state allows it. Frames in both directions are a header, then a UTF-8 JSON body, then a
 * check code. The latest parsed reply stays available through getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20004ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：  拆包
 * 编码：    20004
 */
public class Prot20004Unpack extends ProtBase
{


    private short iResult;
    /**
     * Holds only the most recent parsed status; it is untouched when the body is empty or the read
     * is skipped.
     */
    private ProtStatusResBean statusResBean;
    private final short iTaskCode20004;
    private Gson gson;

    public ProtStatusResBean getResBean()
    {
        return statusResBean;
    }


    public Prot20004Unpack()
    {
        this.iTaskCode20004 = 20004;
        gson = new Gson();
    }

    public void submitUnpackInfo(SocketCreate socketCreate, Prot20004ReqBean requestBean) throws IOException
    {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(),requestBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis, Prot20004ReqBean requestBean)
            throws IOException
    {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown())
        {
            debugLog(iTaskCode20004, "开始提交激活信息");
            sendProt(dos, requestBean);
        }

        // Evaluated even when the send was skipped, so the method can wait for a reply to a
        // request never written.
        if (socket.isConnected() && !socket.isInputShutdown())
        {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException
    {
        debugLog(iTaskCode20004, "获取接收的数据");

        // 读取头
        recHeader(dis);


        // Taken only after recHeader, as two bytes below getiRecBodySize; recCheckCode must run
        // afterwards to finish the frame.
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20004, data);

        if (!StrUtils.isEmpty(data))
        {
            statusResBean = gson.fromJson(data, ProtStatusResBean.class);
        }
        // Prints on every reply, including null when nothing has been parsed yet.
        System.err.println("resBean: " + statusResBean);
        recCheckCode(dis);


    }

    private void sendProt(final DataOutputStream dos, Prot20004ReqBean requestBean)
            throws IOException
    {
        String str = gson.toJson(requestBean).toString();
        debugLog(iTaskCode20004, "发送的数据格式：" + str);
        sendHeader(dos, iTaskCode20004, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        // Uses the same UTF-8 body bytes that were just written, so the check code matches the
        // wire contents.
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }

}
