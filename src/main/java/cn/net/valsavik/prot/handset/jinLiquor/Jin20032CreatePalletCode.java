/*
 * Requests a new pallet code by sending the request as JSON and reading one reply frame into a
 * Jin20032ResBean. createPalletCode keeps the request's package label id, and recProt sends and
 * then reads. recLoginDis copies that id onto the parsed reply.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20032ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20032ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 功能描述: 生成栈板码
 */
public class Jin20032CreatePalletCode extends ProtBase {
    private final short iTaskCode20032;//生成栈板码的编码
    static int cTest=0;
    /**
     * This is set per call from the request and used only to fill the reply's package label id.
     */
    private String package_label_id;
    private Jin20032ResBean resBean;//返回的数据
    private Gson gson;

    public Jin20032CreatePalletCode() {
        iTaskCode20032 = 20032;
        gson = new Gson();
    }

    public Jin20032ResBean getResBean() { return resBean; }

    public void createPalletCode(SocketCreate socketObj, Jin20032ReqBean mReqBean)
            throws IOException {
        package_label_id = mReqBean.getPackage_label_id();
        recProt(socketObj.getSocket(), socketObj.getDos(), socketObj.getDis(), mReqBean);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20032ReqBean mReqBean) throws IOException {
        if(socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20032, "开始请求信息");
            sendProt(dos, mReqBean);
        }

        if(socket.isConnected() && !socket.isInputShutdown()) {
            recLoginDis(dis);
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        debugLog(iTaskCode20032, "获取接收的数据");
        recHeader(dis);
        // The body length read is two less than the size reported by the header just read.
        String sData = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20032, sData);

        if(!StrUtils.isEmpty(sData)) {
            resBean = gson.fromJson(sData, Jin20032ResBean.class);
            // This overwrites any label id parsed from the reply with the one that was sent.
            resBean.setPackage_label_id(package_label_id);
        }

        // This is consumed in both branches, so the frame is read through to its end before the
        // method returns.
        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20032ReqBean mReqBean) throws IOException {
        String s = gson.toJson(mReqBean);

        sendHeader(dos, iTaskCode20032, countBodySize(s));
        dos.write(s.getBytes("UTF-8"));
        sendCheckCoded(dos, s.getBytes("UTF-8"));
    }
}
