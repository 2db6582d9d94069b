/*
 * Logs a device in with task 20005 over a connection the caller supplies. login first saves the
 * device id as the account and the given password. It then sends the request bean as UTF-8 JSON
 * between a header and a check code, and reads the reply in the same layout. The saved account and
 * password are attached to the parsed reply, so whoever calls getResBean receives them along with
 * the server's answer. Each call overwrites the saved values, so they always come from the latest
 * login.
 */
package cn.net.valsavik.prot.handset.jinLiquor;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;
import cn.net.valsavik.prot.handset.bean.req.jinLiquor.Jin20005ReqBean;
import cn.net.valsavik.prot.handset.bean.res.jinLiquor.Jin20005ResBean;
import cn.net.valsavik.prot.utils.StrUtils;

import com.google.gson.Gson;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * 登录
 * 
 *
 */
public class Jin20005Login extends ProtBase {

    /**
     * Marks the outgoing header as a login request.
     */
    private final short iTaskCode20005 = 20005;
    /**
     * 回复数据体
     */
    private Jin20005ResBean resBean;
    
    private Gson gson = new Gson();
    
    /**
     * Filled from the request's device id in login and copied onto the reply in recLoginDis.
     */
    private String account;
    
    /**
     * Comes from the login argument, not from the request bean, and is only copied onto the reply.
     */
    private String pwd;
    
    /**
     * Null until a login reply with a non-empty body has been parsed.
     */
    public Jin20005ResBean getResBean() {
        return resBean;
    }
    
    /**
     * 应答处理
     * @param socketCreate
     * @param bean
     * @param pwd
     * @throws IOException
     */
    public void login(SocketCreate socketCreate,Jin20005ReqBean bean,String pwd)
            throws IOException {
        
        // Saved before the exchange because recLoginDis only sees the input stream, not the
        // request bean.
        account = bean.getDevice_id();
        this.pwd = pwd;
        
        recProt(socketCreate.getSocket(), socketCreate.getDos(),
                socketCreate.getDis(), bean);
    }
    
    /**
     * 命令处理
     * @param socket
     * @param dos
     * @param dis
     * @throws IOException
     */
    private void recProt(Socket socket, DataOutputStream dos,
            DataInputStream dis, Jin20005ReqBean bean) throws IOException {

        // Send and receive are checked separately, so the reply read can run even when the request
        // was not sent.
        if (socket.isConnected()
                && !socket.isOutputShutdown()) {
            debugLog(iTaskCode20005, "开始请求信息");
            // 发送命令
            sendProt(dos, bean);
        }

        if (socket.isConnected()
                && !socket.isInputShutdown()) {
            recLoginDis(dis);

        }
    }

    /**
     * 获取服务器发送的数据
     * 
     * @param dis
     * @throws IOException
     */
    private void recLoginDis(DataInputStream dis) throws IOException {

        debugLog(iTaskCode20005, "获取接收的数据");

        // Reads the header first, since the body length on the next line comes from it.
        recHeader(dis);

        String strContent = getUTF8(dis, getiRecBodySize() - 2);

        debugLog(iTaskCode20005, strContent);

        // The reply is only filled in when there is a body.
        if (!StrUtils.isEmpty(strContent)) {
            resBean = gson.fromJson(strContent, Jin20005ResBean.class);
            // These values come from this call's arguments, not from the server.
            resBean.setAccount(account);
            resBean.setPassword(pwd);
        }
        // // 校验码
        recCheckCode(dis);

    }

    /**
     * 向服务器发送数据
     * 
     * @param dos
     * @param bean
     * @throws IOException
     */
    private void sendProt(DataOutputStream dos, Jin20005ReqBean bean)
            throws IOException {

      //把消息体转成JSON
        String strJson = gson.toJson(bean).toString();

        // 发送数据头
        sendHeader(dos, iTaskCode20005, countBodySize(strJson));
        // 发送内容
        dos.write(strJson.getBytes("UTF-8"));
        // 发送校验码
        sendCheckCoded(dos, strJson.getBytes("UTF-8"));
    }
}
