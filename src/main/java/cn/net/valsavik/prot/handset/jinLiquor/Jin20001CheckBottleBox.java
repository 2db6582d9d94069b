/*
 * Runs one request and reply exchange for task 20001, checking a bottle box, over a connection the
 * caller supplies. checkBottleBox unpacks the SocketCreate, and recProt first sends and then
 * receives. sendProt writes a header, the UTF-8 JSON body and a check code. recLoginDis reads a
 * header, a body and a check code. The parsed reply stays in resBean for getResBean. The reply is
 * read right after the send, so the next bytes on the stream are taken to be this task's answer.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20001ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 检查酒瓶箱
 * 
 *
 */
public class Jin20001CheckBottleBox extends ProtBase {

    /**
     * Written into every outgoing header so the server can tell which operation the body belongs
     * to.
     */
    private final short iTaskCode20001 = 20001;
    /**
     * 回复数据体
     */
    private Jin20001ResBean resBean;
    
    private Gson gson = new Gson();
    
    /**
     * Returns null until a non-empty reply body has been parsed.
     */
    public Jin20001ResBean getResBean() {
        return resBean;
    }
    
    /**
     * 应答处理
     * @param socketCreate
     * @param bean
     * @throws IOException
     */
    public void checkBottleBox(SocketCreate socketCreate,Jin20001ReqBean bean)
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
            DataInputStream dis, Jin20001ReqBean bean) throws IOException {

        // The send check and the receive check are independent. If only the output side is shut,
        // no request goes out, but a reply is still awaited.
        if (socket.isConnected()
                && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20001, "开始请求信息");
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

        debugLog(iTaskCode20001, "获取接收的数据");

        // The reads follow the same order sendProt writes in: header, body, check code. Each read
        // consumes bytes, so reordering them would misread the stream.
        recHeader(dis);

        // The length comes from the header that recHeader has just read, minus 2.
        String strContent = getUTF8(dis, getiRecBodySize() - 2);

        debugLog(iTaskCode20001, strContent);

        // An empty body leaves resBean untouched, so the caller sees the previous reply, or null.
        if (!StrUtils.isEmpty(strContent)) {
            resBean = gson.fromJson(strContent, Jin20001ResBean.class);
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
    private void sendProt(DataOutputStream dos, Jin20001ReqBean bean)
            throws IOException {

      //把消息体转成JSON
        String strJson = gson.toJson(bean).toString();

        // 发送数据头
        sendHeader(dos, iTaskCode20001, countBodySize(strJson));
        // 发送内容
        dos.write(strJson.getBytes("UTF-8"));
        // 发送校验码
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }
    
}
