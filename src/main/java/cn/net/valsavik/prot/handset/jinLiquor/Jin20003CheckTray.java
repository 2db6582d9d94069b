/*
 * Runs one request and reply exchange for task 20003, checking a stack or tray, on a connection
 * the caller supplies. checkTray passes the streams to recProt, which sends through sendProt and
 * then reads through recLoginDis. The reply is only a generic status, so it is parsed into the
 * shared ProtStatusResBean rather than a task-specific type. Messages go out as header, UTF-8 JSON
 * body and check code, and are read back in that same order.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20003ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 检查堆垛 
 * 
 *
 */
public class Jin20003CheckTray extends ProtBase {

    /**
     * Identifies this operation in the outgoing header.
     */
    private final short iTaskCode20003 = 20003;
    
    /**
     * 回复数据体
     */
    private ProtStatusResBean resBean;
    
    private Gson gson = new Gson();
    
    /**
     * Null until a non-empty reply body has been parsed. An empty reply leaves the previous value
     * in place.
     */
    public ProtStatusResBean getResBean() {
        return resBean;
    }
    
    /**
     * 应答处理
     * @param socketCreate
     * @param bean
     * @throws IOException
     */
    public void checkTray(SocketCreate socketCreate,Jin20003ReqBean bean)
            throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(), bean);
    }
    
    /**
     * 命令处理
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos,
            DataInputStream dis, Jin20003ReqBean bean) throws IOException {

        // Each direction is checked on its own, so a shut output still leads to an attempt to read
        // a reply.
        if (socket.isConnected()
                && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20003, "开始请求信息");
            // 发送命令
            sendProt(dos, bean);
        }

        if (socket.isConnected()
                && !socket.isInputShutdown()) {
            recLoginDis(dis);

        }
    }

    /**
     * 获取服务器发送的数据
     * 
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {

        debugLog(iTaskCode20003, "获取接收的数据");

        // Reads the header first, because the body length on the next line comes from it. Skipping
        // it would misalign every later read.
        recHeader(dis);

        String strContent = getUTF8(dis, getiRecBodySize() - 2);

        debugLog(iTaskCode20003, strContent);

        // The check code after the body is still read when the body is empty, which keeps the
        // stream consumed up to the end of this message.
        if (!StrUtils.isEmpty(strContent)) {
            resBean = gson.fromJson(strContent, ProtStatusResBean.class);
        }

        // // 校验码
        recCheckCode(dis);

    }

    /**
     * 向服务器发送数据
     * 
     * @param dos
     * @param bean
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20003ReqBean bean)
            throws IOException {

      //把消息体转成JSON
        String strJson = gson.toJson(bean).toString();

        // 发送数据头
        sendHeader(dos, iTaskCode20003, countBodySize(strJson));
        // 发送内容
        dos.write(strJson.getBytes("UTF-8"));
        // 发送校验码
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }
}
