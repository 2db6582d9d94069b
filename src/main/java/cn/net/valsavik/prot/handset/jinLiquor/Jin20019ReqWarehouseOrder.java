/*
 * Fetches the shipment order list, which the server may return over several reply frames, and
 * merges it into one response object. reqWarehouseOrder resets the per-call state and sends the
 * request bean as JSON under task code 20019. recProt then reads frames in a loop until
 * recLoginDis marks the transfer finished. Each frame's orders are appended to a shared list, and
 * when the frame with index 0 arrives that list replaces the frame's own list in resBean. The loop
 * also stops on a result of 1 or on an empty body.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20019ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20019ResBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.WarehouseOrderBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取金酒发运单及详情列表
 *
 */
public class Jin20019ReqWarehouseOrder extends ProtBase {
    /**
     * Counter shared by all instances; it is used only to number the debug log lines for received
     * frames.
     */
    static int cTest;
    /**
     * 任务代码
     */
    private final short iTaskCode20019 = 20019;

    /**
     * 发运单对象
     */
    private Jin20019ResBean resBean;

    /**
     * 订单数据
     */
    private List<WarehouseOrderBean> orders = new ArrayList<>();

    /**
     * 是否完成
     */
    private boolean isEnd = false;

    /**
     * gson
     */
    private Gson gson = new Gson();

    /**
     * 获取发运单对象
     */
    public Jin20019ResBean getResBean() {
        // Null until a non-empty frame is parsed. When the transfer ends on index 0, its list
        // holds the orders from every frame.
        return resBean;
    }

    /**
     * 获取发运单信息
     *
     * @param socketCreate
     * @param reqBean
     * @throws IOException
     */
    public void reqWarehouseOrder(SocketCreate socketCreate, Jin20019ReqBean reqBean) throws IOException {
        Socket soc = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        // Resetting these three fields lets one instance be reused. Otherwise a second call would
        // start with isEnd true and read nothing, or would append to the previous call's orders.
        isEnd = false;
        orders = new ArrayList<>();
        resBean = null;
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
    private void recProt(Socket soc, DataOutputStream dos, DataInputStream dis, Jin20019ReqBean reqBean) throws IOException {
        if (soc.isConnected() && !soc.isOutputShutdown()) {
            debugLog(iTaskCode20019, "开始请求发运单 列表");
            sendProt(dos, reqBean);
        }
        if (soc.isConnected() && !soc.isInputShutdown()) {
            // There is no frame limit. The loop runs until an end condition in recLoginDis is met
            // or a read throws IOException. If input is shut down the loop never runs and resBean
            // stays null.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    /**
     * 获取协议返回
     *
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20019, cTest++ + "获取接收的数据");
        recHeader(dis);
        String jsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20019, jsonStr);
        if (!StrUtils.isEmpty(jsonStr)) {
            resBean = gson.fromJson(jsonStr, Jin20019ResBean.class);
            // A frame with a null list adds nothing, but it can still end the transfer.
            if (resBean.getList() != null) {
                orders.addAll(resBean.getList());
            }
            // Index 0 marks the last frame. For example, frames with index 2, 1 and 0 carrying 3,
            // 4 and 2 orders leave resBean with the last frame's fields and a list of 9 orders.
            if (resBean.getIndex() == 0) {
                resBean.setList(orders);
                isEnd = true;
            }

            // Result 1 also ends the loop. If that frame's index is not 0, resBean keeps only that
            // frame's own list, not the accumulated one.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            //返回内容为空时结束接收
            isEnd = true;
        }
        // The check code is read after every frame, including the last one and empty ones.
        recCheckCode(dis);
    }

    /**
     * 发送协议
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20019ReqBean reqBean) throws IOException {
        // The body is the Gson serialization of the caller's request bean.
        String body = gson.toJson(reqBean).toString();
        sendHeader(dos, iTaskCode20019, countBodySize(body));
        dos.write(body.getBytes("UTF-8"));
        sendCheckCoded(dos, body.getBytes("UTF-8"));
    }
}
