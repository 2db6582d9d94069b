/*
 * Submits label-operation data as JSON under task code 20005 and reads a status reply into a
 * ProtStatusResBean. submitLabelOptionInfo takes the socket and streams from SocketCreate and
 * calls recProt. recProt sends through sendProt and then reads through recLoginDis. Each frame is
 * a header, then a UTF-8 JSON body, then a check code. The reply persists in statusResBean for
 * getResBean until a later non-empty reply replaces it.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20005ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 简要描述：   标签操作
 * 编码：    20005
 */
public class Prot20005LabelOption extends ProtBase
{


    private short iResult;
    /**
     * Null before any non-empty reply; an empty later reply keeps the earlier status.
     */
    private ProtStatusResBean statusResBean;
    private final short iTaskCode20005;
    private Gson gson;

    public ProtStatusResBean getResBean()
    {
        return statusResBean;
    }


    public Prot20005LabelOption()
    {
        // 20005 fits the short range (maximum 32767) and is sent in each header and used in each
        // log line.
        this.iTaskCode20005 = 20005;
        gson = new Gson();
    }

    public void submitLabelOptionInfo(SocketCreate socketCreate, Prot20005ReqBean requestBean) throws IOException
    {
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(),requestBean);
    }

    /**
     * 发送请求报文并接收应答
     */
    private void recProt(Socket socket, final DataOutputStream dos, final DataInputStream dis,Prot20005ReqBean requestBean)
            throws IOException
    {
        //发送请求报文
        if (socket.isConnected() && !socket.isOutputShutdown())
        {
            debugLog(iTaskCode20005, "开始提交标签操作信息");
            sendProt(dos, requestBean);
        }

        // Not tied to the send succeeding; only a connected socket with open input is required.
        if (socket.isConnected() && !socket.isInputShutdown())
        {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException
    {
        debugLog(iTaskCode20005, "获取接收的数据");

        // 读取头
        recHeader(dis);


        // Read after the header, at two bytes fewer than getiRecBodySize; the check code read
        // follows.
        String data = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20005, data);

        if (!StrUtils.isEmpty(data)){
            statusResBean = gson.fromJson(data,ProtStatusResBean.class);
        }
        // Printed regardless of whether parsing ran, so it may show null or a stale status.
        System.err.println("resBean: "+statusResBean);
        recCheckCode(dis);


    }

    private void sendProt(final DataOutputStream dos,Prot20005ReqBean requestBean)
            throws IOException
    {
        String str = gson.toJson(requestBean).toString();
        debugLog(iTaskCode20005, "发送的数据格式："+str);
        // The header must go out before the body; it carries task code 20005 and the size from
        // countBodySize(str).
        sendHeader(dos, iTaskCode20005, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));

        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }

}
