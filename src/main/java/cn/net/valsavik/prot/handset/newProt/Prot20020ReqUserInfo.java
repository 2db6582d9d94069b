/*
 * Fetches a list of user info entries under task code 20020, and the reply can come as several
 * frames. dealUserInfoList resets the loop flag and the list being filled. recProt then sends an
 * empty JSON object and calls recLoginDis until a frame ends the exchange. Entries from every
 * frame are collected in userInfos, and that merged list goes into the final response bean
 * returned by getUserInfo.
 */
package cn.net.valsavik.prot.handset.newProt;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.res.Prot20020ResBean;
import cn.net.valsavik.prot.handset.bean.res.ResponsibleUserInfoBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 车站、经销商、客户列表（共用）通讯类 20020
 *
 */
public class Prot20020ReqUserInfo extends ProtBase {
    private Prot20020ResBean resBean;
    private final short iTaskCode20020 = 20020;//任务号
    private short iResult;
    private List<ResponsibleUserInfoBean> userInfos = new ArrayList<>();
    /**
     * Ends the read loop.
     */
    private boolean isEnd = false;
    private Gson gson = new Gson();
    /**
     * Static and shared by all instances; it only numbers the debug log lines.
     */
    static int cTest = 0;
    public Prot20020ResBean getUserInfo(){
        return resBean;
    }
    /**
     * 获取用户信息列表
     */
    public void dealUserInfoList(SocketCreate sCreate) throws IOException {
        // Without these resets a repeat call would stop after one frame, or would add the previous
        // call's users to the new result.
        isEnd = false;
        userInfos = new ArrayList<>();
        recProt(sCreate.getSocket(), sCreate.getDos(), sCreate.getDis());
    }

    /**
     * 通讯方法
     *
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos, DataInputStream dis) throws IOException {
        if (socket.isConnected()) {
            if (!socket.isOutputShutdown()) {
                debugLog(iTaskCode20020, "开始请求车站列表");
                sendProt(dos);
            }
        }
        if (socket.isConnected()) {
            if (!socket.isInputShutdown()) {
                // Each pass reads one whole frame and blocks until it arrives; the loop ends only
                // when recLoginDis sets isEnd.
                while (!isEnd) {
                    recLoginDis(dis);
                }
            }
        }
    }

    /**
     * 解析请求
     *
     * @param dis
     */
    private void recLoginDis(DataInputStream dis) throws IOException {

        debugLog(iTaskCode20020, (cTest++) + "获取接收的数据");
        recHeader(dis);
        // Reads two bytes fewer than the body size given by the header, before recCheckCode reads
        // the rest of the frame.
        String response = getUTF8(dis, (getiRecBodySize() - 2));
        debugLog(iTaskCode20020, response);
        if (!StrUtils.isEmpty(response)) {
            resBean = gson.fromJson(response, Prot20020ResBean.class);
            if(resBean.getUser()!=null)
                userInfos.addAll(resBean.getUser());
            // Index 0 marks the final frame. With frames indexed 1 then 0, the first adds its
            // users and continues, and the second adds its users, puts the merged list into
            // resBean and ends the loop.
            if(resBean.getIndex()==0) {
                resBean.setUser(userInfos);
                isEnd = true;
            }
            // Result 1 ends the loop at once; if the index is not 0, resBean keeps only that
            // frame's users.
            if(resBean.getResult()==1){
                isEnd = true;
            }
        } else {
            // An empty body also ends the loop, leaving resBean as the last parsed frame, or null.
            isEnd = true;
        }

        recCheckCode(dis);
    }

    /**
     * 发送车站列表请求
     *
     * @param dos
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos) throws IOException {
        // The request carries no parameters. Its body is the JSON object "{}", and both the size
        // and the check code are computed from those bytes.
        String date = "{}";
        sendHeader(dos, iTaskCode20020, countBodySize(date));
        dos.write(date.getBytes("UTF-8"));
        sendCheckCoded(dos, date.getBytes("UTF-8"));
    }
}
