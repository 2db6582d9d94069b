/*
 * Sends a pallet reorganisation request as JSON over an open socket and reads a single reply frame
 * into a Jin20033ResBean without changing it. reorganizationPallet passes the socket and streams
 * to recProt, which sends through sendProt when output is open and reads through recLoginDis when
 * input is open.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20033ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20033ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 功能描述: 重组栈板
 */
public class Jin20033ReorganizationPallet extends ProtBase {
    private final short iTaskCode20033;//重组栈板的编码
    static int cTest=0;
    private Jin20033ResBean resBean;//返回的数据
    private Gson gson;

    public Jin20033ReorganizationPallet() {
        iTaskCode20033 = 20033;
        gson = new Gson();
    }

    public Jin20033ResBean getResBean() { return resBean; }

    public void reorganizationPallet(SocketCreate socketObj, Jin20033ReqBean mReqBean)
            throws IOException {
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20033ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20033, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        // This runs once with no loop, so only the first reply frame is read.
        if(socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20033, "获取接收的数据");
        recHeader(dis);
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20033, sData);

        // On an empty body resBean keeps its previous value, which is null before the first reply.
        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20033ResBean.class);
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20033ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        // The header carries the task code and body size, then comes the UTF-8 body, then a check
        // code over the same bytes.
        sendHeader(dos, iTaskCode20033, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
