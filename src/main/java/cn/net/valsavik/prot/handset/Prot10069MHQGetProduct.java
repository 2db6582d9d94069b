/*
 * Sends a Prot10069SeedMHQBean, serialized to JSON, as a request tagged with task code 10069, and
 * parses the JSON reply into a Prot10069MHQReasult available from getRes. dealGetMHQProduct
 * supplies the socket and streams from a SocketCreate to recProt, which sends first and then
 * receives, so one call makes one exchange on the shared connection. Because res is replaced only
 * by a successful parse of non-empty text, a value from a prior call or from setRes can remain
 * after an empty reply.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.Prot10069MHQReasult;
import cn.net.valsavik.prot.handset.bean.Prot10069SeedMHQBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

public class Prot10069MHQGetProduct extends ProtBase {
    /**
     * Task code written into every request header and used to label this class's debug output.
     */
    private final short iTaskCode10069 = 10069;
    private Gson gson;
    private Prot10069MHQReasult res;
    private short iResult;

    public Prot10069MHQReasult getRes() {
        return res;
    }

    public void setRes(Prot10069MHQReasult res) {
        this.res = res;
    }

    public Prot10069MHQGetProduct() {
        super();
        gson = new Gson();
    }

    public void dealGetMHQProduct(SocketCreate socketCreate, Prot10069SeedMHQBean sendMHQBean) throws IOException {
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(),sendMHQBean );
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis,Prot10069SeedMHQBean sendMHQBean)
            throws IOException {
        // Output and input conditions are separate, so a closed output side skips the request
        // without stopping the read of a reply.
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode10069, "开始请求产品列表");
            sendProt(dos,sendMHQBean);
        }

        if (socket.isConnected() && !socket.isInputShutdown()) {
            recDealer(dis);
        }
    }
    private void recDealer(DataInputStream dis) throws IOException {
        debugLog(iTaskCode10069, "获取接收的数据");
        recHeader(dis);
        // The length requested is the body size from recHeader minus 2, since recCheckCode reads
        // the trailing bytes; with a body size of 40, 38 are read as text.
        String rec = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10069, rec);
        // An empty reply leaves res untouched instead of storing a null or empty result.
        if (!StrUtils.isEmpty(rec)) {
            res = gson.fromJson(rec, Prot10069MHQReasult.class);
        }
        // Runs after the parse, so a Gson JsonSyntaxException on bad JSON propagates before this
        // read happens.
        recCheckCode(dis);
    }

    /**
     * 发送数据
     */
    private void sendProt(DataOutputStream dos, Prot10069SeedMHQBean sendMHQBean) throws IOException {
        // Gson converts the caller's bean to JSON; a null bean becomes the literal text null.
        String sData = gson.toJson(sendMHQBean).toString();
        // The header size is derived from the same JSON string that is encoded and written next.
        int iCount = countBodySize(sData);
        sendHeader(dos, iTaskCode10069, iCount);
        dos.write(sData.getBytes("UTF-8"));
        // The check code receives the same UTF-8 body bytes as the write above, and is sent last
        // in the frame.
        sendCheckCoded(dos, sData.getBytes("UTF-8"));
    }
}
