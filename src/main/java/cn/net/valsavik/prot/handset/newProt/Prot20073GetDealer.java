/*
 * Fetches a dealer list of YouZhiDealerBean entries under task code 20073, accepting a reply split
 * over several packets. dealDealerList resets the end flag and the collected list, then recProt
 * sends an empty JSON object and keeps calling recLoginDis. Each packet's list is appended to
 * dealerList. Reception stops on a packet with index 0, result 1, or an empty body. On index 0 the
 * merged list replaces that last bean's list, so getResBean then returns every dealer received in
 * the exchange.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20073ResBean;
import cn.net.valsavik.prot.handset.bean.res.YouZhiDealerBean;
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
public class Prot20073GetDealer extends ProtBase {

    private short iResult;
    private Prot20073ResBean resBean;
    private final short iTaskCode20073 = 20073;

    /**
     * Gathers entries across packets, for example lists of 5 and 2 where the second packet has
     * index 0 give a final resBean list of 7.
     */
    private List<YouZhiDealerBean> dealerList = new ArrayList<>();
    /**
     * Checked by the receive loop in recProt and set only inside recLoginDis.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();

    public Prot20073GetDealer() { }


    /**
     * 获取返回值实体
     */
    public Prot20073ResBean getResBean() {
        return resBean;
    }


    /**
     * 请求经销商列表
     * @param socketCreate  Socket通道
     */
    public void dealDealerList(SocketCreate socketCreate) throws IOException {
        // Resetting before recProt is required, otherwise a reused instance would skip the loop or
        // carry over old dealers.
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
            debugLog(iTaskCode20073, "开始请求经销商列表");
            sendProt(bDos);
        }
        // When input is shut down no packet is read and resBean keeps its previous value.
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
        debugLog(iTaskCode20073, json);

        if (!StrUtils.isEmpty(json)) {
            resBean = gson.fromJson(json, Prot20073ResBean.class);
            // Packets whose list is null contribute nothing but are still checked for index and
            // result.
            if (resBean.getList() != null)
                dealerList.addAll(resBean.getList());
           if (resBean.getIndex() == 0) {
               resBean.setList(dealerList);
               isEnd = true;
           }
           // Result 1 also stops reception; if index is not 0 at that point, resBean holds only
           // that packet's list.
           if (resBean.getResult() == 1) {
               isEnd = true;
           }
        } else {
            // An empty body ends the loop instead of waiting for another packet.
            isEnd = true;
        }
        recCheckCode(bDis);
    }

    private void sendProt(DataOutputStream bDos) throws IOException {
        // No request parameters are sent, just an empty JSON object.
        String json = "{}";
        sendHeader(bDos, iTaskCode20073, countBodySize(json));
        bDos.write(json.getBytes("UTF-8"));
        sendCheckCoded(bDos, json.getBytes("UTF-8"));
    }
}
