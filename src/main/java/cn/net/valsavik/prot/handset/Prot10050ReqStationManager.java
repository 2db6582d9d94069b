/*
 * Fetches the station list for task 10050 by sending an empty JSON request, then reading reply
 * frames until the end is signalled. dealStationList resets isEnd and the stations accumulator.
 * recProt then sends the request and loops recLoginDis, which appends each reply's ac entries to
 * stations. When the page with index 0 arrives, the full accumulated list is put into that last
 * resBean, which getStations returns.
 */
package cn.net.valsavik.prot.handset;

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
 * 方法：获取车站列表信息
 */

public class Prot10050ReqStationManager extends ProtBase {
    private final short iTaskCode10050 = 10050;
    /**
     * Static counter shared by all instances, used only to number log lines.
     */
    static int cTest;
    public Prot10050ReqStationManager() {
        stations = new ArrayList<>();
        gson = new Gson();
    }

    public Prot10050ResBean getStations() {
        return resBean;
    }

    private Prot10050ResBean resBean;
    private List<Prot10050ResStationBean> stations;
    private boolean isEnd = false;
    private Gson gson;
    private short iResult;

    public void dealStationList(SocketCreate socketCreate) throws IOException {
        Socket socket = socketCreate.getSocket();
        DataOutputStream dos = socketCreate.getDos();
        DataInputStream dis = socketCreate.getDis();
        isEnd = false;
        // Fresh list per call so stations from an earlier request are not carried into this one.
        stations = new ArrayList<>();
        recProt(socket, dos, dis);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode10050, "开始请求车站列表");
                sendProt(dos);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                // Loops until recLoginDis sets isEnd; each iteration consumes exactly one frame.
                while (!isEnd) {
                    recLoginDis(dis);
                }
            }
        }
    }


    private void sendProt(DataOutputStream dos) throws IOException {
        // The request body is an empty JSON object; the request carries no parameters.
        String sendData = "{}";
        int bodySize = countBodySize(sendData);
        sendHeader(dos, iTaskCode10050, (short) bodySize);
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, new Object[]{sendData.getBytes("UTF-8")});
    }

    /**
     * 接收数据
     *
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10050, cTest+++"获取接收的数据");
        recHeader(dis);
        String strJson = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode10050, strJson);
        if (!StrUtils.isEmpty(strJson)) {
            resBean = gson.fromJson(strJson, Prot10050ResBean.class);
            if (resBean.getAc() != null) {
                stations.addAll(resBean.getAc());
            }
            // index 0 marks the last page; only then does resBean's ac hold the full merged list.
            if (resBean.getIndex() == 0) {
                resBean.setAc(stations);
                isEnd = true;
            }
            // result 1 also ends the loop; resBean then keeps only the current page's ac unless
            // index was also 0.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            // An empty body also ends the loop, while its check code is still read below.
            isEnd = true;
        }
        recCheckCode(dis);
    }

}
