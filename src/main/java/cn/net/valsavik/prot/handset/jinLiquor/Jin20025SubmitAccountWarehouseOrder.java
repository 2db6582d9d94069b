/*
 * Submits an account's warehouse order and keeps the reply. submitWarehouse takes the socket and
 * streams from the SocketCreate. recProt then sends the request bean as JSON under task code 20025
 * and reads one reply frame into a Jin20021ResBean. Unlike the order submissions under task codes
 * 20021, 20022 and 20024, nothing is copied into the reply after parsing, so it holds only what
 * the server sent.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20025ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20021ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交账户的仓库订单
 *
 */
public class Jin20025SubmitAccountWarehouseOrder extends ProtBase {

    /**
     * 任务代码
     */
    private final short iTaskCode20025 = 20025;

    /**
     * 返回对象
     */
    private Jin20021ResBean resBean;

    /**
     * gson
     */
    private Gson gson = new Gson();


    /**
     * 获取返回信息
     *
     * @return
     */
    public Jin20021ResBean getResBean() {
        // Null until a non-empty reply is parsed. It keeps the previous value when a later reply
        // is empty.
        return resBean;
    }

    /**
     * 数据同步
     *
     * @param socketCreate
     * @param reqBean
     * @throws IOException
     */
    public void submitWarehouse(SocketCreate socketCreate, Jin20025ReqBean reqBean) throws IOException {
        Socket soc = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        // Runs the send and then the receive on the caller's shared streams.
        recProt(soc, dos, dis, reqBean);
    }

    /**
     * 请求协议
     *
     * @param soc
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis, Jin20025ReqBean reqBean) throws IOException {
        // Each direction is checked on its own, so a closed output does not prevent reading a
        // reply.
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20025, "开始请求信息");
            sendProt(dos, reqBean);
        }
        if (soc.isConnected() && !soc.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /**
     * 获取协议返回
     *
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20025, "获取接收的数据");
        recHeader(dis);
        // Uses the size reported after recHeader, minus two, as the body length.
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20025, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            // The reply is stored exactly as parsed, with no order number added.
            resBean = gson.fromJson(jsonStr, Jin20021ResBean.class);
        }
        // The check code is read after the body, whether or not the body was empty.
        recCheckCode(dis);
    }

    /**
     * 发送协议
     *
     * @param dos
     * @param reqBean
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20025ReqBean reqBean) throws IOException {
        String body = gson.toJson(reqBean);
        // Header with task code 20025 and the body size, then the UTF-8 body, then the check code
        // over those same bytes.
        sendHeader(dos, iTaskCode20025, countBodySize(body));
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
