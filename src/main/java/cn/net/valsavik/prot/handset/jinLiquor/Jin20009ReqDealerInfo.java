/*
 * Requests the dealer list under task code 20009 and collects it from a reply that the server may
 * split across several frames. reqDealerInfo resets the end flag and the collected list, then
 * sends the request once. It then calls recLoginDis in a loop, and each call reads one frame and
 * appends that frame's dealers. The loop stops on a frame with index 0, on one with result 1, or
 * on an empty body. On the index-0 frame, the whole collected list is placed in resBean.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20009ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20009ResBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.JinDealerBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Jin20009ReqDealerInfo extends ProtBase {
    private Jin20009ResBean resBean;
    /**
     * Gathers dealers across the frames of one call. reqDealerInfo replaces it at the start of
     * each call, so earlier calls don't add to it.
     */
    private List<JinDealerBean> dealerList = new ArrayList<>();
    private final short iTaskCode20009 = 20009;
    /**
     * Set by recLoginDis to end the receive loop in recProt. An IOException from a read ends the
     * loop as well, because it propagates out.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();

    public Jin20009ResBean getResBean() {
        return resBean;
    }

    public void reqDealerInfo(SocketCreate socketInfo, Jin20009ReqBean req) throws IOException {
        isEnd = false;
        dealerList = new ArrayList<>();
        recProt(socketInfo.getSocket(), socketInfo.getDos(), socketInfo.getDis(), req);
    }

    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis, Jin20009ReqBean req) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20009, "开始请求经销商列表");
                sendProt(dos, req);
            }
        }

        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                // 分包接收，直到最后一包或出错为止
                while (!isEnd) {
                    recLoginDis(dis);
                }
            }
        }
    }

    private void recLoginDis(DataInputStream dis) throws IOException {
        recHeader(dis);
        String recBodyJsonStr = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode20009, recBodyJsonStr);

        if (!StrUtils.isEmpty(recBodyJsonStr)) {
            resBean = gson.fromJson(recBodyJsonStr, Jin20009ResBean.class);

            if (resBean.getList() != null) {
                dealerList.addAll(resBean.getList());
            }

            // Index 0 marks the last frame. With frames indexed 2, 1 and 0 carrying 3, 3 and 2
            // dealers, resBean ends up listing all 8.
            if (resBean.getIndex() == 0) {
                resBean.setList(dealerList);
                isEnd = true;
            }

            // A result of 1 also stops the loop. Unless this frame has index 0, resBean then holds
            // only this frame's own list.
            if (resBean.getResult() == 1) {
                isEnd = true;
            }
        } else {
            // An empty body stops the loop. resBean then keeps the last parsed frame, or the value
            // it had before this call.
            isEnd = true;
        }

        recCheckCode(dis);
    }

    private void sendProt(DataOutputStream dos, Jin20009ReqBean req) throws IOException {
        String str = gson.toJson(req);

        sendHeader(dos, iTaskCode20009, countBodySize(str));
        dos.write(str.getBytes("UTF-8"));
        sendCheckCoded(dos, str.getBytes("UTF-8"));
    }
}
