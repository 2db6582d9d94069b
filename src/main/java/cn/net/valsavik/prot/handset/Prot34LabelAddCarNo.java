/*
 * Builds task-34 requests in one of two forms: dealProtSale sends up-type 1 with the card type
 * parsed into the trailing long, and dealProtOut sends up-type 2 with a trailing 0. The body order
 * is label ID, up-type, two-byte length, card-number bytes, then a long. The reply is only a
 * header and an error block, and the public predicates test the error code received.
 */
package cn.net.valsavik.prot.handset;

import cn.net.valsavik.prot.ProtBase;
import cn.net.valsavik.prot.SocketCreate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.SocketTimeoutException;

//34 标签儿子绑定车牌号、销售
public class Prot34LabelAddCarNo extends ProtBase {
    private final short iTaskCode34 = 34 ;
    private final short iSale = 1 , iOut = 2 ;


    public void dealProtSale(SocketCreate oSock, long iLabel, String sCardNo, String sCardType) throws SocketTimeoutException, IOException {
        // Null or empty card type becomes "0" so that Long.valueOf can parse it. Other non-numeric
        // text throws NumberFormatException.
        if( null == sCardType || "".equals(sCardType) ){
            sCardType = "0";
        }
        sendProt(oSock.getDos(), iTaskCode34 , iLabel , iSale, sCardNo,Long.valueOf(sCardType)) ;
        //回传处理
        recProt(oSock.getDis(),iTaskCode34);
    }
    public void dealProtOut(SocketCreate oSock, long iLabel, String sCardNo ) throws SocketTimeoutException, IOException {
        sendProt(oSock.getDos(), iTaskCode34 , iLabel , iOut, sCardNo,0L) ;
        //回传处理
        recProt(oSock.getDis(), iTaskCode34);
    }
    /**
     * Error codes are kept private. Callers test them only through the boolean accessors, each of
     * which compares with the code from the last reply.
     */
    private final int notFindChild = 0XFFB9 ;
    public boolean isNotFindChild(){
        return this.getiRecErrcode() == notFindChild ;
    }
    private final int notBind = 0XFFB8 ;
    private final int childCanNotSale = 0XFFB7 ;
    public boolean isChildCanNotSale(){
        return this.getiRecErrcode() == childCanNotSale ;
    }
    private void recProt(DataInputStream dis,short iTaskCode) throws IOException {
        //2.1、协议头部分
        recHeader(dis);
        //2.2、FFFF异常处理
        recFFFF(dis,iTaskCode) ;
    }
    /**
     * 发送协议
     * @param oDos
     * @param iTaskCode
     * @param iLabel  //面板标签
     * @param iUpType //上行类型
     * @param sCardNo  //卡号
     * @param iChild
     * @throws SocketTimeoutException
     * @throws IOException
     */
    private void sendProt(DataOutputStream oDos, short iTaskCode, long iLabel, short iUpType, String sCardNo, long iChild ) throws SocketTimeoutException, IOException {
        byte[] btTemp = this.string2bytes(sCardNo) ;
        // The card number's byte count is written as a two-byte length so the receiver can find
        // where the variable part ends.
        short iSfz = (short)btTemp.length ;
        //1、协议头部分
        sendHeader(oDos,iTaskCode, (short)(countBodySize(iLabel,iSfz,iUpType,iChild) + iSfz) );
        //2、协议体部分
        //2.1、标签ID
        sendiLabel(oDos,iLabel);
        //3.2、上行类型
        oDos.writeShort(iUpType);
        //2.3、身份证长度
        oDos.writeShort(iSfz);
        //2.4 身份证内容
        oDos.write(btTemp);
        // The trailing long comes after the variable-length card bytes, so it can only be located
        // by using the preceding length field.
        oDos.writeLong(iChild);
        //10、校验位
        sendCheckCode(oDos);
    }
}
