/*
 * Fetches a list in batches by sending an empty JSON object with task code 10087 once, then
 * reading framed JSON replies in a loop and appending each batch's list to dealerList.
 * getCatNumList resets the accumulator and loop flag before recProt runs. The end condition is a
 * batch with index 0, a result of 1 or an empty body; getResBean then returns the last parsed
 * batch.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.CarNumBean;
import cn.net.valsavik.prot.handset.bean.Prot10087ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class Prot10087GetCarNumber extends ProtBase {

    private final short iTaskCode10087 = (short) 10087;
    private short iResult;
    private Prot10087ResBean resBean;

    /**
     * Collects entries from every batch of one request; replaced by a fresh list in getCatNumList.
     */
    private List<CarNumBean> dealerList = new ArrayList<>();
    /**
     * Set by recLoginDis to stop the read loop in recProt.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();

    public Prot10087ResBean getResBean() {
        return resBean;
    }

    public void getCatNumList(SocketCreate socketCreate) throws IOException {
        // Reset first so a second call neither stops at once nor mixes in earlier batches.
        isEnd = false;
        dealerList = new ArrayList<>();
        recProt(socketCreate.getSocket(), socketCreate.getDos(), socketCreate.getDis());
    }

    /**
     * 发送请求并接收响应
     *
     * @param socket 连接
     * @param dos    输出
     * @param dis    输入
     * @throws IOException IO异常
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {

        if (socket.isConnected() && !socket.isOutputShutdown()) { // 已连接并且输出不为关闭状态
                debugLog(iTaskCode10087, "\u5f00\u59cb\u8bf7\u6c42\u8f66\u724c\u53f7\u5217\u8868"); // 调试信息

                // ---- 发送请求 ----
                sendProt(dos);
            } // end if

            if (socket.isConnected() && !socket.isInputShutdown()) {
                // Only isEnd or an exception from the stream reads ends this loop.
                while (!isEnd) {
                    recLoginDis(dis); // 分批获取
                }
            } // end if

    }

    /**
     * 接收响应数据
     *
     * @param dis 输入
     * @throws IOException IO异常
     */
    private void recLoginDis(DataInputStream dis) throws IOException {
        recHeader(dis); // 头部中有body的长度
        // 获取接收到的数据（Java是统一UTF-8）
        String resClass = getUTF8(dis, getiRecBodySize() - 2);
        debugLog(iTaskCode10087, resClass);
        if (!StrUtils.isEmpty(resClass)) {
            //  数据不为空

            resBean =gson.fromJson(resClass, Prot10087ResBean.class);

            // A batch without a list adds nothing, but its index and result are still checked.
            if (resBean.getList() != null) {
                //  数据不为空
                dealerList.addAll(resBean.getList());
            }
            // Index 0 ends the loop with the merged list, e.g. batches of 10, 10 and 5 entries
            // with only the last at index 0 give 25.
            if (resBean.getIndex()==0) {
                resBean.setList(dealerList);
                isEnd = true;
            }
            // Result 1 also ends it, but without setList, so resBean then holds only that batch's
            // own list.
            if (resBean.getResult()==1) {
                isEnd = true;
            }

        } else {
            // An empty body ends the loop and leaves resBean as last assigned.
            isEnd = true;
        }
        // Read after every batch before the loop reads the next header.
        recCheckCode(dis); // CheckCode验证
    }

    private void sendProt(DataOutputStream dos) throws IOException {

        // There is no request bean; the body is always the two UTF-8 bytes of this empty object.
        String bodyGson = "{}";
        // 头部
        sendHeader(dos, iTaskCode10087, countBodySize(bodyGson));
        // 内容
        dos.write(bodyGson.getBytes("UTF-8")); // 规定字符集
        // checkCode
        sendCheckCoded(dos, new Object[]{bodyGson.getBytes("UTF-8")}); // 使用写入字节数据的方式

    }
}
