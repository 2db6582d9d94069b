/*
 * Submits handset parameters under task code 20025 in one request and one reply.
 * submitHandsetParameter passes the socket and its streams to recProt. recProt writes the
 * parameter bean as JSON, then reads a single frame and parses it into a ProtStatusResBean, which
 * getResponse returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.Prot20025ReqBean;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 提交手台参数（共用）通讯类
 *
 */
public class Prot20025SubmitHandsetParameter extends ProtBase {
    private Prot20025ReqBean reqBean;
    private ProtStatusResBean resBean;
    private final short iTaskCode20025 = 20025;//任务号
    /**
     * Static, so one counter is shared by all instances; it only numbers debug log lines.
     */
    static int cTest = 0;
    private Gson gson = new Gson();

    public ProtStatusResBean getResponse(){
        return resBean;
    }


    /**
     * 提交手台参数
     */
    public void submitHandsetParameter(SocketCreate sCreate, Prot20025ReqBean reqBean) throws IOException {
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
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Prot20025ReqBean reqBean) throws IOException {
        // Sending and receiving are guarded separately: when output is shut down but input is
        // open, no parameters are sent, yet a reply is still awaited.
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20025, "开始提交数据");
                sendProt(dos, reqBean);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                recDis(dis);
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20025, (cTest++) + "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the body size from the header; recCheckCode runs afterwards,
        // so this read order must be kept.
        String response = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode20025, response);
        // The full body is parsed as one JSON object and replaces any earlier reply.
        resBean = gson.fromJson(response, ProtStatusResBean.class);

        recCheckCode(dis);
    }

    /**
     * 提交手台参数
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Prot20025ReqBean reqBean) throws IOException {
        String date = gson.toJson(reqBean).toString();
        // The header takes the task code and the JSON size from countBodySize. The UTF-8 body and
        // then a check code over the same bytes follow in that order.
        sendHeader(dos, iTaskCode20025, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
