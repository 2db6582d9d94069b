/*
 * Fetches the dealer list, which the server may return in several packets, under task code 20069.
 * dealDealerList clears the end flag and the collected list, then recProt sends an empty JSON
 * object as the request. It calls recLoginDis again and again until one packet ends the exchange.
 * Each packet's list is appended to dealerList. When a packet has index 0, the merged list is put
 * on that last response bean, which getResBean returns. Because dealerList and isEnd are reset on
 * each call, one instance can be reused for later requests.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20069ResBean;
import cn.net.valsavik.prot.handset.bean.res.ShaTouDealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求经销商列表
 */
public class Prot20069ReqDealerInfo extends ProtBase {

    private short iResult;
    private Prot20069ResBean resBean;

    private final short iTaskCode20069 = 20069;

    /**
     * Collects dealers from every packet of one exchange, for example packets carrying 3, 3 and 2
     * dealers, the last with index 0, leave 8 entries here and on the final resBean.
     */
    private List<ShaTouDealerBean> dealerList = new ArrayList<>();
    /**
     * Loop flag for recProt, set by recLoginDis on index 0, result 1 or an empty body.
     */
    private boolean isEnd = false;

    private Gson gson = new Gson();

    public Prot20069ReqDealerInfo() { }

    /**
     * 获取返回值实体
     */
    public Prot20069ResBean getResBean() {
        return resBean;
    }


    /**
     * 请求经销商列表
     * @param socketCreate  Socket通道
     */
    public void dealDealerList(SocketCreate socketCreate) throws IOException {
        // Both resets must happen before recProt runs, or a second call would exit the loop at
        // once and mix in dealers from the previous call.
        isEnd = false;
        dealerList = new ArrayList<>();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }


    /**
     * 发送请求并接收返回数据
     *
     * @param socket Socket
     * @param bDos   输出流
     * @param bDis   输入流
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream bDos, DataInputStream bDis) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20069, "开始请求经销商列表");
            sendProt(bDos);
        }
        // If input is shut down the loop is skipped, and resBean keeps whatever it held before
        // this call.
        if (socket.isConnected() && !socket.isInputShutdown()) {
            // 分包接收，直到收到最后一包或出错
            while (!isEnd) {
                recLoginDis(bDis);
            }
        }
    }

    /**
     * 解析返回数据
     *
     * @param bDis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream bDis) throws IOException {
        recHeader(bDis);
        String json = getUTF8(bDis, getiRecBodySize() - 2);
        debugLog(iTaskCode20069, json);

        if (!StrUtils.isEmpty(json)) {
            resBean = gson.fromJson(json, Prot20069ResBean.class);
            // A packet without a list adds nothing but can still end the loop through its index or
            // result.
            if (resBean.getList() != null)
                dealerList.addAll(resBean.getList());
            if (resBean.getIndex() == 0) {
                resBean.setList(dealerList);
                isEnd = true;
            }
            // Result 1 ends reception even when index is not 0, and in that case resBean's list is
            // only that packet's own list, not the merged one.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            // An empty body stops the loop so no further packet is awaited.
            isEnd = true;
        }
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos) throws IOException {
        // The request carries no parameters, only an empty JSON object.
        String json = "{}";
        sendHeader(bDos, iTaskCode20069, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
