/*
 * Fetches the dealer list under task code 20024, and the reply can come as several frames.
 * dealDealerList resets the loop flag and the list being filled. recProt then sends an empty JSON
 * object and calls recLoginDis until a frame ends the exchange. Dealers from every frame are
 * appended to dealerList, and the final frame's bean receives the merged list for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.DealerBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20024ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 经销商列表（共用）通讯类
 *
 */
public class Prot20024ReqDealerInfo extends ProtBase {
    private Prot20024ResBean resBean;
    private final short iTaskCode20024 = 20024;//任务号
    private List<DealerBean> dealerList = new ArrayList<>();
    /**
     * Ends the read loop.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();
    public Prot20024ResBean getResBean(){
        return resBean;
    }
    /**
     * 获取经销商列表
     */
    public void dealDealerList(SocketCreate sCreate) throws IOException {
        // Both resets must precede each call; otherwise a later call would stop after one frame or
        // would mix in dealers from the previous call.
        isEnd = false;
        dealerList = new ArrayList<>();
        recProt(sCreate.getSocket(), sCreate.getDos(), sCreate.getDis());
    }

    /**
     * 通讯方法
     *
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20024, "开始请求经销商列表");
                sendProt(dos);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                // Reads one frame per pass, blocking until it arrives, until recLoginDis sets
                // isEnd.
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
        recHeader(dis);
        // Reads two bytes fewer than the body size from the header; recCheckCode reads after it,
        // so header, body and check code keep this order.
        String response = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode20024, response);
        if (!StrUtils.isEmpty(response)) {
            resBean = gson.fromJson(response, Prot20024ResBean.class);
            if(resBean.getList()!=null)
             dealerList.addAll(resBean.getList());

            // Index 0 marks the last frame. For frames indexed 2, 1 and 0 the list grows over
            // three passes, and the third pass puts all of it into resBean and stops.
            if(resBean.getIndex()==0) {
                resBean.setList(dealerList);
                isEnd = true;
            }
            // Result 1 stops the loop too; when it arrives with a non-zero index, resBean holds
            // only that frame's dealers.
            if(resBean.getResult()==1){
                isEnd = true;
            }
        } else {
            // An empty body ends the loop, and resBean stays as the last parsed frame, or null if
            // none was parsed.
            isEnd = true;
        }

        // Runs on every pass, including the empty-body case, so each frame is read through its
        // check code.
        recCheckCode(dis);
    }

    /**
     * 发送经销商列表请求
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos) throws IOException {
        // No parameters are sent. The body is the JSON object "{}", and the header size and the
        // check code both come from those bytes.
        String date = "{}";
        sendHeader(dos, iTaskCode20024, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
