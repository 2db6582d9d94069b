/*
 * Requests a customer list under task code 20014, sending a serialized request bean instead of an
 * empty object. Replies arrive as a series of packets read one at a time. Each packet's customers
 * are appended to consigees, and the index-0 packet's bean receives the full list.
 * dealConsigneeList resets isEnd and the list first. The loop stops on index 0, on result 1, or on
 * an empty body.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.ConsigneeBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20014ReqBean;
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
 * Requests a customer list under task code 20014 with a request bean, and reads replies in the
 * Prot20013ResBean shape.
 */
public class Prot20014ReqTAConsignee extends ProtBase {
    /**
     * This counter is static and shared across instances. It only numbers received packets in log
     * text.
     */
    static int cTest;
    private final short iTaskCode20014 = 20014;
    /**
     * Accumulates customers over one call and becomes the customer list of the final packet's
     * bean.
     */
    private List<ConsigneeBean> consigees = new ArrayList();
    /**
     * Controls the read loop in recProt and is set true only by recLoginDis.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();
    private Prot20013ResBean resBean;
    /**
     * The returned bean holds every customer only when reading ended on an index-0 packet. After a
     * result-1 stop it holds that packet's own list.
     */
    public Prot20013ResBean getConsignees() {
        return resBean;
    }

    public void dealConsigneeList(SocketCreate socketCreate, Prot20014ReqBean reqBean) throws IOException {
        // Both fields must be reset: a leftover true isEnd would skip reading entirely, and an old
        // list would carry customers from the previous call.
        isEnd = false;
        consigees = new ArrayList();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis(), reqBean);
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20014ReqBean reqBean) throws IOException {
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20014,"开始请求客户信息 列表");
            sendProt(dos, reqBean);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            // Reads one packet per iteration until recLoginDis flags the end.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20014,cTest++ + "获取接收的数据");
        recHeader(dis);

        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20014, body);

        // 逐包累积客户，index 为 0 时为最后一包
        if(!StrUtils.isEmpty(body)){
            resBean = gson.fromJson(body, Prot20013ResBean.class);
            // For example, index 1 with 10 customers then index 0 with 3 customers gives the final
            // bean a list of 13.
            if(resBean.getCustomer() != null) {
                consigees.addAll(resBean.getCustomer());
            }
            if(resBean.getIndex() == 0) {
                resBean.setCustomer(consigees);
                isEnd = true;
            }
            // Result 1 ends reading regardless of index, so any remaining packets are not read.
            if(resBean.getResult() == 1){
                isEnd = true;
            }
        }else{
            // An empty body ends the loop without replacing resBean.
            isEnd = true;
        }

        // The check code is consumed after each body, including the last one.
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Prot20014ReqBean reqBean) throws IOException {
        // The bean's JSON supplies the header length, the written bytes and the check-code input.
        String json = gson.toJson(reqBean).toString();
        sendHeader(dos, iTaskCode20014, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
