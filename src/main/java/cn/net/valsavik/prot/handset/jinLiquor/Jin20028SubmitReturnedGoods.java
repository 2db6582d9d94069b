/*
 * Submits a returned-goods outbound request as JSON over an open socket and reads exactly one
 * reply frame into a ProtStatusResBean. submitReturnedGoods hands the socket and its streams to
 * recProt, which sends through sendProt when output is open and then reads through recLoginDis
 * when input is open.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.bean.res.ProtStatusResBean;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20028ReqBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 功能描述: 提交退货出库
 */
public class Jin20028SubmitReturnedGoods extends ProtBase {
    private final short iTaskCode20028;//提交退货出库的编码
    private ProtStatusResBean resBean;//返回的数据
    private Gson gson;

    public Jin20028SubmitReturnedGoods() {
        iTaskCode20028 = 20028;
        gson = new Gson();
    }

    public ProtStatusResBean getResBean() { return resBean; }

    public void submitReturnedGoods(SocketCreate socketObj, Jin20028ReqBean mReqBean)
            throws IOException {
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20028ReqBean mReqBean) throws IOException {
        // If the socket is not connected or its output is shut down, nothing is sent, but the read
        // below still runs when input is open.
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20028, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        if(socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20028, "获取接收的数据");
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20028, sData);

        // On an empty body resBean is left as it was, so getResBean returns the previous result,
        // or null before any reply.
        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, ProtStatusResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20028ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        // The header carries the task code and body size, then comes the UTF-8 body, then a check
        // code over the same bytes.
        sendHeader(dos, iTaskCode20028, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
