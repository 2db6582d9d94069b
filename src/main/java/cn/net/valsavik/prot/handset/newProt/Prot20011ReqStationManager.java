/*
 * Sends an empty JSON request under task code 20011, then reads reply packets until the last one
 * arrives. Each packet's stations are added to the stations list. When index 0 arrives, that final
 * packet's bean receives the whole list. dealStationList must reset isEnd and the list before each
 * run, and the read loop stops on index 0, on result 1, or on an empty body.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.Prot10050ResBean;
import cn.net.valsavik.prot.bean.res.Prot10050ResStationBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests the station list under task code 20011 and reads packets until the last one.
 */
public class Prot20011ReqStationManager extends ProtBase {
    static int cTest;
    private final short iTaskCode20011 = 20011;
    private short iResult;

    /**
     * Collects the stations from every packet of the current call, and is handed to the final
     * packet's bean.
     */
    private List<Prot10050ResStationBean> stations = new ArrayList();

    /**
     * Stops the read loop in recProt. Only recLoginDis sets it to true.
     */
    private boolean isEnd = false;

    private Gson gson = new Gson();

    private Prot10050ResBean resBean;

    /**
     * Returns the last packet parsed. Only when that packet had index 0 does its list hold the
     * stations from all packets; after a result-1 stop it holds just that packet's own list.
     */
    public Prot10050ResBean getStations() {
        return resBean;
    }

    public void dealStationList(SocketCreate socketCreate) throws IOException {
        // Both resets are needed. Without them a second call would find isEnd already true and
        // skip reading, or would append to the stations from the previous call.
        isEnd = false;
        stations = new ArrayList();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20011,"开始请求车站列表");
            sendProt(dos);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            // Each pass reads exactly one packet, so the loop runs once per packet until a stop
            // condition sets isEnd.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20011,cTest++ + "获取接收的数据");
        recHeader(dis);

        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20011, body);

        // 逐包累积车站，index 为 0 时为最后一包
        if(!StrUtils.isEmpty(body)){
            resBean = gson.fromJson(body, Prot10050ResBean.class);
            // For example, packets with index 2, 1 and 0 carrying 3 stations each build a list of
            // 9, and the index-0 bean is given all 9.
            if(resBean.getAc() != null) {
                stations.addAll(resBean.getAc());
            }
            if(resBean.getIndex() == 0) {
                resBean.setAc(stations);
                isEnd = true;
            }
            // A result of 1 ends the loop even when index is not 0, so later packets are left
            // unread.
            if(resBean.getResult() == 1){
                isEnd = true;
            }
        }else{
            // An empty body also ends the loop. resBean then keeps the previous packet, or null if
            // this was the first.
            isEnd = true;
        }

        // The check code is read for every packet, including the last, so the stream stays aligned
        // for the next exchange.
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos) throws IOException {
        // The request carries no parameters, only an empty JSON object.
        String json = "{}";
        sendHeader(dos, iTaskCode20011, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
