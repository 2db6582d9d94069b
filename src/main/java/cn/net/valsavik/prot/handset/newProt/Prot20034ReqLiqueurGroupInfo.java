/*
 * Requests group information that the server may return over several packets and merges them into
 * one reply. reqGroupInfo clears the end flag and accumulator, then recProt sends an empty JSON
 * object under task code 20034 and keeps reading frames until one ends the exchange. Every frame's
 * list is appended to groupInfos, and a packet with index 0 puts the merged list into the returned
 * bean. A result of 1 or an empty body stops the loop without merging unless that packet also has
 * index 0.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.LiqueurGroupInfoBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20034ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Prot20034ReqLiqueurGroupInfo extends ProtBase {

    private Prot20034ResBean resBean;

    private final short iTaskCode20034 = 20034;
    private Gson gson = new Gson();
    private List<LiqueurGroupInfoBean> groupInfos = new ArrayList<LiqueurGroupInfoBean>();
    private boolean isEnd = false;

    public Prot20034ResBean getResBean() {
        return resBean;
    }

    public void reqGroupInfo(SocketCreate socketCreate) throws IOException {
        isEnd = false;
        groupInfos = new ArrayList<LiqueurGroupInfoBean>();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }

    /**
     * 接收和发送协议数据
     * 
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20034, "开始请求火车车站列表");
            sendProt(dos);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            // Each pass reads a full frame including its check code, so the loop condition is only
            // tested between frames; the read blocks until the server sends an ending packet.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    /**
     * Shared by all instances as a static; it only prefixes a running count to each receive log
     * line.
     */
    static int cTest = 0;

    /*
     * 接收
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20034, cTest++ + "获取接收的数据");
        recHeader(dis);
        String content = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20034, content);
        if (!StrUtils.isEmpty(content)) {
            resBean = gson.fromJson(content, Prot20034ResBean.class);
            if (resBean.getList() != null)
                groupInfos.addAll(resBean.getList());
            // index 为 0 时为最后一包，汇总全部数据
            if (resBean.getIndex() == 0) {
                resBean.setList(groupInfos);
                isEnd = true;
            }
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            isEnd = true;
        }
        recCheckCode(dis);
    }

    /**
     * 组成提交数据并发送
     * 
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos) throws IOException {
        String json = "{}";
        sendHeader(dos, iTaskCode20034, countBodySize(json));
        dos.write(json.getBytes("UTF-8"));// 协议内容
        sendCheckCoded(dos, json.getBytes("UTF-8"));
    }

}
