/*
 * Submits a warehouse entry order and tags the reply with an order number the caller supplies.
 * submitWarehouse stores that number in a field, then recProt sends the request bean as JSON under
 * task code 20021 and reads one reply frame. recLoginDis parses the reply into a Jin20021ResBean
 * and copies the stored number into it, so the caller can match the reply to its order. The field
 * is set before the exchange starts, so it is in place when the reply is parsed.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20021ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20021ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交仓库入库单
 */
public class Jin20021SubmitWarehouseOrder extends ProtBase {

    /**
     * 任务代码
     */
    private final short iTaskCode20021 = 20021;

    /**
     * 返回对象
     */
    private Jin20021ResBean resBean;



    /**
     * gson
     */
    private Gson gson = new Gson();

    /**
     * 订单编号
     */
    private String orderNo;

    /**
     * 获取返回信息
     *
     */
    public Jin20021ResBean getResBean() {
        // Null until a non-empty reply arrives. An empty reply leaves the previous call's object,
        // carrying the previous order number.
        return resBean;
    }

    /**
     * 数据同步
     *
     * @param socketCreate
     * @param reqBean
     * @param orderNo
     * @throws IOException
     */
    public void submitWarehouse(SocketCreate socketCreate, Jin20021ReqBean reqBean,String orderNo) throws IOException {
        // Stored before the exchange because recLoginDis reads it when it stamps the parsed reply.
        // This class does not send the number itself.
        this.orderNo=orderNo;
        Socket soc = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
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
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis, Jin20021ReqBean reqBean) throws IOException {
        // If output is unavailable the request is not sent, but a reply is still read if input is
        // open.
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20021, "开始请求信息");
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
        debugLog(iTaskCode20021, "获取接收的数据");
        recHeader(dis);
        // Reads two fewer than the body size reported after recHeader.
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20021, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            resBean = gson.fromJson(jsonStr, Jin20021ResBean.class);
            // The reply's order number is overwritten with the caller's value. On an empty body
            // nothing is parsed or stamped.
            resBean.setOrderNo(orderNo);

        }
        recCheckCode(dis);
    }

    /**
     * 发送协议
     *
     * @param dos
     * @param reqBean
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20021ReqBean reqBean) throws IOException {
        String body = gson.toJson(reqBean);
        debugLog(iErrTaskCode,"bodyContent:"+body);
        // The header carries task code 20021 and the body size. The body bytes follow it, and then
        // the check code computed from those same bytes.
        sendHeader(dos, iTaskCode20021, countBodySize(body));
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
