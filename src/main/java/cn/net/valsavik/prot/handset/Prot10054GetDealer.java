/*
 * Fetches dealer information for task 10054 in pages: one request built from
 * Prot10054SendDealerBean, then reply frames read until the end is signalled. dealGetDealer resets
 * isEnd and dealerData. recProt then sends the request and loops recDealer, which appends each
 * page's list to dealerData. On the page with index 0 the whole accumulated list is placed into
 * res, which getRes returns.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10054DealerResult;
import cn.net.valsavik.prot.handset.bean.Prot10054DealerResultBean;
import cn.net.valsavik.prot.handset.bean.Prot10054SendDealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 方法：获取经销商信息
 */

public class Prot10054GetDealer extends ProtBase {
    private final short iTaskCode10054 = 10054;
    /**
     * Static counter shared by all instances, used only to number log lines.
     */
    static int cTest;
    public Prot10054DealerResult getRes() {
        return res;
    }

    public void setRes(Prot10054DealerResult res) {
        this.res = res;
    }

    private short iResult;
    private Prot10054DealerResult res;
    private List<Prot10054DealerResultBean> dealerData;
    private boolean isEnd = false;
    private Gson gson;
    public Prot10054GetDealer() {
        dealerData = new ArrayList<>();
        gson = new Gson();
    }
    public void dealGetDealer(SocketCreate socketCreate, Prot10054SendDealerBean sendBean) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        isEnd = false;
        // Fresh list per call so dealers from an earlier request are not merged into this one.
        dealerData = new ArrayList<>();
        recProt(socket, dos, dis, sendBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot10054SendDealerBean sendBean) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10054, "开始请求产品列表");
                sendProt(dos, sendBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                // Loops until recDealer sets isEnd; each iteration consumes exactly one frame.
                while (!isEnd) {
                    recDealer(dis);
                }
            }
        }
    }

    /**
     * 接收列表
     *
     * @throws IOException
     */
    private void recDealer(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10054, cTest+++"获取接收的数据");
        recHeader(dis);
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10054, strJson);
        if (!StrUtils.isEmpty(strJson)) {
            res = gson.fromJson(strJson, Prot10054DealerResult.class);
            if (res.getList() != null) {
                dealerData.addAll(res.getList());
            }
            // index 0 marks the last page; only then does res get the merged list.
            if (res.getIndex() == 0) {
                res.setList(dealerData);
                isEnd = true;
            }
            // Any nonzero iResult stops the loop, and res then holds only that page's list unless
            // index was also 0. Example: pages with index 2, 1 and 0, all with iResult 0, yield
            // all three lists merged into the last res.
            if (res.getiResult()!=0){
                isEnd = true;
            }
        } else {
            // An empty body also ends the loop, while its check code is still read below.
            isEnd = true;
        }
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot10054SendDealerBean sendBean) throws IOException {
        String postData = gson.toJson(sendBean).toString();
        int bodySize = countBodySize(postData);
        sendHeader(dos, iTaskCode10054, (short) bodySize);
        dos.write(postData.getBytes("UTF-8"));
        sendCheckCoded(dos, new Object[]{postData.getBytes("UTF-8")});
    }

}
