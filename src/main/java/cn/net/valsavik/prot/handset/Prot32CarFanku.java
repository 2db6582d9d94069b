/*
 * Sends a task-32 request carrying one label ID and then reads back the reply header and error
 * block. The four isXxx predicates compare fixed codes with the error code that the base class
 * stores while reading that reply. For that reason they only mean something after dealProt has
 * returned on the same object.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

//32反库
public class Prot32CarFanku extends ProtBase {

    private final short iTaskCode32 = 32;

    /**
     * The text is parsed with Long.valueOf, so null or non-numeric input throws
     * NumberFormatException before anything is sent.
     */
    public void dealProt(SocketCreate oSock, String sLabel) throws SocketTimeoutException, IOException {
        dealProt(oSock,Long.valueOf(sLabel)) ;
    }
    /**
     * The reply is read synchronously on the same socket right after the request, so the send must
     * finish before the receive begins.
     */
    public void dealProt(SocketCreate oSock, long iLabel) throws SocketTimeoutException, IOException {
        //1、sendProt
        sendProt(oSock.getDos(),iTaskCode32,iLabel);
        //2、recProt
        recProt(oSock.getDis(),iTaskCode32);
    }
    /**
     * Each constant is compared with getiRecErrcode() from the last reply. For example, a reply
     * code of 0xFFCC makes isNotRuku true and the other three predicates false.
     */
    public final int errNotRuku = 0xFFCC;
    public boolean isNotRuku(){
        return errNotRuku == this.getiRecErrcode() ;
    }
    public final int errAlreadyFanku = 0xFFCB;
    public boolean isAlreadyFanku(){
        return errAlreadyFanku == this.getiRecErrcode() ;
    }
    public final int errNotChuku = 0xFFCA;
    public boolean isNotChuku(){
        return errNotChuku == this.getiRecErrcode() ;
    }
    public final int errAlreadySale = 0xFFBA;
    public boolean isAlreadySale(){
        return errAlreadySale == this.getiRecErrcode() ;
    }
    /**----------------------------Protocol回传处理-----------------------------*/
    private void recProt(DataInputStream dis,short iTaskCode) throws IOException {
        // Prints how many bytes are already buffered on the input stream before the header is
        // parsed.
        System.out.println(dis.available());
        //2.1、协议头部分
        recHeader(dis);
        //2.2、FFFF异常处理
        recFFFF(dis,iTaskCode) ;
    }
    /**
     * 发送协议
     * 协议体：标签ID(8B)
     * @param oDos
     * @param iTaskCode
     * @param iLabel
     * @throws SocketTimeoutException
     * @throws IOException
     */
    private void sendProt(DataOutputStream oDos, short iTaskCode,long iLabel) throws SocketTimeoutException, IOException {
        //1、协议头部分
        sendHeader(oDos,iTaskCode,countBodySize(iLabel));
        //2、协议体部分
        //2.1、标签ID
        sendiLabel(oDos,iLabel) ;
        //10、校验位
        sendCheckCode(oDos);
    }
}
