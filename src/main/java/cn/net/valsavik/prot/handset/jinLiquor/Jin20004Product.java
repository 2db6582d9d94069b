/*
 * Queries the extraction multiple with task 20004 on a connection the caller supplies. Unlike the
 * other request classes, it takes no request bean: sendProt always sends the fixed body "{}" after
 * the header, followed by a check code over those bytes. recLoginDis then reads the header, body
 * and check code, and parses the body into resBean for getResBean. The call order is always send
 * first, then read, on the same streams.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20004ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 抽倍数查询
 * 
 *
 */
public class Jin20004Product extends ProtBase {
    
    /**
     * Put into the header so the server knows the empty body is a product query.
     */
    private final short iTaskCode20004 = 20004;
    
    /**
     * 回复数据体
     */
    private Jin20004ResBean resBean;
    
    private Gson gson = new Gson();
    
    /**
     * Null until a non-empty reply arrives. It keeps the last parsed reply across calls on the
     * same instance.
     */
    public Jin20004ResBean getResBean() {
        return resBean;
    }
    
    /**
     * 应答处理
     * @param socketCreate
     * @throws IOException
     */
    public void reqProduct(SocketCreate socketCreate)
            throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis());
    }
    
    /**
     * 命令处理
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos,
            DataInputStream dis) throws IOException {

        // The receive step below does not depend on this check, so a reply read is attempted even
        // if nothing was sent.
        if (socket.isConnected()
                && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20004, "开始请求信息");
            // 发送命令
            sendProt(dos);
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

        debugLog(iTaskCode20004, "获取接收的数据");

        // Consumes the header, which supplies the body length used next.
        recHeader(dis);

        String strContent = getUTF8(dis, getiRecBodySize() - 2);

        debugLog(iTaskCode20004, strContent);

        // Skips parsing on an empty body. The check code is read either way, so the stream ends at
        // the message boundary.
        if (!StrUtils.isEmpty(strContent)) {
            resBean = gson.fromJson(strContent, Jin20004ResBean.class);
        }

        // // 校验码
        recCheckCode(dis);

    }

    /**
     * 向服务器发送数据
     * 
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos)
            throws IOException {

      //空的JSON消息体
        String strJson = "{}";

        // 发送数据头
        sendHeader(dos, iTaskCode20004, countBodySize(strJson));
        // 发送内容
        dos.write(strJson.getBytes("UTF-8"));
        // 发送校验码
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }
}
