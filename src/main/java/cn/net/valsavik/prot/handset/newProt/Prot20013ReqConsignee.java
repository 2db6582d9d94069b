/*
 * Requests the customer list under task code 20013 with an empty JSON body and reads replies
 * packet by packet. Each packet's customers are appended to consigees. The index-0 packet's bean
 * is given the complete list. dealConsigneeList resets isEnd and the list before reading, and the
 * loop ends on index 0, result 1, or an empty body.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20013ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests the customer list under task code 20013, gathering packets until the last.
 */
public class Prot20013ReqConsignee extends ProtBase {
    /**
     * This counter is static and shared by all instances. It is incremented per packet for logging
     * only.
     */
    static int cTest;
    private final short iTaskCode20013 = 20013;
    private short iResult;

    /**
     * Gathers customers across all packets of one call. It is handed to the final bean when index
     * 0 arrives.
     */
    private List<ConsigneeBean> consigees = new ArrayList();

    private boolean isEnd = false;

    private Gson gson = new Gson();

    private Prot20013ResBean resBean;

    /**
     * Returns the most recently parsed packet. Its customer list is the full set only when the
     * final packet had index 0.
     */
    public Prot20013ResBean getConsignees() {
        return resBean;
    }

    public void dealConsigneeList(SocketCreate socketCreate) throws IOException {
        // Without resetting isEnd the loop would be skipped on a repeat call, and without a new
        // list customers from earlier calls would mix in.
        isEnd = false;
        consigees = new ArrayList();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20013,"开始请求客户信息 列表");
            sendProt(dos);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            // Exactly one packet is read per pass until recLoginDis sets isEnd.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20013,cTest++ + "获取接收的数据");
        recHeader(dis);

        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20013, body);

        // 逐包累积客户，index 为 0 时为最后一包
        if(!StrUtils.isEmpty(body)){
            resBean = gson.fromJson(body, Prot20013ResBean.class);
            // For example, packets with index 3, 2, 1 and 0 carrying 5 customers each end with the
            // index-0 bean holding 20.
            if(resBean.getCustomer() != null) {
                consigees.addAll(resBean.getCustomer());
            }
            if(resBean.getIndex() == 0) {
                resBean.setCustomer(consigees);
                isEnd = true;
            }
            // Result 1 stops the loop even for a nonzero index, leaving that bean with only its
            // own customers.
            if(resBean.getResult() == 1){
                isEnd = true;
            }
        }else{
            // An empty body also ends reading, and resBean is left as the previous packet or null.
            isEnd = true;
        }

        // The check code is read after every body so the next packet header starts at the right
        // byte.
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos) throws IOException {
        // The request has no parameters and sends just an empty JSON object.
        String json = "{}";
        sendHeader(dos, iTaskCode20013, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
