/*
 * Requests the train station list under task code 20012 with an empty JSON body, then reads
 * packets in a loop. Stations from each packet go into one list, which the index-0 packet's bean
 * receives. dealStationList clears isEnd and the list first. The loop exits on index 0, result 1,
 * or an empty body, and getStations returns the last bean parsed.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20012ResBean;
import cn.net.valsavik.prot.handset.bean.res.TrainStationBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests the train station list under task code 20012, accumulating packets until the last.
 */
public class Prot20012ReqTrainStation extends ProtBase {
    /**
     * This counter is static, so it is shared by all instances. It counts packets for log text
     * only.
     */
    static int cTest;
    private final short iTaskCode20012 = 20012;
    private short iResult;

    /**
     * Holds the stations gathered during one call. It is replaced with a new list at the start of
     * each dealStationList call.
     */
    private List<TrainStationBean> stations = new ArrayList();

    private boolean isEnd = false;

    private Gson gson = new Gson();

    private Prot20012ResBean resBean;

    /**
     * The returned bean carries the full accumulated list only if reading ended on an index-0
     * packet.
     */
    public Prot20012ResBean getStations() {
        return resBean;
    }

    public void dealStationList(SocketCreate socketCreate) throws IOException {
        // isEnd must be false here, or the read loop would never run on a repeat call.
        isEnd = false;
        stations = new ArrayList();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }

    //接收和发送数据
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if(!socket.isConnected() || socket.isOutputShutdown()){
        }else {
            debugLog(iTaskCode20012,"开始请求火车车站列表");
            sendProt(dos);
        }
        if(!socket.isConnected() || socket.isInputShutdown()){
        }else {
            // One packet is read per iteration. The loop depends entirely on recLoginDis to set
            // isEnd.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20012,cTest++ + "获取接收的数据");
        recHeader(dis);

        int iBodySize = super.getiRecBodySize() - 2;
        String body = getUTF8(dis, iBodySize);
        debugLog(iTaskCode20012, body);

        // 逐包累积车站，index 为 0 时为最后一包
        if(!StrUtils.isEmpty(body)){
            resBean = gson.fromJson(body, Prot20012ResBean.class);
            // A packet with a null station list adds nothing, but its index and result still
            // decide whether reading stops.
            if(resBean.getAc() != null) {
                stations.addAll(resBean.getAc());
            }
            // For example, index 1 with 4 stations followed by index 0 with 2 stations leaves a
            // list of 6 on the final bean.
            if(resBean.getIndex() == 0) {
                resBean.setAc(stations);
                isEnd = true;
            }
            // A result of 1 stops reading whatever the index is, and the bean keeps only its own
            // stations.
            if(resBean.getResult() == 1){
                isEnd = true;
            }
        }else{
            // An empty body ends reading without replacing resBean.
            isEnd = true;
        }

        // Every packet's check code is consumed, including the final one's.
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos) throws IOException {
        // The request has no fields; its body is just an empty JSON object.
        String json = "{}";
        sendHeader(dos, iTaskCode20012, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }
}
