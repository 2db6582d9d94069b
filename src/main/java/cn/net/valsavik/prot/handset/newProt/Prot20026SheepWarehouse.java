/*
 * Submits outbound-warehouse content to the server as one request/reply exchange and keeps the
 * parsed reply. submitWarehouseInfo passes the socket and streams held by SocketCreate to recProt,
 * which sends first and then reads exactly one reply frame from the same connection. Sending
 * writes a header with task code 20026, the request serialized as UTF-8 JSON, and a check code.
 * Reading consumes a header, the JSON body and its check code. getResBean is meaningful only after
 * submitWarehouseInfo has returned.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20026ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20026ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 出库
 *
 */
public class Prot20026SheepWarehouse extends ProtBase {

    private short iResult;

    /**
     * Stays null until a non-empty reply is parsed; an empty reply leaves the previous value in
     * place.
     */
    private Prot20026ResBean statusResBean;
    private final short iTaskCode20026 = 20026;
    private Gson gson = new Gson();

    public Prot20026ResBean getResBean() {
        return statusResBean;
    }

    /**
     * 提交出库内容<br>
     * 发出TCP请求
     * 
     * @throws IOException
     */
    public void submitWarehouseInfo(SocketCreate mSocketCreate, Prot20026ReqBean reqBean) throws IOException {
        recProt(mSocketCreate.getSocket(), mSocketCreate.getDos(), mSocketCreate.getDis(), reqBean);
    }

    /**
     * 接收和发送协议数据
     * 
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20026ReqBean reqBean)
            throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20026, "开始提交出库信息");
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
        debugLog(iTaskCode20026, "获取接收的数据");
        recHeader(dis);
        // The reported body size minus two is read as text, and recCheckCode reads from the stream
        // right after, so the remaining bytes stay for it.
        String content = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20026, content);
        if (!StrUtils.isEmpty(content))
            statusResBean = gson.fromJson(content, Prot20026ResBean.class);
        recCheckCode(dis);
    }

    /**
     * 组成提交数据并发送
     * 
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20026ReqBean reqBean) throws IOException {
        String json = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20026, "发送的数据格式：" + json);
        sendHeader(dos, iTaskCode20026, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));// 协议内容
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }

}
