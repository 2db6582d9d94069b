/*
 * Submits an only-out-warehouse request and stores the server's status reply.
 * submitOnlyOutWarehouse forwards the SocketCreate socket and streams to recProt, which writes one
 * framed request under task code 20027 and then reads one framed reply. The request bean is
 * serialized with Gson to JSON, and the reply JSON is parsed into the shared ProtStatusResBean
 * type. Callers read the outcome through getResBean after the submit call returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20027ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * OnlyOutWarehouse
 *
 */
public class Prot20027SheepOnlyOutWarehouse extends ProtBase {

    private ProtStatusResBean statusResBean;

    private final short iTaskCode20027 = 20027;
    private Gson gson = new Gson();

    public ProtStatusResBean getResBean() {
        return statusResBean;
    }

    /**
     * 提交出库内容<br>
     * 发出TCP请求
     * 
     * @throws IOException
     */
    public void submitOnlyOutWarehouse(SocketCreate mSocketCreate, Prot20027ReqBean reqBean) throws IOException {
        recProt(mSocketCreate.getSocket(), mSocketCreate.getDos(), mSocketCreate.getDis(), reqBean);
    }

    /**
     * 接收和发送协议数据
     * 
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20027ReqBean reqBean)
            throws IOException {
        // Send and receive are guarded separately, so a shut-down output side skips the request
        // while a reply is still read if input is open.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20027, "开始提交出库信息");
            sendProt(dos, reqBean);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /*
     * 接收
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20027, "获取接收的数据");
        recHeader(dis);
        String content = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20027, content);
        if (!StrUtils.isEmpty(content))
            statusResBean = gson.fromJson(content, ProtStatusResBean.class);
        recCheckCode(dis);
    }

    /**
     * 组成提交数据并发送
     * 
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20027ReqBean reqBean) throws IOException {
        // toJson already returns a String; the same UTF-8 bytes written as the body are the ones
        // handed to sendCheckCoded.
        String json = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20027, "发送的数据格式：" + json);
        sendHeader(dos, iTaskCode20027, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));// 协议内容
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }

}
