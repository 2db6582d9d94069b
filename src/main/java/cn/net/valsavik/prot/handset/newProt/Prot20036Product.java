/*
 * Requests the product list under task code 20036 and reads one reply frame into a
 * Prot20001ResBean. The request and reply bean types are shared with task 20001. reqProductList
 * passes the SocketCreate socket and streams to recProt. recProt sends the serialized request when
 * output is open and reads the reply when input is open. getResBean exposes the parsed result
 * afterwards.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.Prot20001ReqBean;
import cn.net.valsavik.prot.handset.bean.res.Prot20001ResBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * @description: 请求产品列表 任务码：20036
 */
public class Prot20036Product extends ProtBase{
    private final short iTaskCode20036 = 20036;

    //返回对象
    private Prot20001ResBean resBean;

    private Gson gson = new Gson();

    /**
     * Returns the bean parsed by the most recent reqProductList call, or null before any reply has
     * been read.
     */
    public Prot20001ResBean getResBean(){
        return resBean;
    }

    public Prot20036Product(){
    }

    public void reqProductList(SocketCreate socketCreate, Prot20001ReqBean reqBean) throws IOException {
        recProt(socketCreate.getSocket(),socketCreate.getDos(),socketCreate.getDis(),reqBean);
    }

    private void recProt(Socket client, DataOutputStream out, DataInputStream dis, Prot20001ReqBean reqBean)
            throws IOException {
        // Sending and receiving are guarded separately, so a shut-down output still leads to a
        // read attempt when input is open.
        if(client.isConnected() && !client.isOutputShutdown() ){
            debugLog(iTaskCode20036,"开始请求产品列表");
            sendProt(out,reqBean);
        }
        //如果连接上线后开始接收
        if (client.isConnected() && !client.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    /**
     * The header is read first so that getiRecBodySize reflects this frame. The JSON read then
     * takes that size minus two bytes, and the check code is read last.
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20036,"获取接收的数据");
        //接收协议头
        this.recHeader(dis);
        //获取返回的json数据
        String jsonStr = getUTF8(dis, this.getiRecBodySize()-2);
        debugLog(iTaskCode20036,jsonStr);
        // Unlike the other handlers here, the body is parsed with no emptiness check, and resBean
        // is overwritten on every reply.
        resBean = gson.fromJson(jsonStr, Prot20001ResBean.class);
        System.err.println("resBean: " + resBean);
        //接受校验码
        this.recCheckCode(dis);
    }

    /**
     * Writes the header with task code and body size, then the UTF-8 JSON, then a check code over
     * the same bytes, in that order.
     */
    private void sendProt(DataOutputStream out, Prot20001ReqBean product) throws IOException {
        //转换成json字符串
        String jsonProduct = gson.toJson(product).toString();
        this.sendHeader(out, iTaskCode20036, this.countBodySize(jsonProduct));
        out.write(jsonProduct.getBytes("UTF-8"));
        //发送校验码
        this.sendCheckCoded(out, jsonProduct.getBytes("UTF-8"));
    }
}
