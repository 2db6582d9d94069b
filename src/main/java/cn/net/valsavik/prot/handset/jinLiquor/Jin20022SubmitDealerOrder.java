/*
 * Submits a stock order for a dealer and links the reply to that order's number. submitWarehouse
 * takes the number from the request bean itself, and recProt sends the bean as JSON under task
 * code 20022. recLoginDis then parses one reply frame into a Jin20021ResBean and writes the number
 * into its relation_id. The number is captured before sending, so it is available when the reply
 * arrives.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20022ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20021ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交dealerid的库存订单
 *
 */
public class Jin20022SubmitDealerOrder extends ProtBase {

    /**
     * 任务代码
     */
    private final short iTaskCode20022 = 20022;

    /**
     * 返回对象
     */
    private Jin20021ResBean resBean;

    /**
     * gson
     */
    private Gson gson = new Gson();

    /**
     * The order number read from the request bean. It is copied into the reply's relation_id, not
     * into its order number.
     */
    private String orderNo;

    /**
     * 获取返回信息
     */
    public Jin20021ResBean getResBean() {
        // Null until a non-empty reply is parsed. It is not cleared between calls.
        return resBean;
    }

    /**
     * 数据同步
     *
     * @param socketCreate
     * @param reqBean
     * @throws IOException
     */
    public void submitWarehouse(SocketCreate socketCreate, Jin20022ReqBean reqBean) throws IOException {
        // The number is read from reqBean first, so a null reqBean throws NullPointerException
        // before anything is sent.
        this.orderNo=reqBean.getOrder_number();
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
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis, Jin20022ReqBean reqBean) throws IOException {
        // Output and input are checked separately, so a reply may be read even when sending was
        // skipped.
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20022, "开始请求信息");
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
        debugLog(iTaskCode20022, "获取接收的数据");
        recHeader(dis);
        // The body length is two less than the size recHeader's header reported.
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20022, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            resBean = gson.fromJson(jsonStr, Jin20021ResBean.class);
            // The stamp happens only when a body was parsed. An empty body leaves resBean
            // unchanged.
            resBean.setRelation_id(orderNo);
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
    private void sendProt(DataOutputStream dos, Jin20022ReqBean reqBean) throws IOException {
        String body = gson.toJson(reqBean);
        // The header with task code 20022 and the body size comes first, then the UTF-8 body, then
        // the check code over those same bytes.
        sendHeader(dos, iTaskCode20022, countBodySize(body));
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
