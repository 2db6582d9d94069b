/*
 * Asks the server, under protocol code 10091, for the dealer list used for terminal activation,
 * and gathers a reply that may be split across several packets. getCatNumList resets the end flag
 * and accumulator, then sends a request whose body is an empty JSON object. It reads packets until
 * one has index 0 or result 1, or has an empty body. Dealers from every packet are appended to
 * dealerList, which is placed into the final bean returned by getResBean.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10091ResBean;
import cn.net.valsavik.prot.handset.bean.SeedsDealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：终端向服务器请求终端激活的经销商列表
 */

public class Prot10091SeedsGetDealer extends ProtBase {

    private final short iTaskCode10091 = 10091;//协议号

    /**
     * Holds the bean parsed from the latest packet with a body. It is null until such a packet
     * arrives and is not cleared between calls.
     */
    private Prot10091ResBean resBean;
    private short iResult;
    //分包接收时累积各包的数据
    private List<SeedsDealerBean> dealerList = new ArrayList<>();
    /**
     * Cleared at the start of each getCatNumList call and set when the last packet has been read.
     */
    private boolean isEnd = false;

    private Gson gson = new Gson();

    public Prot10091ResBean getResBean() {
        return resBean;
    }

    /**
     * 功能：提交请求
     */
    public void getCatNumList(SocketCreate scBean) throws IOException {
        // Both resets must come before recProt. Without them, a second call would skip the receive
        // loop and leave the reply unread, or mix in dealers from the previous call.
        isEnd = false;
        dealerList = new ArrayList<>();
        recProt(scBean.getSocket(),
                scBean.getDos(),
                scBean.getDis());
    }

    /**
     * 功能：获取经销商名称列表
     */
    private void recProt(Socket socket,
                         DataOutputStream dos,
                         DataInputStream dis) throws IOException {
        if (socket.isConnected() && (!socket.isOutputShutdown())) {//判断是否连接
            debugLog(iTaskCode10091, "\u5f00\u59cb\u8bf7\u6c42\u8f66\u724c\u53f7\u5217\u8868");
            sendProt(dos);
        }
        if (socket.isConnected() && (!socket.isInputShutdown())) {
            // One packet is consumed per iteration. The loop stops only when recLoginDis sets
            // isEnd or an IOException is thrown.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {

        //头
        recHeader(dis);

        //体
        String jsonBody = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10091, jsonBody);

        if (!StrUtils.isEmpty(jsonBody)) {
            resBean = gson.fromJson(jsonBody, Prot10091ResBean.class);

            if (resBean.getList() != null) {
                dealerList.addAll(resBean.getList());
            }
            // Index 0 marks the last packet. Example: replies with index 1 then 0, holding 4 and 2
            // dealers, give a final list of 6 in resBean.
            if (resBean.getIndex() == 0) {
                resBean.setList(dealerList);
                isEnd = true;
            }
            // A result of 1 also ends the loop; if its index is not 0, resBean keeps only that
            // packet's own list.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }

        //验证
        recCheckCode(dis);
    }

    /**
     * 功能：发送经销商列表请求包
     */
    private void sendProt(DataOutputStream dos)
            throws IOException {
        //body
        String strJson = "{}";
        //header
        sendHeader(dos, iTaskCode10091, countBodySize(strJson));//发送包头
        // The fixed body "{}" sends no parameters. Its UTF-8 bytes feed both the write and the
        // check code, so the two match.
        dos.write(strJson.getBytes("UTF-8"));
        //check
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }

}
