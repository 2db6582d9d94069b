/*
 * Requests a list under task code 20061, with an empty JSON object as the body, and collects
 * replies that arrive in batches until one ends the exchange. reqDealerInfo clears the end flag
 * and the accumulator, then sends once. After that, recLoginDis is called in a loop, and each call
 * reads one framed reply and appends its entries. The bean from the final batch is given the
 * combined list, which getResBean returns.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20061ResBean;
import cn.net.valsavik.prot.handset.bean.res.YunCarNumberBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Prot20061GetYunCarNum extends ProtBase {
    final private short iTaskCode20061 = (short) 20061;
    private Gson gson = new Gson();
    private Prot20061ResBean resBean;
    /**
     * Accumulates entries across the batches of one call. It is replaced with a new list at the
     * start of each call, so entries from earlier calls do not carry over.
     */
    private List<YunCarNumberBean> yunCarInfos = new ArrayList<>();
    /**
     * Set by recLoginDis when a reply has index 0, has result 1, or has an empty body. recProt
     * keeps reading until it is true.
     */
    private boolean isEnd = false;
    /**
     * Static, so it is shared by all instances. It only numbers the receive log lines.
     */
    static int cTest = 0;


    /**
     * 请求列表，分批接收直到服务器表示结束
     *
     * @param socketCreate 已创建的链接
     * @throws IOException 请捕获异常
     */

    public void reqDealerInfo(final SocketCreate socketCreate) throws IOException {
        isEnd = false;
        yunCarInfos = new ArrayList<>();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }

    public Prot20061ResBean getResBean() {
        return resBean;
    }

    private void recProt(final Socket socket, final DataOutputStream dos, final DataInputStream dis) throws IOException {
        if (socket.isConnected() && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20061, "开始请求列表");
            sendProt(dos);
        }
        if (socket.isConnected() && !socket.isInputShutdown()) {
            // The loop exits only when isEnd is set or a read throws IOException.
            while (true) {
                if (isEnd) {
                    break;
                }
                recLoginDis(dis);
            }
        }
    }

    private void recLoginDis(final DataInputStream dis) throws IOException {
        debugLog(iTaskCode20061, (cTest++) + "获取接收的数据");
        recHeader(dis);
        String resJson = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20061, resJson);
        if (!StrUtils.isEmpty(resJson)) {
            resBean = gson.fromJson(resJson, Prot20061ResBean.class);
            // Entries are appended before the index check, so the last batch's own entries are
            // part of the total.
            if (resBean.getList() != null) {
                yunCarInfos.addAll(resBean.getList());
            }
            // index 为 0 表示最后一批，汇总所有批次的数据
            if (resBean.getIndex() == 0) {
                // Example: a first reply with a nonzero index and 3 entries, then a reply with
                // index 0 and 2 entries, leaves 5 entries in yunCarInfos. That list is set on the
                // final resBean.
                resBean.setList(yunCarInfos);
                isEnd = true;
            }
            // A result of 1 ends the loop even when the index is nonzero. In that case resBean's
            // list holds only that batch's entries.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            // An empty body also ends the loop. resBean keeps the previous batch's bean, or the
            // one from an earlier call.
            isEnd = true;
        }
        recCheckCode(dis);
    }

    private void sendProt(final DataOutputStream dos) throws IOException {
        // The request carries no fields, only an empty JSON object.
        final String sendData = "{}";
        sendHeader(dos, iTaskCode20061, countBodySize(sendData));
        dos.write(sendData.getBytes("UTF-8"));
        sendCheckCoded(dos, sendData.getBytes("UTF-8"));
    }
}
