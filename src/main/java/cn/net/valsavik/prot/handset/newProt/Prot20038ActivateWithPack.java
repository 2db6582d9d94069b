/*
 * Submits activation information under task code 20038 using a Prot20033ReqBean and reads one
 * status reply. submitActivateInfo passes the SocketCreate socket and streams to recProt. recProt
 * writes the JSON request frame when output is open, then reads and parses the reply when input is
 * open. The parsed ProtStatusResBean stays in a field for getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20033ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * @description: 提交激活信息  任务码：20038
 */
public class Prot20038ActivateWithPack extends ProtBase{
    private final short iTaskCode20038 = 20038;

    //返回对象
    private ProtStatusResBean statusResBean;

    private Gson gson = new Gson();

    /**
     * Returns the reply from the latest non-empty body, or null if none has been parsed yet.
     */
    public ProtStatusResBean getResBean(){
        return statusResBean;
    }

    public Prot20038ActivateWithPack(){
    }

    public void submitActivateInfo(SocketCreate socketCreate, Prot20033ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(),socketCreate.getDos(),socketCreate.getDis(),reqBean);
    }

    private void recProt(Socket client, DataOutputStream out, DataInputStream dis, Prot20033ReqBean reqBean)
            throws IOException {
        // Each direction is checked on its own. A shut-down output skips sending but still allows
        // the read attempt.
        if(client.isConnected() && !client.isOutputShutdown() ){
            debugLog(iTaskCode20038,"开始提交激活信息");
            sendProt(out,reqBean);
        }
        //如果连接上线后开始接收
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // The header read sets the body size. The JSON is read as that size minus two bytes, and
        // recCheckCode follows, so the steps must stay in this order.
        debugLog(iTaskCode20038,"获取接收的数据");
        //接收协议头
        this.recHeader(dis);
        //获取返回的json数据
        String jsonStr = getUTF8(dis, this.getiRecBodySize()-2);
        debugLog(iTaskCode20038,jsonStr);
        // An empty body leaves statusResBean as it was, possibly holding an earlier call's reply.
        if (!StrUtils.isEmpty(jsonStr)){
            statusResBean = gson.fromJson(jsonStr, ProtStatusResBean.class);
        }
        System.err.println("resBean: " + statusResBean);
        //接受校验码
        this.recCheckCode(dis);
    }

    /**
     * The frame goes out as a header with task code and countBodySize of the JSON, then the UTF-8
     * body, then the check code computed from those same bytes.
     */
    private void sendProt(DataOutputStream out, Prot20033ReqBean reqBean) throws IOException {
        //转换成json字符串
        String jsonReq = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20038,"发送的数据格式："+jsonReq);
        this.sendHeader(out, iTaskCode20038, this.countBodySize(jsonReq));
        out.write(jsonReq.getBytes("UTF-8"));
        //发送校验码
        this.sendCheckCoded(out, jsonReq.getBytes("UTF-8"));
    }
}
