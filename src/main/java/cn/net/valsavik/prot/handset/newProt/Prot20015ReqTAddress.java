/*
 * Requests the TA address list under task code 20015 and collects a reply that can arrive as
 * several frames. dealAddressList resets the loop flag and the list being filled, then recProt
 * sends one JSON request and calls recLoginDis until a frame ends the exchange. Each frame's
 * entries are appended to addressList. When the last frame arrives, that merged list is put into
 * the final response bean, which getAddress returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20014ReqBean;
import cn.net.valsavik.prot.handset.bean.res.AddressTABean;
import cn.net.valsavik.prot.handset.bean.res.Prot20015ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取TA地址列表（共用）通讯类
 *
 */
public class Prot20015ReqTAddress extends ProtBase {
    private Prot20015ResBean resBean;
    private final short iTaskCode20015 = 20015;//任务号
    private List<AddressTABean> addressList = new ArrayList<>();
    /**
     * Ends the read loop.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();
    /**
     * Static, so one counter is shared by every instance; it only numbers the debug log lines.
     */
    static int cTest = 0;
    public Prot20015ResBean getAddress(){
        return resBean;
    }
    /**
     * 获取TA地址列表
     */
    public void dealAddressList(SocketCreate sCreate , Prot20014ReqBean reqBean) throws IOException {
        // Both resets are needed before each call, or a second call would stop after one frame and
        // would merge the previous call's addresses into the new result.
        isEnd = false;
        addressList = new ArrayList<>();
        recProt(sCreate.getSocket(), sCreate.getDos(), sCreate.getDis(), reqBean);
    }

    /**
     * 通讯方法
     *
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20014ReqBean reqBean) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20015, "开始请求客户信息 列表");
                sendProt(dos, reqBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                // Keeps reading frames until recLoginDis sets isEnd; each pass blocks on the
                // stream until the next frame arrives.
                while (!isEnd) {
                    recLoginDis(dis);
                }
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20015, (cTest++) + "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the body size taken from the header; recCheckCode reads after
        // it, so header, body and check code must be read in this order.
        String response = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode20015, response);
        if (!StrUtils.isEmpty(response)) {
            resBean = gson.fromJson(response, Prot20015ResBean.class);
            if(resBean.getList()!=null)
                addressList.addAll(resBean.getList());
            // Index 0 marks the last frame. For frames with index 2, 1 and 0 the loop runs three
            // times, and only the third pass puts the merged list of all three frames into
            // resBean.
            if(resBean.getIndex()==0) {
                resBean.setList(addressList);
                isEnd = true;
            }
            // Result 1 also stops the loop; if it comes on a frame whose index is not 0, resBean
            // keeps only that frame's own list.
            if(resBean.getResult()==1){
                isEnd = true;
            }
        } else {
            // An empty body ends the loop and leaves resBean as the last parsed frame, or null if
            // no frame was parsed.
            isEnd = true;
        }

        recCheckCode(dis);
    }

    /**
     * 发送TA地址列表请求
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20014ReqBean reqBean) throws IOException {
        String date = gson.toJson(reqBean).toString();
        // The header carries the task code and the size that countBodySize gives for the JSON. The
        // UTF-8 body follows, then a check code over the same bytes.
        sendHeader(dos, iTaskCode20015, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
