/*
 * Requests the dealer list under task code 20037 and gathers a reply that may arrive in several
 * frames. reqDealerInfo clears the end flag and the accumulated list, sends an empty JSON object,
 * and then calls recLoginDis in a loop. Each call reads one frame and appends its dealers to
 * dealerInfos. The loop stops on an empty body, on a result of 1, or on a frame whose index is 0.
 * On index 0, the reply bean's list is replaced by everything gathered.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.LiqueurDealerBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20037ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 请求经销商列表 任务码：20037
 */
public class Prot20037ReqLiqueurDealerInfo extends ProtBase{
    private final short iTaskCode20037 = 20037;

    //返回对象
    private Prot20037ResBean resBean;

    private Gson gson = new Gson();

    /**
     * Returns the bean from the last frame read. Only after an index-0 frame does its list hold
     * the dealers from every frame.
     */
    public Prot20037ResBean getResBean(){
        return resBean;
    }

    /**
     * Dealers gathered across all reply frames.
     */
    private List<LiqueurDealerBean> dealerInfos = new ArrayList<>();
    //控制是否是已经结束了, 用来获取当前程序状态,
    private boolean isEnd = false;
    /**
     * This counter is static, so every instance shares it. It only numbers receive attempts in the
     * debug log and is never reset.
     */
    static int cTest = 0;

    public Prot20037ReqLiqueurDealerInfo(){
    }

    /**
     * Both resets are needed before each request. Without them, a second call would exit the loop
     * at once, or would mix dealers from the previous request into the new list.
     */
    public void reqDealerInfo(SocketCreate socketCreate) throws IOException {
        isEnd = false;
        dealerInfos = new ArrayList<>();
        recProt(socketCreate.getSocket(),socketCreate.getDos(),socketCreate.getDis());
    }

    private void recProt(Socket client, DataOutputStream out, DataInputStream dis)
            throws IOException {
        if(client.isConnected() && !client.isOutputShutdown() ){
            debugLog(iTaskCode20037,"开始请求经销商列表");
            sendProt(out);
        }

        //如果连接上线后开始接收
        if (client.isConnected() && !client.isInputShutdown()) {
            // Frames are read until recLoginDis sets isEnd. If the server never sends an ending
            // frame, this blocks on the stream.
            while (!isEnd) {
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20037,(cTest++)+"获取接收的数据");
        //接收协议头
        this.recHeader(dis);
        //获取返回的json数据
        String jsonStr = getUTF8(dis, this.getiRecBodySize()-2);
        debugLog(iTaskCode20037,jsonStr);
        if (!StrUtils.isEmpty(jsonStr)){
            resBean = gson.fromJson(jsonStr, Prot20037ResBean.class);
            // A frame with a null list adds nothing but is still checked for the end conditions
            // below.
            if (resBean.getList() != null){
                dealerInfos.addAll(resBean.getList());
            }

            // Example: frames with lists of 3 and then 2 dealers, the second with index 0, leave
            // resBean's list holding all 5.
            if (resBean.getIndex() == 0) {
                resBean.setList(dealerInfos);
                isEnd = true;
            }

            // A result of 1 also stops the loop. If this frame's index is not 0, the list keeps
            // only this frame's dealers.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        }else {
            // An empty body ends the loop, and resBean stays as the last parsed frame.
            isEnd = true;
        }
        //接受校验码
        this.recCheckCode(dis);
    }

    private void sendProt(DataOutputStream out) throws IOException {
        //空json请求体
        String jsonProduct = "{}";
        // The request has no parameters, so the body is the two-byte JSON object {}, sized, sent
        // and check-coded like any other body.
        this.sendHeader(out, iTaskCode20037, this.countBodySize(jsonProduct));
        out.write(jsonProduct.getBytes("UTF-8"));
        //发送校验码
        this.sendCheckCoded(out, jsonProduct.getBytes("UTF-8"));
    }
}
