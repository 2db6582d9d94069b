/*
 * Queries a label's status under task code 20042 and reads one reply into a
 * ProtCheckLabelStatusResBean. checkLabelStatus first stores the request bean and consume_code in
 * fields, then calls recProt. recProt sends the JSON request and reads the reply. When the reply
 * body is non-empty, the parsed bean is stamped with the request's label_id and the stored
 * consume_code, so callers get them together from getResBean.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20042ReqBean;
import cn.net.valsavik.prot.handset.bean.res.ProtCheckLabelStatusResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * @description: 查询标签状态 任务码：20042
 */
public class Prot20042CheckLabelStatus extends ProtBase{
    private final short iTaskCode20042 = 20042;

    //返回对象
    private ProtCheckLabelStatusResBean statusResBean;

    private Prot20042ReqBean reqBean;

    private String consume_code;

    private Gson gson = new Gson();

    /**
     * Returns the reply parsed by the latest call with a non-empty body, or null before one has
     * arrived.
     */
    public ProtCheckLabelStatusResBean getResBean(){
        return statusResBean;
    }

    public Prot20042CheckLabelStatus(){
    }

    /**
     * Both fields must be assigned before recProt runs, because recLoginDis reads them when it
     * fills in the reply.
     */
    public void checkLabelStatus(SocketCreate socketCreate, Prot20042ReqBean reqBean, String consume_code) throws IOException {
        this.reqBean = reqBean;
        this.consume_code = consume_code;
        recProt(socketCreate.getSocket(),socketCreate.getDos(),socketCreate.getDis(),reqBean);
    }

    private void recProt(Socket client, DataOutputStream out, DataInputStream dis, Prot20042ReqBean reqBean)
            throws IOException {
        // The two guards are independent, so the reply read is attempted even when output is shut
        // down.
        if(client.isConnected() && !client.isOutputShutdown() ){
            debugLog(iTaskCode20042,"开始提交激活信息");
            sendProt(out,reqBean);
        }
        //如果连接上线后开始接收
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        // The header read sets the body size. The JSON is that size minus two bytes, and the check
        // code is read last.
        debugLog(iTaskCode20042,"获取接收的数据");
        //接收协议头
        this.recHeader(dis);
        //获取返回的json数据
        String jsonStr = getUTF8(dis, this.getiRecBodySize()-2);
        debugLog(iTaskCode20042,jsonStr);
        // An empty body leaves statusResBean unchanged. Stamping happens only on a freshly parsed
        // bean, so label_id and consume_code always come from this call's inputs.
        if (!StrUtils.isEmpty(jsonStr)){
            statusResBean = gson.fromJson(jsonStr, ProtCheckLabelStatusResBean.class);
            statusResBean.setLabel_id(reqBean.getLabel_id());
            statusResBean.setConsume_code(consume_code);
        }
        System.err.println("resBean: " + statusResBean);
        //接受校验码
        this.recCheckCode(dis);
    }

    /**
     * Writes the header with task code and countBodySize, then the UTF-8 JSON, then a check code
     * over those bytes.
     */
    private void sendProt(DataOutputStream out, Prot20042ReqBean reqBean) throws IOException {
        //转换成json字符串
        String jsonReq = gson.toJson(reqBean).toString();
        debugLog(iTaskCode20042,"发送的数据格式："+jsonReq);
        this.sendHeader(out, iTaskCode20042, this.countBodySize(jsonReq));
        out.write(jsonReq.getBytes("UTF-8"));
        //发送校验码
        this.sendCheckCoded(out, jsonReq.getBytes("UTF-8"));
    }
}
